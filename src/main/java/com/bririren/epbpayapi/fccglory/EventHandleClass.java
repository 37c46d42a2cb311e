/*
 * Runs as a thread that accepts TCP connections on the server socket held by the IUserInterface,
 * reads the bytes, splits them at NUL bytes into US-ASCII messages and parses each message as XML.
 * Each child of the XML root is handled by its element name. StatusChangeEvent updates the deposit
 * amount and guidance and can call startRepFC. GlyCashierEvent passes its sub-events to setStatus,
 * setWarningLabel or showRecoveryScreen. InventoryResponse goes whole to setEventInventory. The
 * payView exit flag controls both loops, and on exit the client socket and the server socket are
 * closed; the three Get...String helpers turn numeric ids into text labels.
 */
package com.bririren.epbpayapi.fccglory;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

//TCPでイベントメッセージを受信する
public class EventHandleClass implements Runnable {

    /**
     * Shared with the rest of the application: it supplies the server socket and the exit flag,
     * and it receives every display update. All of its methods called here run on this listener
     * thread, not on the caller's thread.
     */
    private IUserInterface payView;

    public EventHandleClass(IUserInterface payView) {
        this.payView = payView;
    }

    /**
     * Handles one client at a time. The next accept only happens after the inner read loop ends
     * (peer closed, read failed or exit scheduled), so a second client waits in the listen
     * backlog. The exit flag is only checked between reads, so it is not seen while read is
     * blocked.
     */
    public void run() {
		//イベント受信数
        long nEventRecvCount = 0;
        try {

            // Declared outside the loop so the finally block can still reach the last accepted
            // socket.
            Socket socket = null;
            System.out.println("Start Thread!");
            try {
                
                //終了予定になるまで接続を待ち受けるループ
                while (!payView.getExitScheduled()) {
                    System.out.println("xxx");

                    //クライアントからの接続をacceptメソッドで待つ
                    //クライアントから接続したらSocketインスタンスを作り、返す
                    // WebServiceのイベントサーバ
                    socket = payView.getServerSocket().accept();
                    nEventRecvCount = 0;
                    InputStream in = socket.getInputStream();
                    int resSize = 0;

                    // Declared outside the read loop so a message split across two reads is
                    // carried from one read to the next and joined before it is parsed.
                    String cmd = "";
                    byte[] bytes;
                    boolean CloseSock = false;
                    int s;
                    int e;
                    do {
                        bytes = new byte[socket.getReceiveBufferSize()];
                        try {
                            // read returns -1 at end of stream. Any exception here only breaks the
                            // inner loop without setting CloseSock, so the socket is then closed
                            // below the loop.
                            resSize = in.read(bytes, 0, socket.getReceiveBufferSize());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            break;
                        }
                        //接続終了
                        if (resSize <= 0) {
                            socket.close();
                            CloseSock = true;
                            break;
                        }
                        s = 0;
                        e = 0;
                        //NUL区切りでメッセージを切り出す
                        for (e = 0; e < resSize; e++) {
                            if (bytes[e] == 0) {
                                cmd = cmd + (new String(bytes, s, e - s, Charset.forName("US-ASCII")));
                                // Runs synchronously, so parsing and all payView calls for one
                                // message finish before the next byte is examined.
                                CheckRecvComand(cmd, nEventRecvCount);
                                s = e + 1;
                                cmd = "";
                                continue;
                            } else if (e == resSize - 1) {
                                // The length e - s + 1 includes the final byte, since e points at
                                // it rather than past it.
                                cmd = cmd + (new String(bytes, s, e - s + 1, Charset.forName("US-ASCII")));
                                continue;
                            }
                        }
                    } while (!payView.getExitScheduled());

                    // Reached when the loop ended through the exit flag or a read exception, where
                    // the socket is still open.
                    if (!CloseSock) {
                        socket.close();
                    }

                }               
            } finally {
                System.out.println("************close********************");
                //後処理
                if (socket != null) {
                    // Socket.isConnected stays true after close, so this may close an already
                    // closed socket, which Socket treats as a no-op.
                    if (socket.isConnected()) {
                        socket.close();
                    }
                }
                // A closed ServerSocket cannot accept again, so after this block the payView's
                // server socket no longer listens.
                if (payView.getServerSocket() != null) {
                    if (!payView.getServerSocket().isClosed()) {
                        payView.getServerSocket().close();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * Parses one NUL-delimited message and sends each of its events to payView. Any exception
     * inside is caught at the bottom and printed. Examples are parseInt on bad text, or a
     * NullPointerException when an expected child element is missing. One bad event therefore
     * skips the rest of that message, while the read loop goes on.
     */
    private void CheckRecvComand(String returndata, long nEventRecvCount) {

        try {
            Document doc = null;

            // Strings whose trimmed length is under 5 are dropped without parsing, including the
            // empty strings that come from back-to-back NUL bytes.
            if(returndata == null || returndata.trim().length()< 5){
                // データなし
                return;
            }
           
            try {
                //外部エンティティを読み込まないようDOCTYPEを禁止する
                SAXReader reader = new SAXReader();
                // With this feature set, a message containing a DOCTYPE fails to parse and is
                // dropped below. setFeature itself throws SAXException if the parser does not
                // support the feature, and that is caught by the same catch.
                reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                doc = reader.read(new StringReader(returndata));
            } catch (DocumentException | SAXException ex) {

                // Malformed XML is dropped here without any logging, unlike the general catch at
                // the bottom.
                return;
            }

            Element root = doc.getRootElement(); // 要素を取得

            // Each direct child of the root is one event, and one message may carry several
            // events, handled in document order.
            Iterator it = root.elementIterator(); // 子要素を反復処理するための準備

            // Declared once and reused for every event and sub-event below.
            Element node;
            String strName;
            Element nodeStatus;
            Element nodeAmount;
            double dblCashin;
            Iterator nodeIt;
            Iterator nEventIt;
            Element nEventTypeNode;
            String strIDName;
            String strDevID;

          
            while (it.hasNext()) {

                node = (Element) it.next(); //子要素(EVENT)のノードを取得
                strName = node.getName();   //子要素(EVENT)のノード名を取得

                if ("HeartBeatEvent".equals(strName)) {
                    //ハートビートは処理しない
                }
                else
                {
                    if (strName.equals("StatusChangeEvent")) {

                        nodeStatus = node.element("Status");
                        nodeAmount = node.element("Amount");
                        // A missing Status element makes getText throw a NullPointerException,
                        // which abandons the message. Amount is only read for the three deposit
                        // states below.
                        switch (Integer.parseInt(nodeStatus.getText())) {
                            //投入金額を表示する
                            case FCCConst.FCC_STATUS_CODE_DEPOSIT_WAIT:
                            case FCCConst.FCC_STATUS_CODE_DEPOSIT_COUNTING:
                            case FCCConst.FCC_STATUS_CODE_CALCREPLENISH: {
                                // The amount text is in hundredths. For example "12345" becomes
                                // 123.45 before it is formatted with the shared decimalFormat.
                                dblCashin = Double.parseDouble(nodeAmount.getText()) / 100;
                                payView.setDeposit(IUserInterface.decimalFormat.format(dblCashin));
                                break;
                            }
                        }
                        // The Status text is parsed again here and below; each parse gives the
                        // same value. startRepFC runs only when getRepFCState is true and the
                        // status equals FCC_STATUS_CODE_IDLE, and only after any deposit update
                        // above.
                        if(payView.getRepFCState() == true && Integer.parseInt(nodeStatus.getText())== FCCConst.FCC_STATUS_CODE_IDLE){
                            payView.startRepFC();
                        }
                        // Guidance is set for every status value, including ones not listed in the
                        // switch.
                        payView.setGuidance(payView.getStatusString(Integer.parseInt(nodeStatus.getText())));

                    } 
                   
                    else if (strName.equals("GlyCashierEvent")) {
                        String strOutput = "";
                        // strDevID is kept as text for setWarningLabel, and its parsed int goes to
                        // setStatus. A missing devid attribute makes parseInt(null) throw, which
                        // abandons the message.
                        strDevID = node.attributeValue("devid");
                        int devId = Integer.parseInt(strDevID);
                        String strUser = node.attributeValue("user");

                        // Each child element is one sub-event, named by its element name.
                        // Sub-events that carry id lists call setStatus once per id, in document
                        // order.
                        nodeIt = node.elementIterator();
                        while (true) {

                            if (!nodeIt.hasNext()) {
                                break;
                            }

                            nEventTypeNode = (Element) nodeIt.next();

                            String strEventName = nEventTypeNode.getName();

                            // Position ids go through GetDevicePositionIDString. For example text
                            // "27" gives status "WaitForRemoving ESCROW".
                            if (strEventName.equals("eventWaitForRemoving")) {
                                nEventIt = nEventTypeNode.elementIterator();
                                while (true) {
                                    if (!nEventIt.hasNext()) {
                                        break;
                                    }

                                    Element nDevicePositionID = (Element) nEventIt.next();
                                    strIDName = GetDevicePositionIDString(nDevicePositionID.getText());
                                    payView.setStatus(devId, "WaitForRemoving " + strIDName);
                                }
                            } else if (strEventName.equals("eventRemoved")) {
                                nEventIt = nEventTypeNode.elementIterator();
                                while (true) {

                                    if (!nEventIt.hasNext()) {
                                        break;
                                    }

                                    Element nDevicePositionID = (Element) nEventIt.next();
                                    strIDName = GetDevicePositionIDString(nDevicePositionID.getText());
                                    payView.setStatus(devId, "Removed " + strIDName);
                                }
                            } else if (strEventName.equals("eventStatusChange")) {
                                // Status ids use GetDeviceStatusIDString instead of the position
                                // table. For example "2" gives "StatusChange STATUS_COUNTING".
                                nEventIt = nEventTypeNode.elementIterator();
                                while (true) {
                                    if (!nEventIt.hasNext()) {
                                        break;
                                    }

                                    Element nDeviceStatusID = (Element) nEventIt.next();
                                    strIDName = GetDeviceStatusIDString(nDeviceStatusID.getText());
                                    payView.setStatus(devId, "StatusChange " + strIDName);
                                }
                            } else if (strEventName.equals("eventEmpty")) {
                                nEventIt = nEventTypeNode.elementIterator();
                                while (true) {

                                    if (!nEventIt.hasNext()) {
                                        break;
                                    }

                                    Element nDevicePositionID = (Element) nEventIt.next();
                                    strIDName = GetDevicePositionIDString(nDevicePositionID.getText());
                                    payView.setStatus(devId, "Empty " + strIDName);
                                }
                            } else if (strEventName.equals("eventLow")) {
                                // eventLow is shown with the label "Near Empty", not with its
                                // event name.
                                nEventIt = nEventTypeNode.elementIterator();
                                while (true) {

                                    if (!nEventIt.hasNext()) {
                                        break;
                                    }

                                    Element nDevicePositionID = (Element) nEventIt.next();
                                    strIDName = GetDevicePositionIDString(nDevicePositionID.getText());
                                    payView.setStatus(devId, "Near Empty " + strIDName);

                                }
                            } else if (strEventName.equals("eventExist")) {

                                nEventIt = nEventTypeNode.elementIterator();
                                while (true) {

                                    if (!nEventIt.hasNext()) {
                                        break;
                                    }

                                    Element nDevicePositionID = (Element) nEventIt.next();
                                    strIDName = GetDevicePositionIDString(nDevicePositionID.getText());
                                    payView.setStatus(devId, "Exist " + strIDName);

                                }
                            } else if (strEventName.equals("eventHigh")) {

                                nEventIt = nEventTypeNode.elementIterator();
                                while (true) {

                                    if (!nEventIt.hasNext()) {
                                        break;
                                    }

                                    Element nDevicePositionID = (Element) nEventIt.next();
                                    strIDName = GetDevicePositionIDString(nDevicePositionID.getText());
                                    payView.setStatus(devId, "High " + strIDName);
                                }
                            } else if (strEventName.equals("eventFull")) {

                                nEventIt = nEventTypeNode.elementIterator();
                                while (true) {

                                    if (!nEventIt.hasNext()) {
                                        break;
                                    }

                                    Element nDevicePositionID = (Element) nEventIt.next();
                                    strIDName = GetDevicePositionIDString(nDevicePositionID.getText());
                                    payView.setStatus(devId, "Full " + strIDName);

                                }
                            } else if (strEventName.equals("eventMissing")) {
                                nEventIt = nEventTypeNode.elementIterator();
                                while (true) {

                                    if (!nEventIt.hasNext()) {
                                        break;
                                    }

                                    Element nDevicePositionID = (Element) nEventIt.next();
                                    strIDName = GetDevicePositionIDString(nDevicePositionID.getText());
                                    payView.setStatus(devId, "Missing " + strIDName);
                                }
                            } else if (strEventName.equals("eventDepositCountChange") || strEventName.equals("eventReplenishCountChange")) {
                                //処理なし
                            } else if (strEventName.equals("eventError")) {

                                // Collects the ErrorCode and RecoveryURL children. If either
                                // appears more than once, the later one wins; a missing child
                                // leaves its variable null.
                                nEventIt = nEventTypeNode.elementIterator();
                                String nErrorCode = null;
                                String nURL = null;
                                while (true) {

                                    if (!nEventIt.hasNext()) {
                                        break;
                                    }

                                    Element nErrorCodeElement = (Element) nEventIt.next();
                                    if ("ErrorCode".equals(nErrorCodeElement.getName())) {
                                        nErrorCode = nErrorCodeElement.getTextTrim();
                                    } else if ("RecoveryURL".equals(nErrorCodeElement.getName())) {
                                        nURL = nErrorCodeElement.getTextTrim();
                                    }
                                }

                                // The status shows the decimal code as received. A missing
                                // ErrorCode shows "Error null", and parseInt(null) below then
                                // throws, so the recovery screen is skipped.
                                payView.setStatus(devId, "Error " + nErrorCode);
                                //16進数へ変換
                                String errCode = Integer.toHexString(Integer.parseInt(nErrorCode));
                                for (int i = errCode.length(); i < 4; i++) {
                                    errCode = "0" + errCode;
                                }
                                // The recovery screen opens only when a non-empty RecoveryURL was
                                // present.
                                if (nURL != null && nURL.length() > 0) {
                                    payView.showRecoveryScreen(errCode, nURL);
                                }

                            } else if (strEventName.equals("eventCassetteInserted")) {

                                nEventIt = nEventTypeNode.elementIterator();
                                while (true) {

                                    if (!nEventIt.hasNext()) {
                                        break;
                                    }

                                    Element nCassetteID = (Element) nEventIt.next();
                                    // Cassette ids are shown as raw text, with no lookup table.
                                    payView.setStatus(devId, "CassetteInserted " + nCassetteID.getText());
                                }
                            } else if (strEventName.equals("eventPowerOffOnRequest")) {
                                //処理なし

                            } else if (strEventName.equals("eventDownloadProgress")) {
                                // continue moves on to the next sub-event. Nothing follows the if
                                // chain, so this has the same effect as an empty branch.
                                continue;
                            } else if (strEventName.equals("eventLogreadProgress")) {
                                continue;
                            } else if (strEventName.equals("eventRequireVerifyDenomination")) {
                              
                                // Warning label 3 is set with empty text before the denominations
                                // are walked; the same code is also used by
                                // eventExactDenomination. Then label 1 is set once for each
                                // Denomination inside a Cash child, in document order.
                                payView.setWarningLabel(3, strDevID, "");


                                nEventIt = nEventTypeNode.elementIterator();
                                String fv = null;
                                while (true) {

                                    if (!nEventIt.hasNext()) {
                                        break;
                                    }

                                    Element nCashElement = (Element) nEventIt.next();
                                    if ("Cash".equals(nCashElement.getName())) {
                                        Iterator cashIt = nCashElement.elementIterator();
                                        while (true) {

                                            if (!cashIt.hasNext()) {
                                                break;
                                            }
                                            Element cashElement = (Element) cashIt.next();
                                            if ("Denomination".equals(cashElement.getName())) {
                                                // fv is null if the Denomination has no fv
                                                // attribute, and it is passed on as null.
                                                fv = cashElement.attributeValue("fv");
                                                payView.setWarningLabel(1, strDevID, fv);
                                            }
                                        }



                                    }
                                }



                            } else if (strEventName.equals("eventRequireVerifyCollectionContainer")) {

                                // Each verification sub-event maps to one fixed warning code,
                                // always with empty text: collection container 2, mix stacker 5,
                                // exact denomination 3, exact collection container 4, exact mix
                                // stacker 6.
                                payView.setWarningLabel(2, strDevID, "");

                            } else if (strEventName.equals("eventRequireVerifyMixStacker")) {

                                payView.setWarningLabel(5, strDevID, "");

                            } else if (strEventName.equals("eventExactDenomination")) {

                                payView.setWarningLabel(3, strDevID, "");


                            } else if (strEventName.equals("eventExactCollectionContainer")) {

                                payView.setWarningLabel(4, strDevID, "");


                            } else if (strEventName.equals("eventExactMixStacker")) {

                                payView.setWarningLabel(6, strDevID, "");


                            } else if (strEventName.equals("eventWaitForOpening")) {

                                // Door ids go through GetDoorIDString. For example text "2" gives
                                // "WaitForOpening MAINTENANCE DOOR".
                                nEventIt = nEventTypeNode.elementIterator();
                                while (true) {

                                    if (!nEventIt.hasNext()) {
                                        break;
                                    }

                                    Element nDoorID = (Element) nEventIt.next();
                                    strIDName = GetDoorIDString(nDoorID.getText());
                                    payView.setStatus(devId, "WaitForOpening " + strIDName);

                                }
                            } else if (strEventName.equals("eventOpened")) {

                                nEventIt = nEventTypeNode.elementIterator();
                                while (true) {

                                    if (!nEventIt.hasNext()) {
                                        break;
                                    }

                                    Element nDoorID = (Element) nEventIt.next();
                                    strIDName = GetDoorIDString(nDoorID.getText());
                                    payView.setStatus(devId, "Opened " + strIDName);

                                }
                            } else if (strEventName.equals("eventClosed")) {

                                nEventIt = nEventTypeNode.elementIterator();
                                while (true) {

                                    if (!nEventIt.hasNext()) {
                                        break;
                                    }

                                    Element nDoorID = (Element) nEventIt.next();
                                    strIDName = GetDoorIDString(nDoorID.getText());
                                    payView.setStatus(devId, "Closed " + strIDName);
                                }
                            } else if (strEventName.equals("eventLocked")) {

                                nEventIt = nEventTypeNode.elementIterator();
                                while (true) {

                                    if (!nEventIt.hasNext()) {
                                        break;
                                    }

                                    Element nDoorID = (Element) nEventIt.next();
                                    strIDName = GetDoorIDString(nDoorID.getText());
                                    payView.setStatus(devId, "Locked " + strIDName);

                                }
                            } else if (strEventName.equals("eventWaitForInsertion")) {

                                // Uses the position table like the removal events. For example "1"
                                // gives "WaitForInsertion ENTRANCE".
                                nEventIt = nEventTypeNode.elementIterator();
                                while (true) {

                                    if (!nEventIt.hasNext()) {
                                        break;
                                    }

                                    Element nDevicePositionID = (Element) nEventIt.next();
                                    strIDName = GetDevicePositionIDString(nDevicePositionID.getText());
                                    payView.setStatus(devId, "WaitForInsertion " + strIDName);

                                }
                            } else {
                                // Any sub-event name not listed above leads to no payView call.
                                strOutput = "";
                                strOutput += strEventName + "\n";

                            }


                        }


                    }
                    else if(strName.equals("InventoryResponse")){
                        // The whole InventoryResponse element is handed over, so reading its
                        // contents is left to payView.
                        payView.setEventInventory(node);

                    }
                    else {
                        // Any other event name leads to no payView call.
                        String strOutput = "";
                        strOutput += "(" + nEventRecvCount + ")\n";
                        strOutput += "SOAP Completed.\n";
                        strOutput += " res name  : " + strName + "\n";
                        strOutput += "------------------------------\n";
                    }

                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
    }

    /**
     * Parses decimal text; the hex case labels 0x00 to 0x07 equal 0 to 7, so "5" gives
     * STATUS_ERROR. Non-numeric text throws NumberFormatException to the caller, and any other
     * number gives "Unknown:" followed by the text as received.
     */
    public String GetDeviceStatusIDString(String strID) {
        String strRet = "";
        int nID;
        //状態IDを文字列に変換する。
        nID = Integer.parseInt(strID);
        switch (nID) {
            case 0x00:
                strRet = "STATUS_INTERNAL_ERROR";
                break;
            case 0x01:
                strRet = "STATUS_IDLE";
                break;
            case 0x02:
                strRet = "STATUS_COUNTING";
                break;
            case 0x03:
                strRet = "STATUS_USING_OWN";
                break;
            case 0x04:
                strRet = "STATUS_BUSY";
                break;
            case 0x05:
                strRet = "STATUS_ERROR";
                break;
            case 0x06:
                strRet = "STATUS_ERROR_COMMUNICATION";
                break;
            case 0x07:
                strRet = "STATUS_DLL_INITIALIZE_BUSY";
                break;
            default:
                strRet = "Unknown:" + strID;

                break;
        }
        return strRet;
    }

    /**
     * Ids 1 to 58 are contiguous, followed by 64, 65, 73 and 74. Gaps such as "60" give
     * "Unknown:60". The text comes from getText without trimming, and parseInt rejects surrounding
     * whitespace, so " 3" throws instead of giving CPS1_COUNTER.
     */
    public String GetDevicePositionIDString(String strID) {
        String strRet = "";
        int nID;
        nID = Integer.parseInt(strID);
        switch (nID) {
            case 1:
                strRet = "ENTRANCE";
                break;
            case 2:
                strRet = "EXIT";
                break;
            case 3:
                strRet = "CPS1_COUNTER";
                break;
            case 4:
                strRet = "CPS2_COUNTER";
                break;
            case 5:
                strRet = "CPS3_COUNTER";
                break;
            case 6:
                strRet = "CPS4_COUNTER";
                break;
            case 7:
                strRet = "CPS5_COUNTER";
                break;
            case 8:
                strRet = "CPS6_COUNTER";
                break;
            case 9:
                strRet = "CPS7_COUNTER";
                break;
            case 10:
                strRet = "CPS8_COUNTER";
                break;
            case 11:
                strRet = "CONTAINER_C1_COUNTER";
                break;
            case 12:
                strRet = "CONTAINER_C2_COUNTER";
                break;
            case 13:
                strRet = "CONTAINER_C3_COUNTER";
                break;
            case 14:
                strRet = "CONTAINER_C4A_COUNTER";
                break;
            case 15:
                strRet = "CONTAINER_C4B_COUNTER";
                break;
            case 16:
                strRet = "CPS1_C3_COUNTER";
                break;
            case 17:
                strRet = "CPS2_C3_COUNTER";
                break;
            case 18:
                strRet = "CPS3_C3_COUNTER";
                break;
            case 19:
                strRet = "CAPTUREBIN_COUNTER";
                break;
            case 20:
                strRet = "CONTAINER_FIT_COUNTER";
                break;
            case 21:
                strRet = "COLLECTION_BOX";
                break;
            case 22:
                strRet = "CPS4_C3_COUNTER";
                break;
            case 23:
                strRet = "CPS5_C3_COUNTER";
                break;
            case 24:
                strRet = "CPS6_C3_COUNTER";
                break;
            case 25:
                strRet = "CPS7_C3_COUNTER";
                break;
            case 26:
                strRet = "CPS8_C3_COUNTER";
                break;
            case 27:
                strRet = "ESCROW";
                break;
            case 28:
                strRet = "CPS9_COUNTER";
                break;
            case 29:
                strRet = "CPS10_COUNTER";
                break;
            case 30:
                strRet = "CPS9_C3_COUNTER";
                break;
            case 31:
                strRet = "CPS10_C3_COUNTER";
                break;
            case 32:
                strRet = "CPS1_C4B_COUNTER";
                break;
            case 33:
                strRet = "CPS2_C4B_COUNTER";
                break;
            case 34:
                strRet = "CPS3_C4B_COUNTER";
                break;
            case 35:
                strRet = "CPS4_C4B_COUNTER";
                break;
            case 36:
                strRet = "CPS5_C4B_COUNTER";
                break;
            case 37:
                strRet = "CPS6_C4B_COUNTER";
                break;
            case 38:
                strRet = "CPS7_C4B_COUNTER";
                break;
            case 39:
                strRet = "CPS8_C4B_COUNTER";
                break;
            case 40:
                strRet = "CPS9_C4B_COUNTER";
                break;
            case 41:
                strRet = "CPS10_C4B_COUNTER";
                break;
            case 42:
                strRet = "RCW100_JAM_DOOR";
                break;
            case 43:
                strRet = "RCW100_TRANSPORT_UNIT";
                break;
            case 44:
                strRet = "RCW100_ENTRANCE_UNIT";
                break;
            case 45:
                strRet = "RBW100_MAINTE_DOOR";
                break;
            case 46:
                strRet = "RBW100_UPPER_DOOR";
                break;
            case 47:
                strRet = "RBW100_IF_CASETTE";
                break;
            case 48:
                strRet = "RBW100_STACK_CASETTE";
                break;
            case 49:
                strRet = "CPS1_C2_COUNTER";
                break;
            case 50:
                strRet = "CPS2_C2_COUNTER";
                break;
            case 51:
                strRet = "CPS3_C2_COUNTER";
                break;
            case 52:
                strRet = "CPS4_C2_COUNTER";
                break;
            case 53:
                strRet = "CPS5_C2_COUNTER";
                break;
            case 54:
                strRet = "CPS6_C2_COUNTER";
                break;
            case 55:
                strRet = "CPS7_C2_COUNTER";
                break;
            case 56:
                strRet = "CPS8_C2_COUNTER";
                break;
            case 57:
                strRet = "CPS9_C2_COUNTER";
                break;
            case 58:
                strRet = "CPS10_C2_COUNTER";
                break;
            case 64:
                strRet = "UPPER_UNIT";
                break;
            case 65:
                strRet = "LOWER_UNIT";
                break;
            case 73:
                strRet = "COFB";
                break;
            case 74:
                strRet = "MIXED STACKER";
                break;
            default:
                strRet = "Unknown:" + strID;

                break;
        }
        return strRet;
    }

    /**
     * Only ids 1, 2 and 73 have labels. 73 gives the same COFB label as position id 73, and
     * anything else gives "Unknown:" followed by the text.
     */
    public String GetDoorIDString(String strID) {
        String strRet = "";
        int nID;
        nID = Integer.parseInt(strID);
        switch (nID) {
            case 1:
                strRet = "COLLECTION DOOR";
                break;
            case 2:
                strRet = "MAINTENANCE DOOR";
                break;
            case 73:
                strRet = "COFB";
                break;
            default:
                strRet = "Unknown:" + strID;
                break;
        }
        return strRet;
    }
}
