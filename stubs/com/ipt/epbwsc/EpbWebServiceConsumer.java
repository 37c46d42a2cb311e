// Stand-in for the EPB back-office web service client com.ipt.epbwsc.EpbWebServiceConsumer:
// the back-office server cannot be had here, so this answers in its place from the call's own arguments.
// GLORY_COLLECT_CHECK takes "APPROVE_EMP_ID^=^<emp>^TOTAL_AMT^=^<amount>": an approver and an amount above
// zero are approved (msgID OK); anything else is refused with a message. Other actions are refused.
package com.ipt.epbwsc;

import com.bririren.ap.ReturnValueManager;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class EpbWebServiceConsumer {

    public ReturnValueManager consumeCommonWsInterface(String charset, String action, String doing, String header,
            String siteNum, String orgId, String locId, String userId, String parameters, Object... unused) {
        if (!"GLORY_COLLECT_CHECK".equals(doing)) {
            return new ReturnValueManager("Failed", "Unknown action: " + doing);
        }
        Map<String, String> values = new HashMap<>();
        String[] parts = (parameters == null ? "" : parameters).split("\\^");
        for (int i = 0; i + 2 < parts.length; i += 3) {
            if ("=".equals(parts[i + 1])) {
                values.put(parts[i], parts[i + 2]);
            }
        }
        String approveEmpId = values.get("APPROVE_EMP_ID");
        if (approveEmpId == null || approveEmpId.trim().isEmpty() || "null".equals(approveEmpId)) {
            return new ReturnValueManager("Failed", "No approver for the float collection");
        }
        try {
            if (new BigDecimal(values.get("TOTAL_AMT")).signum() <= 0) {
                return new ReturnValueManager("Failed", "Nothing to collect");
            }
        } catch (RuntimeException ex) {
            return new ReturnValueManager("Failed", "Invalid collect amount: " + values.get("TOTAL_AMT"));
        }
        return new ReturnValueManager("OK", "Approved by " + approveEmpId);
    }
}
