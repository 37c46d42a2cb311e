/*
 * Sends point-of-sale transactions to a remote payment web API and turns its replies into a small
 * JSON result string. Connection settings are read once from system properties when the class
 * loads and kept in static fields that all three public methods share. processPaymentReceipt
 * totals the payment lines for the configured payment method and posts them with a fixed receipt
 * layout. processPayment posts the whole basket, and checkTransaction asks for a slip's payment
 * status. Each method builds a request object and passes it to HttpPayUtils with the same timeout
 * and log name. It then maps transport, API and exception failures onto the same msgId/msg pair,
 * where msgId "OK" means success.
 */
package com.bririren.epbpayapi.easipay;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bririren.epbpayapi.utility.CLog;
import com.bririren.epbpayapi.utility.HttpPayUtils;
import com.bririren.epbutl.string.EpbStringParser;
import com.bririren.pst.entity.Posline;
import com.bririren.pst.entity.Posmas;
import com.bririren.pst.entity.Pospay;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * All members are static, so the class is used without instances and its configuration is global
 * to the JVM.
 */
public class EasipayApi {

    /**
     * Returned as msg on success, so callers get an empty message rather than a missing key.
     */
    private static final String EMPTY = "";
    /**
     * Marks success both in the map HttpPayUtils returns and in the JSON these methods return, so
     * callers test the same value at either level.
     */
    private static final String OK = "OK";    

    /**
     * The service's own success code, read from the code property of the inner response; any other
     * value is reported back as code:reason.
     */
    private static final String EASIPAY_RESPONSE_OK = "200";
    
    /**
     * Status values checkTransaction recognises; any other status that comes with code 200 falls
     * through to the "unhand exception" result.
     */
    private static final String EASIPAY_RESPONSE_PAY_COMPLETED = "Completed";
    private static final String EASIPAY_RESPONSE_PAY_NA = "NA";
    private static final String EASIPAY_RESPONSE_PAY_PENDING = "Pending";
    
    private static final String PROPERTIES_CODE = "code";
    private static final String PROPERTIES_REASON = "reason";
    private static final String PROPERTIES_STATUS = "status";
    
    private static final BigDecimal ZERO = BigDecimal.ZERO;
    /**
     * Multiplier that makes refund payment and rounding amounts negative before they are sent.
     */
    private static final BigDecimal NEGATIVE_ONE = new BigDecimal(-1);
    /**
     * Passed as the timeout argument to every HttpPayUtils call in this class.
     */
    private static final int MS_TIMEOUT = 15000;

    /**
     * Set only by loadProperties in the static initializer, so these fields keep the values the
     * system properties had at class load, and later System.setProperty calls are not seen.
     */
    private static String payUrl;
    private static String shopId;
    private static String posNo;
    /**
     * Payment method id that picks which Pospay lines belong to this service. If the property is
     * unset this is null, and the equals calls on it throw; the catch blocks then report that as
     * "unhandle exception".
     */
    private static String pmId;

    /**
     * Formats transactionTime with the date parts joined by dashes and the time parts by dots,
     * e.g. hour 14, minute 5 and second 9 give 14.05.09; one instance is shared by all calls.
     */
    private static final SimpleDateFormat yyyyMMddHHmmssSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");   

    private static final Log LOG = LogFactory.getLog(EasipayApi.class);

    static {
        // Runs before any method can read the URL or the ids.
        loadProperties();
    }

    /**
     * Sends the full sale: the header, one GST tax entry, every product line and every payment
     * line, rather than only the amount this service collects.
     */
    @Deprecated
    public static String processPayment(Posmas posmas, List<Posline> lineList, List<Pospay> payList) {

        JSONObject returnJSONObject = new JSONObject();

        try {
            String callUrl = payUrl + "/EASICMSWEBAPI/processPayment";

            JSONObject jSONObject = new JSONObject();
            jSONObject.put("salesOutletCode", shopId);
            jSONObject.put("posNo", posNo);
            jSONObject.put("slipNo", posmas.getDocId());
            jSONObject.put("cashierName", posmas.getCreateUserId());
            jSONObject.put("transactionNo", posmas.getDocId());
            jSONObject.put("transactionTime", yyyyMMddHHmmssSimpleDateFormat.format(new Date()));
            // trans types E and F are refunds
            jSONObject.put("transactionType", 
                    (Character.valueOf('E').equals(posmas.getTransType())
                    || Character.valueOf('F').equals(posmas.getTransType()))
                ? "R" : "S");
            
            // totalAmount is the whole receivable, while rounding and savings are always sent as
            // zero.
            jSONObject.put("totalAmount", posmas.getReceivable());
            jSONObject.put("roundingAmount", ZERO);
            // Counts lines, not units: two lines with quantities 3 and 1 give itemCount 2.
            jSONObject.put("itemCount", lineList.size());
            jSONObject.put("totalSavings", ZERO);

            JSONArray taxesJSONArray = new JSONArray();
            {
                JSONObject taxJSONObject = new JSONObject();
                taxJSONObject.put("taxDesc", "GST");
                taxJSONObject.put("taxAmount", posmas.getTotalTax());
                taxJSONObject.put("taxPercentage", posmas.getTaxRate());

                taxesJSONArray.add(taxJSONObject);
            }
            jSONObject.put("taxes", taxesJSONArray);

            JSONArray productsJSONArray = new JSONArray();
            for (Posline line : lineList) {
                JSONObject productJSONObject = new JSONObject();
                productJSONObject.put("productName", line.getName());
                productJSONObject.put("productPrice", line.getNetPrice());
                productJSONObject.put("qty", line.getStkQty());
                // Gross line amount, e.g. net 9.35 plus tax 0.65 gives 10.00.
                productJSONObject.put("totalProductAmount", line.getLineTotalNet().add(line.getLineTax()));

                productsJSONArray.add(productJSONObject);
            }
            jSONObject.put("products", productsJSONArray);

            JSONArray paymentsJSONArray = new JSONArray();
            for (Pospay line : payList) {
                JSONObject paymentJSONObject = new JSONObject();
                paymentJSONObject.put("paymentName", line.getName());
                paymentJSONObject.put("paymentAmount", line.getPayMoney());
                
                // Only payments whose method equals pmId are flagged paymentPaid; every other
                // tender in the same sale is sent with false.
                if (pmId.equals(line.getPmId())) {
                    paymentJSONObject.put("paymentPaid", true);
                } else {
                    paymentJSONObject.put("paymentPaid", false);
                }

                paymentsJSONArray.add(paymentJSONObject);
            }
            jSONObject.put("payments", paymentsJSONArray);

            String requestDataJson = jSONObject.toString();
            
            Map<String, String> returnMap = HttpPayUtils.callHttpMethod(callUrl, "POST", MS_TIMEOUT, "easipos", requestDataJson);

            // msg holds the service's JSON body only when the transport-level msgId is OK; any
            // other msgId and msg are passed through unchanged below.
            if (returnMap.containsKey("msgId") && OK.equals(returnMap.get("msgId"))) {
                //parse the msg from inner response
                JSONObject apiResponseJSONObject = JSONObject.parseObject(returnMap.get("msg"));
                String code = apiResponseJSONObject.getString(PROPERTIES_CODE);
                String reason = apiResponseJSONObject.getString(PROPERTIES_REASON);

                if (EASIPAY_RESPONSE_OK.equals(code)) {
                    returnJSONObject.put("msgId", OK);
                    returnJSONObject.put("msg", EMPTY);
                } else { //failed
                    // The failure message joins the code and reason, e.g. code 400 with reason
                    // "bad slip" gives "400:bad slip".
                    returnJSONObject.put("msgId", code);
                    returnJSONObject.put("msg", code + ":" + reason);
                }

                return returnJSONObject.toString();
            }

            //call easipay api failed!
            returnJSONObject.put("msgId", returnMap.get("msgId"));
            returnJSONObject.put("msg", returnMap.get("msg"));

            return returnJSONObject.toString();
        } catch (Throwable ex) {
            CLog.fLogToFile("easipos", ex.toString());
            LOG.error("Failed to exec processPayment", ex);
            
            returnJSONObject.put("msgId", "unhandle exception");
            returnJSONObject.put("msg", ex.toString());

            return returnJSONObject.toString();
        }
    }

    /**
     * Sends only the amount paid through the configured payment method, together with a one-page
     * printable receipt, for the slip named by the document id.
     */
    public static String processPaymentReceipt(Posmas posmas, List<Posline> lineList, List<Pospay> payList) {

        JSONObject returnJSONObject = new JSONObject();

        try {
            String callUrl = payUrl + "/EASICMSWEBAPI/processPaymentReceipt";

            // Sums payment and rounding amounts over every payment line whose method equals pmId,
            // since a sale may hold several such lines.
            BigDecimal apiPayAmount = BigDecimal.ZERO;
            BigDecimal roundAmount = BigDecimal.ZERO;
            for (Pospay line : payList) {
                if (pmId.equals(line.getPmId())) {
                    // Refund types E and F negate each amount and round it to two places. For
                    // example, payMoney 10.005 becomes -10.01, because HALF_UP rounds away from
                    // zero. Sales add the stored amounts as they are and round later, when the
                    // request is built.
                    if (Character.valueOf('E').equals(posmas.getTransType())
                            || Character.valueOf('F').equals(posmas.getTransType())) {
                        apiPayAmount = apiPayAmount.add(line.getPayMoney().multiply(NEGATIVE_ONE).setScale(2, BigDecimal.ROUND_HALF_UP));
                        roundAmount = roundAmount.add(line.getRoundAmt().multiply(NEGATIVE_ONE).setScale(2, BigDecimal.ROUND_HALF_UP));
                    } else {
                        apiPayAmount = apiPayAmount.add(line.getPayMoney());
                        roundAmount = roundAmount.add(line.getRoundAmt());

                    }
                }
            }

            // Nothing to collect: no matching lines, or lines that cancel out such as 5.00 and
            // -5.00, return OK without calling the service.
            if (apiPayAmount.compareTo(ZERO) == 0) {
                returnJSONObject.put("msgId", OK);
                returnJSONObject.put("msg", EMPTY);

                return returnJSONObject.toString();
            }

            JSONObject jSONObject = new JSONObject();
            jSONObject.put("salesOutletCode", shopId);
            jSONObject.put("posNo", posNo);
            jSONObject.put("slipNo", posmas.getDocId());
            jSONObject.put("transactionNo", posmas.getDocId());
            jSONObject.put("transactionTime", yyyyMMddHHmmssSimpleDateFormat.format(new Date()));            
            jSONObject.put("transactionType", 
                    (Character.valueOf('E').equals(posmas.getTransType())
                    || Character.valueOf('F').equals(posmas.getTransType()))
                    ? "R" : "S");
            
            // totalAmount includes rounding while paymentAmount does not. Payment 10.00 with
            // rounding 0.03 sends totalAmount 10.03, roundingAmount 0.03 and paymentAmount 10.00,
            // and a refund of the same sends -10.03, -0.03 and -10.00.
            jSONObject.put("totalAmount", apiPayAmount.add(roundAmount).setScale(2, BigDecimal.ROUND_HALF_UP));
            jSONObject.put("roundingAmount", roundAmount.setScale(2, BigDecimal.ROUND_HALF_UP));
            // paymentBy is sent as CASH whatever tender the matched lines used.
            jSONObject.put("paymentBy", "CASH");
            jSONObject.put("paymentAmount", apiPayAmount.setScale(2, BigDecimal.ROUND_HALF_UP));
            
            // Refunds also carry the slip they reverse, taken from the header's reference document
            // id.
            if (Character.valueOf('E').equals(posmas.getTransType())
                    || Character.valueOf('F').equals(posmas.getTransType())) {
                jSONObject.put("originalSlipNo", posmas.getRefDocId());
            }
            
            // Builds a single receipt page whose lines are added in ascending printOrder; the
            // nested blocks only scope the reused variable names.
            JSONArray receiptsJSONArray = new JSONArray();
            {
                {
                    JSONArray linesJSONArray = new JSONArray();
                    {
                        {
                            JSONObject receiptJSONObject = new JSONObject();
                            receiptJSONObject.put("receiptPage", 1);

                            {
                                JSONObject lineJSONObject = new JSONObject();                                
                                lineJSONObject.put("printOrder", 0);
                                lineJSONObject.put("printLine", EMPTY);
                                // This entry has no text and is flagged as an image.
                                lineJSONObject.put("isImage", true);

                                linesJSONArray.add(lineJSONObject);                                
                            }

                            {
                                JSONObject lineJSONObject = new JSONObject();
                                lineJSONObject.put("printOrder", 1);
                                // The shop name is passed to EpbStringParser with alignment C and
                                // width 40, and the result is prefixed with the print code shown.
                                lineJSONObject.put("printLine", "|bC" + EpbStringParser.setStringAlignment(posmas.getShopName(), "C", 40, "N", "Y"));
                                lineJSONObject.put("printFontBold", true);

                                linesJSONArray.add(lineJSONObject);
                            }
                            
                            {
                                JSONObject lineJSONObject = new JSONObject();
                                lineJSONObject.put("printOrder", 8);
                                lineJSONObject.put("printLine", "|N" + EpbStringParser.setStringAlignment("Doc ID:" + posmas.getDocId(), "R", 40, "N", "Y"));
                                
                                linesJSONArray.add(lineJSONObject);
                            }
                            {
                                JSONObject lineJSONObject = new JSONObject();
                                lineJSONObject.put("printOrder", 9);
                                // The total line is made of two parts of width 19. The amount is
                                // formatted with grouping and two decimals, e.g. 1234.5 gives
                                // 1,234.50 in an English locale, and it uses apiPayAmount without
                                // the rounding amount.
                                String lTxt = EpbStringParser.setStringAlignment("Total S$", "L", 19, "N", "Y");
                                String rTxt = EpbStringParser.setStringAlignment(String.format("%1$,.2f", apiPayAmount), "R", 19, "N", "Y");
                                lineJSONObject.put("printLine", "|bC" + lTxt + rTxt);
                                
                                linesJSONArray.add(lineJSONObject);
                            }

                            {
                                JSONObject lineJSONObject = new JSONObject();
                                lineJSONObject.put("printOrder", 10);
                                lineJSONObject.put("printLine", EMPTY);
                                // An empty entry flagged isPaymentLine, placed between the total
                                // and the divider.
                                lineJSONObject.put("isPaymentLine", true);                                

                                linesJSONArray.add(lineJSONObject);                                
                            }

                            {
                                JSONObject lineJSONObject = new JSONObject();
                                lineJSONObject.put("printOrder", 11);
                                lineJSONObject.put("printLine", "|N-------------------------------------");
                                
                                linesJSONArray.add(lineJSONObject);
                            }

                            {
                                JSONObject lineJSONObject = new JSONObject();
                                lineJSONObject.put("printOrder", 20);
                                lineJSONObject.put("printLine", "|N    Thank you & have a nice day.     ");

                                linesJSONArray.add(lineJSONObject);
                            }

                            {
                                JSONObject lineJSONObject = new JSONObject();
                                lineJSONObject.put("printOrder", 21);
                                lineJSONObject.put("printLine", EMPTY);

                                linesJSONArray.add(lineJSONObject);
                            }
                            
                            receiptJSONObject.put("lines", linesJSONArray);
                            
                            receiptsJSONArray.add(receiptJSONObject);
                        }
                    }
                }
            }
            jSONObject.put("receipts", receiptsJSONArray);

            String requestDataJson = jSONObject.toString();
            
            // The same transport call and response mapping as in processPayment.
            Map<String, String> returnMap = HttpPayUtils.callHttpMethod(callUrl, "POST", MS_TIMEOUT, "easipos", requestDataJson);

            if (returnMap.containsKey("msgId") && OK.equals(returnMap.get("msgId"))) {
                //parse the msg from inner response
                JSONObject apiResponseJSONObject = JSONObject.parseObject(returnMap.get("msg"));
                String code = apiResponseJSONObject.getString(PROPERTIES_CODE);
                String reason = apiResponseJSONObject.getString(PROPERTIES_REASON);

                if (EASIPAY_RESPONSE_OK.equals(code)) {
                    returnJSONObject.put("msgId", OK);
                    returnJSONObject.put("msg", EMPTY);
                } else { //failed
                    returnJSONObject.put("msgId", code);
                    returnJSONObject.put("msg", code + ":" + reason);
                }

                return returnJSONObject.toString();
            }

            //call easipay api failed!
            returnJSONObject.put("msgId", returnMap.get("msgId"));
            returnJSONObject.put("msg", returnMap.get("msg"));

            return returnJSONObject.toString();
        } catch (Throwable ex) {
            CLog.fLogToFile("easipos", ex.toString());
            LOG.error("Failed to exec processPayment", ex);
            
            returnJSONObject.put("msgId", "unhandle exception");
            returnJSONObject.put("msg", ex.toString());

            return returnJSONObject.toString();
        }
    }

    /**
     * Asks the queue endpoint for the status of a slip number. Status Completed maps to OK, while
     * NA and Pending each keep their own msgId and come with a readable message.
     */
    public static String checkTransaction(String docId) {

        JSONObject returnJSONObject = new JSONObject();

        try {
            String callUrl = payUrl + "/EASIQUEUEWEBAPI/checkTransaction";

            JSONObject jSONObject = new JSONObject();
            jSONObject.put("salesOutletCode", shopId);
            jSONObject.put("posNo", posNo);
            jSONObject.put("slipNo", docId);

            String requestDataJson = jSONObject.toString();
            
            Map<String, String> returnMap = HttpPayUtils.callHttpMethod(callUrl, "POST", MS_TIMEOUT, "easipos", requestDataJson);

            if (returnMap.containsKey("msgId") && OK.equals(returnMap.get("msgId"))) {
                //parse the msg from inner response
                JSONObject apiResponseJSONObject = JSONObject.parseObject(returnMap.get("msg"));
                String code = apiResponseJSONObject.getString(PROPERTIES_CODE);
                String status = apiResponseJSONObject.getString(PROPERTIES_STATUS);
                String reason = apiResponseJSONObject.getString(PROPERTIES_REASON);

                // Status is checked only when code is 200; otherwise it is ignored and the
                // code:reason message is returned.
                if (EASIPAY_RESPONSE_OK.equals(code)) {
                    if (EASIPAY_RESPONSE_PAY_COMPLETED.equals(status)) {
                        returnJSONObject.put("msgId", OK);
                        returnJSONObject.put("msg", EMPTY);
                    } else if (EASIPAY_RESPONSE_PAY_NA.equals(status)) {
                        returnJSONObject.put("msgId", EASIPAY_RESPONSE_PAY_NA);
                        returnJSONObject.put("msg", "The receipt not found");
                    } else if (EASIPAY_RESPONSE_PAY_PENDING.equals(status)) { //pending
                        returnJSONObject.put("msgId", EASIPAY_RESPONSE_PAY_PENDING);
                        returnJSONObject.put("msg", "The receipt has not been paid yet");
                    } else {
                        // This differs from the catch blocks' "unhandle exception", so an unknown
                        // status and a thrown error give distinct msgId values.
                        returnJSONObject.put("msgId", "unhand exception");
                        returnJSONObject.put("msg", "unhand exception");
                    }
                } else { //failed
                    returnJSONObject.put("msgId", code);
                    returnJSONObject.put("msg", code + ":" + reason);
                }

                return returnJSONObject.toString();
            }

            //call easipay api failed!
            returnJSONObject.put("msgId", returnMap.get("msgId"));
            returnJSONObject.put("msg", returnMap.get("msg"));

            return returnJSONObject.toString();

        } catch (Throwable ex) {
            CLog.fLogToFile("easipos", ex.toString());
            LOG.error("Failed to exec checkTransaction", ex);
            
            returnJSONObject.put("msgId", "unhandle exception");
            returnJSONObject.put("msg", ex.toString());

            return returnJSONObject.toString();
        }
    }
    
    /**
     * Called only from the static initializer; calling it again would copy the current system
     * property values into the shared fields.
     */
    private static void loadProperties() {
       payUrl = System.getProperty("EASIPOSURL");
       shopId = System.getProperty("EASIPOSSHOPID");
       posNo = System.getProperty("EASIPOSNO");
       pmId = System.getProperty("EASIPOSPMID");
    }
}
