/*
 * Drives a cash-handling device through a SOAP-style HTTP endpoint. Each public action builds a
 * RequestBean for one operation, marshals it to XML with XMLParser, and sends it through the
 * private post method under a matching SOAPAction header. The reply is parsed into a ResponseBean.
 * post reports the transport outcome as a map of msgId and msg. The actions pass that map on when
 * the transport fails; otherwise they turn the reply's numeric result into msgId OK or Failed,
 * adding the result code, the raw reply or the parsed bean. Endpoint and device settings are JVM
 * system properties read once when the class loads.
 */
package com.bririren.epbpayapi.fccglory;

import com.bririren.epbpayapi.utility.CLog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Every member is static except post, so each action creates a throwaway instance only to call it;
 * the instance holds no state.
 */
public class FccglorypayApi {

    private static final String EMPTY = "";
    private static final String OK = "OK";

    private static final String EASIPAY_RESPONSE_OK = "200";
    private static final String EASIPAY_RESPONSE_PAY_COMPLETED = "Completed";
    private static final String EASIPAY_RESPONSE_PAY_NA = "NA";
    private static final String EASIPAY_RESPONSE_PAY_PENDING = "Pending";


    private static final String PROPERTIES_CODE = "code";
    private static final String PROPERTIES_REASON = "reason";
    private static final String PROPERTIES_STATUS = "status";

    private static final BigDecimal ZERO = BigDecimal.ZERO;
    private static final BigDecimal NEGATIVE_ONE = new BigDecimal(-1);

    /**
     * Used as the connect timeout for every request; read timeouts are chosen per operation inside
     * post.
     */
    private static final int MS_TIMEOUT = 15000;
    private static final SimpleDateFormat yyyyMMddhhmmssSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh.mm.ss");
    private static final String UTF8 = "UTF-8";
    private static final String POST = "POST";

    private static final Log LOG = LogFactory.getLog(FccglorypayApi.class);

    /**
     * The five settings below are assigned only by loadProperties and stay null when the matching
     * system property is absent, because System.getProperty returns null for a missing key.
     */
    private static String url;
    private static String shopId;
    private static String posNo;
    private static String pmId;
    private static String homeCurrId;

    static {
        // Runs once at class load, so the system properties must be set before anything first
        // touches this class; later changes to them are not picked up.
        loadProperties();
    }

    private static void loadProperties() {
        url = System.getProperty("EASIPOSURL");
        shopId = System.getProperty("EASIPOSSHOPID");
        posNo = System.getProperty("EASIPOSNO");
        homeCurrId = System.getProperty("EASIPOSHOMECURRID");
        pmId = System.getProperty("EASIPOSPMID");
    }


    //Begin Easipay process function
    public static String openRequestAction(String id, String seqNo, String sessionId, String userId) {
        // Header and body beans are attached before marshalling, because XMLParser serialises the
        // whole tree in one pass.
        RequestBean requestBean = new RequestBean();
        RequestBean.HeaderBean headerBean = new RequestBean.HeaderBean();
        requestBean.setHeader(headerBean);

        RequestBean.BodyBean bodyBean = new RequestBean.BodyBean();

        RequestBean.OpenRequest request = new RequestBean.OpenRequest();
        request.setId(id);
        request.setSeqNo(seqNo);
        request.setUser(userId);
        bodyBean.setOpenRequest(request);
        requestBean.setBody(bodyBean);
        String requestStr = XMLParser.marshal(requestBean, RequestBean.class);


        // The reply map from post is dropped and the method always returns null, so the caller
        // gets no result from the open operation.
        new FccglorypayApi().post(url, "OpenOperation", requestStr);
        return null;
    }

    public static String closeRequestAction(String id, String seqNo, String sessionId) {
        RequestBean requestBean = new RequestBean();
        RequestBean.HeaderBean headerBean = new RequestBean.HeaderBean();
        requestBean.setHeader(headerBean);

        RequestBean.BodyBean bodyBean = new RequestBean.BodyBean();

        RequestBean.CloseRequest request = new RequestBean.CloseRequest();
        request.setId(id);
        request.setSeqNo(seqNo);
        request.setSessionId(sessionId);
        bodyBean.setCloseRequest(request);
        requestBean.setBody(bodyBean);

        String requestStr = XMLParser.marshal(requestBean, RequestBean.class);
        // As with open, the reply from post is dropped and null is always returned.
        new FccglorypayApi().post(url, "CloseOperation", requestStr);
        return null;
    }

    /**
     * Returns a map whose msgId is OK, "10" (change shortage), Failed, or a transport status
     * copied from post (timeout, UnknownHost, Failed, unhandle exception). It can also be
     * UnhandleException when the result code is not numeric. An OK or Failed map also carries the
     * parsed responseBean.
     */
    public static Map<String, Object> changeRequestAction(String id, String seqNo, String sessionId, String currId, BigDecimal payMoney) {
        Map<String, Object> mapping = new HashMap<>();
        // lastMsg keeps the raw reply body so a Failed map can return the whole XML as its msg.
        String msgId, msg, lastMsg = null;
        try {
            LOG.info("******change request******");
            RequestBean requestBean = new RequestBean();
            RequestBean.HeaderBean headerBean = new RequestBean.HeaderBean();
            requestBean.setHeader(headerBean);
            RequestBean.BodyBean bodyBean = new RequestBean.BodyBean();
            RequestBean.ChangeRequest request = new RequestBean.ChangeRequest();

            request.setId(id);
            request.setSeqNo(seqNo); //control no
            request.setSessionId("?");

            //set amount
            request.setAmount(payMoney);

            RequestBean.Option option = new RequestBean.Option();
            option.setType("1");
            request.setOption(option);


            RequestBean.Cash cash = new RequestBean.Cash();
            cash.setType("6");
            cash.setNoteDestination("?");
            cash.setCoinDestination("?");

            RequestBean.Denomination denomination = new RequestBean.Denomination();
            // The denomination and the foreign-currency block both use the configured home
            // currency, which is null if its system property was not set.
            denomination.setCc(homeCurrId);
            denomination.setFv("?");
            denomination.setRev("?");
            denomination.setDevid("?");
            denomination.setPiece("?");
            denomination.setStatus("?");

            List<RequestBean.Denomination> denominationList = new ArrayList<>();
            denominationList.add(denomination);

            cash.setDenominationList(denominationList);
            request.setCash(cash);

            RequestBean.ForeignCurrency foreignCurrency = new RequestBean.ForeignCurrency();
            foreignCurrency.setCc(homeCurrId);
            // The exchange rate is fixed at one, so the requested amount is taken as home
            // currency.
            foreignCurrency.setRate(BigDecimal.ONE);
            request.setForeignCurrency(foreignCurrency);

            bodyBean.setChangeRequest(request);
            requestBean.setBody(bodyBean);
            String requestStr = XMLParser.marshal(requestBean, RequestBean.class);

            FccglorypayApi api = new FccglorypayApi();

            // ChangeOperation gets the ten-minute read timeout in post, so this call can block the
            // caller for that long.
            Map<String, String> response = api.post(url, "ChangeOperation", requestStr);
            String responseMsgId = response.get("msgId");
            msg = response.get("msg");
            lastMsg = response.get("msg");
            if ("OK".equals(responseMsgId)) {
                ResponseBean responseBean = XMLParser.xmlToResponseObj(msg);
                // Integer.parseInt throws NumberFormatException on a null or non-numeric result;
                // that exception is the only one the catch below turns into a map.
                if (0 == Integer.parseInt(responseBean.getBody().getChangeResponse().getResult())) {
                    LOG.info("Check status OK");
                    mapping.put("msgId", "OK");
                    mapping.put("msg", "");
                    mapping.put("responseBean", responseBean);
                    BigDecimal receive = BigDecimal.ZERO;
                    BigDecimal change = BigDecimal.ZERO;

                    // Walks every returned cash group and denomination. Only cash types "1" and
                    // "2" are summed; any other type is just logged.
                    for (ResponseBean.Cash xcash : responseBean.getBody().getChangeResponse().getCashList()) {
                        for (ResponseBean.Denomination xdenomination : xcash.getDenominationList()) {
                            if ("1".equals(xcash.getType())) {
                                // Each denomination adds fv / 100 (six decimals, half-up) × piece.
                                // For example fv 1000 and piece 3 give 10.000000 × 3 = 30.000000
                                // added to receive.
                                receive = receive.add(new BigDecimal(xdenomination.getFv()).divide(new BigDecimal(100), 6, BigDecimal.ROUND_HALF_UP).multiply(xdenomination.getPiece()));
                            } else if ("2".equals(xcash.getType())) {
                                change = change.add(new BigDecimal(xdenomination.getFv()).divide(new BigDecimal(100), 6, BigDecimal.ROUND_HALF_UP).multiply(xdenomination.getPiece()));
                            }
                            LOG.info("cash type = " + xcash.getType() + ",cc=" + xdenomination.getCc() + ",fv=" + xdenomination.getFv() + ",piece=" + xdenomination.getPiece() + ",devid=" + xdenomination.getDevid());
                        }
                    }

                    // The receive and change totals are only logged; the caller must read the
                    // amounts from responseBean itself.
                    LOG.info("receive=" + receive + ",change=" + change);
                    return mapping;
                } else if (10 == Integer.parseInt(responseBean.getBody().getChangeResponse().getResult())) {
                    LOG.info("Change Shortage");
                    mapping.put("msgId", "10");
                    mapping.put("msg", "Change Shortage");
                    mapping.put("result", responseBean.getBody().getChangeResponse().getResult());
                    return mapping;
                } else {
                    LOG.info("Result=" + responseBean.getBody().getChangeResponse().getResult());
                    mapping.put("msgId", "Failed");
                    mapping.put("msg", lastMsg);
                    mapping.put("result", responseBean.getBody().getChangeResponse().getResult());
                    mapping.put("responseBean", responseBean);
                    return mapping;
                }
            } else if ("timeout".equals(responseMsgId)) {
                mapping.put("msgId", responseMsgId);
                mapping.put("msg", msg);
                return mapping;
            } else {
                mapping.put("msgId", responseMsgId);
                mapping.put("msg", msg);
                return mapping;
            }
        } catch (NumberFormatException e) {
            msgId = "UnhandleException";
            msg = e.getMessage();
            mapping.put("msgId", msgId);
            mapping.put("msg", msg);
            return mapping;
        }
    }

    /**
     * Follows the shared action pattern: transport failures pass through, result 0 gives OK, and
     * any other code gives Failed with the raw reply and the code.
     */
    public static Map<String, Object> changeCancelRequestAction(String id, String seqNo, String sessionId) {
        Map<String, Object> mapping = new HashMap<>();
        String msgId, msg, lastMsg = null;
        try {
            LOG.info("******change cancel request******");
            RequestBean requestBean = new RequestBean();
            RequestBean.HeaderBean headerBean = new RequestBean.HeaderBean();
            requestBean.setHeader(headerBean);

            RequestBean.BodyBean bodyBean = new RequestBean.BodyBean();

            RequestBean.ChangeCancelRequest request = new RequestBean.ChangeCancelRequest();
            request.setId(id);
            request.setSeqNo(seqNo);
            request.setSessionId(sessionId);
            bodyBean.setChangeCancelRequest(request);
            requestBean.setBody(bodyBean);
            String requestStr = XMLParser.marshal(requestBean, RequestBean.class);

            FccglorypayApi api = new FccglorypayApi();

            Map<String, String> response = api.post(url, "ChangeCancelOperation", requestStr);
            lastMsg = response.get("msg");

            // On any non-OK transport status, post's msgId and msg are copied unchanged, so
            // callers must handle post's own status strings as well.
            if (!"OK".equals(response.get("msgId"))) {
                mapping.putAll(response);
                return mapping;
            }
            ResponseBean responseBean = XMLParser.xmlToResponseObj(response.get("msg"));
            if (0 == Integer.parseInt(responseBean.getBody().getChangeCancelResponse().getResult())) {
                LOG.info("Check status OK");
                mapping.put("msgId", "OK");
                mapping.put("msg", "");
            } else {
                LOG.info("Result=" + responseBean.getBody().getChangeCancelResponse().getResult());
                mapping.put("msgId", "Failed");
                mapping.put("msg", lastMsg);
                mapping.put("result", responseBean.getBody().getChangeCancelResponse().getResult());
            }
            return mapping;
        } catch (Throwable e) {
            msgId = "UnhandleException";
            msg = e.getMessage();
            mapping.put("msgId", msgId);
            mapping.put("msg", msg);
            return mapping;
        }
    }

    /**
     * Static synchronized, so it locks on the class and never runs at the same time as the other
     * three synchronized actions. Change, cancel, cash-out, open and close take no lock. When
     * logInfo is false, nothing is logged, including post's file and error logs.
     */
    synchronized public static Map<String, Object> statusRequestAction(String id, String seqNo, String sessionId, boolean logInfo) {
        Map<String, Object> mapping = new HashMap<>();
        String msgId, msg, lastMsg = null;
        try {
            if (logInfo) {
                LOG.info("******status request******");
            }
            RequestBean requestBean = new RequestBean();
            RequestBean.HeaderBean headerBean = new RequestBean.HeaderBean();
            requestBean.setHeader(headerBean);

            RequestBean.BodyBean bodyBean = new RequestBean.BodyBean();

            RequestBean.StatusRequest request = new RequestBean.StatusRequest();
            request.setId(id);
            request.setSeqNo(seqNo);
            request.setSessionId(sessionId);

            RequestBean.Option option = new RequestBean.Option();
            option.setType("1");
            request.setOption(option);

            RequestBean.RequireVerification requireVerification = new RequestBean.RequireVerification();
            requireVerification.setType("1");
            request.setRequireVerification(requireVerification);

            bodyBean.setStatusRequest(request);
            requestBean.setBody(bodyBean);
            String requestStr = XMLParser.marshal(requestBean, RequestBean.class);

            FccglorypayApi api = new FccglorypayApi();

            // logInfo is forwarded so that post also stays silent for this call.
            Map<String, String> response = api.post(url, "GetStatus", requestStr, logInfo);
            lastMsg = response.get("msg");

            if (!"OK".equals(response.get("msgId"))) {
                mapping.putAll(response);
                return mapping;
            }
            ResponseBean responseBean = XMLParser.xmlToResponseObj(response.get("msg"));
            if (0 == Integer.parseInt(responseBean.getBody().getStatusResponse().getResult())) {
                if (logInfo) {
                    LOG.info("Check status OK");
                }
                mapping.put("msgId", "OK");
                mapping.put("msg", "");
                // The result is stored as the string "0", not the raw value from the reply, so
                // callers can compare it directly.
                mapping.put("result", "0");
                mapping.put("responseBean", responseBean);
            } else {
                if (logInfo) {
                    LOG.info("Result=" + responseBean.getBody().getStatusResponse().getResult());
                }
                mapping.put("msgId", "Failed");
                mapping.put("msg", lastMsg);
                mapping.put("result", responseBean.getBody().getStatusResponse().getResult());
                mapping.put("responseBean", responseBean);
            }
            return mapping;
        } catch (Throwable e) {
            msgId = "UnhandleException";
            msg = e.getMessage();
            mapping.put("msgId", msgId);
            mapping.put("msg", msg);
            return mapping;
        }
    }

    /**
     * The caller supplies cashList, and it is placed in the request as given. Success returns OK
     * with the parsed bean; a non-zero result returns Failed with a readable message and the code.
     */
    public static Map<String, Object> cashoutAction(String id, String seqNo, String sessionId, List<RequestBean.Cash> cashList) {
        Map<String, Object> mapping = new HashMap<>();
        String msgId, msg, lastMsg = null;
        try {
            LOG.info("******cash out******");
            RequestBean requestBean = new RequestBean();
            RequestBean.HeaderBean headerBean = new RequestBean.HeaderBean();
            requestBean.setHeader(headerBean);

            RequestBean.BodyBean bodyBean = new RequestBean.BodyBean();
            RequestBean.CashoutRequest request = new RequestBean.CashoutRequest();
            request.setId(id);
            request.setSeqNo(seqNo);
            request.setSessionId(sessionId);

            RequestBean.Delay delay = new RequestBean.Delay();
            delay.setType("0");
            delay.setTime("9999");
            request.setDelay(delay);
            // The list reference goes into the request bean directly, so the caller should not
            // change it before marshalling finishes.
            request.setCashList(cashList);
            bodyBean.setCashoutRequest(request);
            requestBean.setBody(bodyBean);
            String requestStr = XMLParser.marshal(requestBean, RequestBean.class);

            FccglorypayApi api = new FccglorypayApi();

            // CashoutOperation also gets the ten-minute read timeout in post.
            Map<String, String> response = api.post(url, "CashoutOperation", requestStr);

            if (!"OK".equals(response.get("msgId"))) {
                mapping.putAll(response);
                return mapping;
            }
            ResponseBean responseBean = XMLParser.xmlToResponseObj(response.get("msg"));
            if (0 == Integer.parseInt(responseBean.getBody().getCashoutResponse().getResult())) {
                LOG.info("Check status OK");
                mapping.put("msgId", "OK");
                mapping.put("msg", "");
                mapping.put("responseBean", responseBean);
            } else {
                String result = responseBean.getBody().getCashoutResponse().getResult();
                LOG.info("Result=" + result);
                mapping.put("msgId", "Failed");
                // Translates known result codes into fixed text; any code not listed gives "Unkown
                // reason". Unlike the other actions, the raw reply is not returned in msg.
                msg = "3".equals(result) ? "occupied by other" : "5".equals(result) ? "not occupied" : "10".equals(result) ? "change shortage" : "11".equals(result) ? "exclusive error"
                        : "12".equals(result) ? "dispensed change inconsistency" : "21".equals(result) ? "invalid session" : "22".equals(result) ? "session timeout"
                        : "96".equals(result) ? "duplicate transaction" : "99".equals(result) ? "program inner error" : "100".equals(result) ? "device error" : "Unkown reason";
                mapping.put("msg", msg);
                mapping.put("result", result);
            }
            return mapping;
        } catch (Throwable e) {
            msgId = "UnhandleException";
            msg = e.getMessage();
            mapping.put("msgId", msgId);
            mapping.put("msg", msg);
            return mapping;
        }
    }

    /**
     * Synchronized on the class like the status, inventory and reset actions. On success it
     * returns the device's last-response element under the key LastResponse instead of the whole
     * bean.
     */
    synchronized public static Map<String, Object> getLastResponseRequestAction(String id, String seqNo, String sessionId) {
        Map<String, Object> mapping = new HashMap<>();
        String msgId, msg, lastMsg = null;
        try {
            LOG.info("******get last response request******");
            RequestBean requestBean = new RequestBean();
            RequestBean.HeaderBean headerBean = new RequestBean.HeaderBean();
            requestBean.setHeader(headerBean);

            RequestBean.BodyBean bodyBean = new RequestBean.BodyBean();

            RequestBean.GetLastResponseRequest request = new RequestBean.GetLastResponseRequest();
            request.setId(id);
            request.setSeqNo(seqNo);
            request.setSessionId(sessionId);
            bodyBean.setGetLastResponseRequest(request);
            requestBean.setBody(bodyBean);
            String requestStr = XMLParser.marshal(requestBean, RequestBean.class);

            FccglorypayApi api = new FccglorypayApi();

            Map<String, String> response = api.post(url, "GetLastResponseOperation", requestStr);
            lastMsg = response.get("msg");

            if (!"OK".equals(response.get("msgId"))) {
                mapping.putAll(response);
                return mapping;
            }
            ResponseBean responseBean = XMLParser.xmlToResponseObj(response.get("msg"));
            if (0 == Integer.parseInt(responseBean.getBody().getGetLastResponseResponse().getResult())) {
                mapping.put("msgId", "OK");
                mapping.put("msg", "");
                mapping.put("result", "0");
                // The key LastResponse is spelled differently from the other actions' keys, and
                // callers must read it by this exact spelling.
                mapping.put("LastResponse", responseBean.getBody().getGetLastResponseResponse().getLastResponse());
            } else {
                mapping.put("msgId", "Failed");
                mapping.put("msg", lastMsg);
                mapping.put("result", responseBean.getBody().getGetLastResponseResponse().getResult());
            }
            return mapping;
        } catch (Throwable e) {
            msgId = "UnhandleException";
            msg = e.getMessage();
            mapping.put("msgId", msgId);
            mapping.put("msg", msg);
            return mapping;
        }
    }

    /**
     * Synchronized on the class. logInfo controls both this method's logging and post's logging.
     */
    synchronized public static Map<String, Object> inventoryRequest(String id, String seqNo, String sessionId, boolean logInfo) {
        Map<String, Object> mapping = new HashMap<>();
        String msgId, msg, lastMsg = null;
        try {
            if (logInfo) {
                LOG.info("******inventory request******");
            }
            RequestBean requestBean = new RequestBean();
            RequestBean.HeaderBean headerBean = new RequestBean.HeaderBean();
            requestBean.setHeader(headerBean);

            RequestBean.BodyBean bodyBean = new RequestBean.BodyBean();

            RequestBean.InventoryRequest request = new RequestBean.InventoryRequest();
            request.setId(id);
            request.setSeqNo(seqNo);
            request.setSessionId(sessionId);

            RequestBean.Option option = new RequestBean.Option();
            option.setType("?");
            request.setOption(option);
            bodyBean.setInventoryRequest(request);
            requestBean.setBody(bodyBean);
            String requestStr = XMLParser.marshal(requestBean, RequestBean.class);

            FccglorypayApi api = new FccglorypayApi();

            Map<String, String> response = api.post(url, "InventoryOperation", requestStr, logInfo);
            lastMsg = response.get("msg");

            if (!"OK".equals(response.get("msgId"))) {
                mapping.putAll(response);
                return mapping;
            }
            ResponseBean responseBean = XMLParser.xmlToResponseObj(response.get("msg"));
            if (0 == Integer.parseInt(responseBean.getBody().getInventoryResponse().getResult())) {
                mapping.put("msgId", "OK");
                mapping.put("msg", "");
                mapping.put("result", "0");
                // The parsed bean is returned so callers can read the cash and denomination
                // counts. The loop below only logs them.
                mapping.put("responseBean", responseBean);
                if (logInfo) {
                    // Logs each cash group's type and then every denomination in it, only when
                    // logInfo is true.
                    for (ResponseBean.Cash cash : responseBean.getBody().getInventoryResponse().getCashList()) {
                        LOG.info("cash type = " + cash.getType());
                        for (ResponseBean.Denomination denomination : cash.getDenominationList()) {
                            LOG.info("cc=" + denomination.getCc() + ",fv=" + denomination.getFv() + ",piece=" + denomination.getPiece() + ",devid=" + denomination.getDevid());
                        }
                    }
                }
            } else {
                mapping.put("msgId", "Failed");
                mapping.put("msg", lastMsg);
                mapping.put("result", responseBean.getBody().getInventoryResponse().getResult());
            }
            return mapping;
        } catch (Throwable e) {
            msgId = "UnhandleException";
            msg = e.getMessage();
            mapping.put("msgId", msgId);
            mapping.put("msg", msg);
            return mapping;
        }
    }

    /**
     * Synchronized on the class. It follows the shared pattern but returns no bean on success,
     * only the string result "0".
     */
    synchronized public static Map<String, Object> resetRequest(String id, String seqNo, String sessionId) {
        Map<String, Object> mapping = new HashMap<>();
        String msgId, msg, lastMsg = null;
        try {
            LOG.info("******reset request******");
            RequestBean requestBean = new RequestBean();
            RequestBean.HeaderBean headerBean = new RequestBean.HeaderBean();
            requestBean.setHeader(headerBean);

            RequestBean.BodyBean bodyBean = new RequestBean.BodyBean();
            RequestBean.ResetRequest request = new RequestBean.ResetRequest();
            request.setId(id);
            request.setSeqNo(seqNo);
            request.setSessionId(sessionId);
            bodyBean.setResetRequest(request);
            requestBean.setBody(bodyBean);
            String requestStr = XMLParser.marshal(requestBean, RequestBean.class);

            FccglorypayApi api = new FccglorypayApi();

            Map<String, String> response = api.post(url, "ResetOperation", requestStr);
            lastMsg = response.get("msg");

            if (!"OK".equals(response.get("msgId"))) {
                mapping.putAll(response);
                return mapping;
            }
            ResponseBean responseBean = XMLParser.xmlToResponseObj(response.get("msg"));
            if (0 == Integer.parseInt(responseBean.getBody().getResetResponse().getResult())) {
                mapping.put("msgId", "OK");
                mapping.put("msg", "");
                mapping.put("result", "0");
            } else {
                mapping.put("msgId", "Failed");
                mapping.put("msg", lastMsg);
                mapping.put("result", responseBean.getBody().getResetResponse().getResult());
            }
            return mapping;
        } catch (Throwable e) {
            msgId = "UnhandleException";
            msg = e.getMessage();
            mapping.put("msgId", msgId);
            mapping.put("msg", msg);
            return mapping;
        }
    }
    //End Easipay process function


    private Map<String, String> post(String postUrl, String soapAction, String postBody) {
        // The short form always logs, so only status and inventory can turn logging off.
        return post(postUrl, soapAction, postBody, true);
    }

    /**
     * Returns a map with msgId OK and the body for HTTP 200, Failed with the error body for other
     * codes, or timeout, UnknownHost or unhandle exception with the exception message. It never
     * throws.
     */
    private Map<String, String> post(String postUrl, String soapAction, String postBody, boolean logInfo) {
        HttpURLConnection connection = null;
        Map<String, String> returnMap = new HashMap<>();

        try {

            if (logInfo) {
                CLog.fLogToFile("easipos", "soap action url:" + soapAction);
                CLog.fLogToFile("easipos", "request data:" + postBody);
            }
            // These bytes only size the Content-Length header; the body is encoded again below
            // with the same charset, so the length matches. A null body throws here and ends in
            // the unhandle exception branch.
            byte[] data = postBody.getBytes(UTF8);
            URL url = new URL(postUrl);

            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod(POST);
            connection.setUseCaches(false);
            // Redirects are followed automatically, so a redirecting endpoint still yields the
            // final status code.
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("Content-Type", "text/xml;charset=UTF-8");
            connection.setRequestProperty("SOAPAction", soapAction);
            connection.setRequestProperty("Content-Length", String.valueOf(data.length));
            // change and cash-out wait on the device, so they get a much longer read timeout
            if ("ChangeOperation".equals(soapAction) || "CashoutOperation".equals(soapAction)) {
                // 600000 ms, which is ten minutes.
                connection.setReadTimeout(600000);
            } else {
                // 30000 ms for every other operation.
                connection.setReadTimeout(30000);
            }
            connection.setConnectTimeout(MS_TIMEOUT);
            // connect comes before the body is written; getOutputStream then reuses this
            // connection.
            connection.connect();

            // An empty body skips the write, and the request goes out with Content-Length 0.
            if (postBody != null && postBody.length() != 0) {
                OutputStream out = connection.getOutputStream();
                out.write(postBody.getBytes(UTF8));
                out.flush();
                out.close();
            }

            // Only exactly 200 counts as success; any other code, including other 2xx codes, goes
            // to the error branch and becomes Failed.
            if (connection.getResponseCode() == 200) {
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(connection
                                .getInputStream(), UTF8));
                StringBuilder sb = new StringBuilder("");
                String lines = "";
                // Lines are joined with no separators, so the returned XML has its line breaks
                // removed before XMLParser sees it.
                while ((lines = reader.readLine()) != null) {
                    lines = new String(lines.getBytes(UTF8), UTF8);
                    sb.append(lines);
                }
                if (logInfo) {
                    CLog.fLogToFile("easipos", "Response Data:" + sb);
                }
                reader.close();
                // The connection is closed here and again in finally; the second call has no
                // further effect on the result.
                connection.disconnect();
                returnMap.put("msgId", "OK");
                returnMap.put("msg", sb.toString());
                return returnMap;
            } else {
                String msg = "";
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(
                                connection.getErrorStream() != null ? connection.getErrorStream() : new ByteArrayInputStream(new byte[0]), UTF8));
                String line = "";
                while (null != line) {
                    line = in.readLine();
                    if (line != null) {
                        msg = msg + line;
                    }
                }
                in.close();
                if (logInfo) {
                    // getResponseCode is read again here; it returns the cached code and makes no
                    // new request.
                    CLog.fLogToFile("easipos", "Network Error,ResponseCode=" + connection.getResponseCode() + " msg=" + msg);
                }
                returnMap.put("msgId", "Failed");
                returnMap.put("msg", msg);
                return returnMap;
            }
        } catch (SocketTimeoutException e) {
            if (logInfo) {
                LOG.error("error post", e);
            }
            returnMap.put("msgId", "timeout");
            returnMap.put("msg", e.getMessage());
            return returnMap;
        } catch (UnknownHostException e) {
            if (logInfo) {
                LOG.error("error post", e);
            }
            returnMap.put("msgId", "UnknownHost");
            returnMap.put("msg", e.getMessage());
            return returnMap;
        } catch (Throwable e) {
            if (logInfo) {
                LOG.error("error post", e);
            }
            returnMap.put("msgId", "unhandle exception");
            returnMap.put("msg", e.getMessage());
            return returnMap;
        } finally {
            // Runs on every path, including early returns, so no connection is left open.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static String getStatusString(int statusCode) {
        // index is the device status code
        String[] strRet = {"INIT", "IDLE", "CHANGE", "DEPOSIT WAIT", "DEPOSIT COUNTING", "DISPENSE",
                "WAIT REMOVING REJECTS", "WAIT REMOVING DISPENSE", "RESET", "DEPOSIT CANCEL", "CALCULATING AMOUNT",
                "CASH IN CANCEL", "COLLECTING", "ERROR", "DOWNLOADING FARMWARE", "READING LOGS", "WAIT REPLENISH",
                "CALCULATING REPLENISH AMOUNT", "UNLOCKING", "WAITING INVENTORY", "FIXED DEPOSIT AMOUNT",
                "FIXED DISPENSE AMOUNT", "WAITING DISPENSE", "WAITING CHANGE CANCEL", "COUNTED CATEOGORY NOTE",
                "WAITING DEPOSIT END", "", "", "", "", "WAITING ERROR RECOVERY"};
        // The table has 31 entries, codes 0 to 30. Codes 26 to 29 give an empty string, and 31 or
        // above gives "Unknown". For example 13 gives "ERROR". A negative code passes this check
        // and the array access throws ArrayIndexOutOfBoundsException.
        if (strRet.length <= statusCode) {
            return "Unknown";
        }
        return strRet[statusCode];
    }

    public static void main(String[] args) {
        // Sends one change request for 400 using the system-property settings; the currency
        // argument here does not affect the request, which uses the configured home currency.
        changeRequestAction("NO.001", "seq123", "xxxx", "EUR", new BigDecimal(400));
    }
}
