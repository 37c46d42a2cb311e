// Stand-in for the EPB framework's com.bririren.ap.ReturnValueManager (framework jar not available):
// the answer of an EPB web-service call, a message id ("OK" when it worked) and a message.
package com.bririren.ap;

public class ReturnValueManager {

    private final String msgID;
    private final String msg;

    public ReturnValueManager(String msgID, String msg) {
        this.msgID = msgID;
        this.msg = msg;
    }

    public String getMsgID() {
        return msgID;
    }

    public String getMsg() {
        return msg;
    }
}
