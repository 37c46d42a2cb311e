/*
 * Drives a remote deposit machine over JSON-over-HTTP, with the base URL passed into every call.
 * Each public method posts a JSON body carrying a formatted actionTime to the base URL plus "/"
 * plus an endpoint name, through the private httpPost. It then turns the outcome into a JSON
 * string with msgId and msg. httpPost reports the transport result as msgId OK, Fail or Timeout.
 * Callers parse the body only on OK, mapping a "status" of "True" to OK and otherwise copying
 * status and errorMessage. startDeposit, confirmDeposit and cancelDeposit each call checkStatus
 * first and post only if machineStatus fits, so each of them makes two requests.
 */
package com.bririren.epbpayapi.easiglorywebpay;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bririren.epbpayapi.utility.CLog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EasiglorywebpayApi {

    private static final String EMPTY = "";
    private static final String SLASH = "/";
    private static final String COMMA = ",";
    private static final String POST_METHOD = "POST";
    /**
     * Applied to both the connect and the read timeout in httpPost, so one request can wait up to
     * about 15 seconds to connect and again up to 15 seconds between reads.
     */
    private static final int MS_TIMEOUT = 15000;
    private static final String UTF8 = "UTF-8";
    private static final String MSG_ID = "msgId";
    private static final String MSG = "msg";
    private static final String OK = "OK";
    private static final String FAIL = "Fail";
    private static final String TIMEOUT = "Timeout";
    private static final String IDLE = "IDLE";
    private static final String DEPOSIT_WAIT = "DEPOSIT_WAIT";
    /**
     * Shared by every method to format actionTime as two-digit day, abbreviated month name,
     * four-digit year, then hours.minutes.seconds separated by dots; Locale.US keeps the month
     * names in English whatever the default locale is.
     */
    private static final SimpleDateFormat ddMMMyyyyHHmmssSimpleDateFormat = new SimpleDateFormat("dd/MMM/yyyy HH.mm.ss", Locale.US);
    private static final Log LOG = LogFactory.getLog(EasiglorywebpayApi.class);

    /**
     * Posts to the CreateConnection endpoint and returns {"msgId":"OK","msg":""} when the reply's
     * status is the string "True". Any other status is returned as msgId, with the reply's
     * errorMessage as msg. Transport failures from httpPost are passed through unchanged.
     */
    public static String createConnection(final String url, final Date actionTime) {
        JSONObject returnJSONObject = new JSONObject();
        try {
            final String callUrl = url + SLASH + "CreateConnection";
            JSONObject requestJSONObject = new JSONObject();
            requestJSONObject.put("actionTime", ddMMMyyyyHHmmssSimpleDateFormat.format(actionTime));
            Map<String, String> returnMapping = httpPost(callUrl, requestJSONObject.toString());
            // A msgId other than OK here is httpPost's Fail or Timeout, and its msg holds the
            // error text rather than a reply body.
            if (!OK.equals(returnMapping.get(MSG_ID))) {
                returnJSONObject.put(MSG_ID, returnMapping.get(MSG_ID));
                returnJSONObject.put(MSG, returnMapping.get(MSG));
                return returnJSONObject.toString();
            } else {
                String response = returnMapping.get(MSG);
                // A body that is empty or not a JSON object makes this parse or the following get
                // throw; the catch below turns that into msgId Fail.
                JSONObject responseJSONObject = JSON.parseObject(response);
                // Only the exact string "True" counts as success. Because of the cast, a status
                // sent as a JSON boolean would throw ClassCastException and end as Fail instead of
                // matching.
                if ("True".equals((String) responseJSONObject.get("status"))) {
                    returnJSONObject.put(MSG_ID, OK);
                    returnJSONObject.put(MSG, EMPTY);
                    return returnJSONObject.toString();
                } else {
                    returnJSONObject.put(MSG_ID, (String) responseJSONObject.get("status"));
                    returnJSONObject.put(MSG, (String) responseJSONObject.get("errorMessage"));
                    return returnJSONObject.toString();
                }
            }
        } catch (Throwable throwable) {
            returnJSONObject.put(MSG_ID, FAIL);
            returnJSONObject.put(MSG, throwable.getMessage());
            LOG.error("Failed to call createConnection", throwable);
            return returnJSONObject.toString();
        }
    }
    
    /**
     * Posts the amount to StartDeposit, but only after checkStatus reports msgId OK and
     * machineStatus IDLE. Otherwise it returns Fail with a fixed message and sends no deposit
     * request. The result shape matches createConnection.
     */
    public static String startDeposit(final String url, final BigDecimal transactionAmt, final Date actionTime) {
        JSONObject returnJSONObject = new JSONObject();
        try {
            String returnStatus = checkStatus(url, actionTime);
            JSONObject statusJSONObject = JSON.parseObject(returnStatus);
            // A failing status call and a non-idle machine both land here, so the status call's
            // own msg is not passed on to the caller.
            if (!OK.equals(statusJSONObject.get(MSG_ID)) || !IDLE.equals(statusJSONObject.get("machineStatus"))) {
                returnJSONObject.put(MSG_ID, FAIL);
                returnJSONObject.put(MSG, "Machine Status is not idle");
                return returnJSONObject.toString();
            }
            final String callUrl = url + SLASH + "StartDeposit";
            JSONObject requestJSONObject = new JSONObject();
            requestJSONObject.put("actionTime", ddMMMyyyyHHmmssSimpleDateFormat.format(actionTime));
            // The amount goes in as a BigDecimal, so it is written as a JSON number rather than as
            // a quoted string.
            requestJSONObject.put("value", transactionAmt);
            Map<String, String> returnMapping = httpPost(callUrl, requestJSONObject.toString());
            if (!OK.equals(returnMapping.get(MSG_ID))) {
                returnJSONObject.put(MSG_ID, returnMapping.get(MSG_ID));
                returnJSONObject.put(MSG, returnMapping.get(MSG));
                return returnJSONObject.toString();
            } else {
                String response = returnMapping.get(MSG);
                JSONObject responseJSONObject = JSON.parseObject(response);
                if ("True".equals((String) responseJSONObject.get("status"))) {
                    returnJSONObject.put(MSG_ID, OK);
                    returnJSONObject.put(MSG, EMPTY);
                    return returnJSONObject.toString();
                } else {
                    returnJSONObject.put(MSG_ID, (String) responseJSONObject.get("status"));
                    returnJSONObject.put(MSG, (String) responseJSONObject.get("errorMessage"));
                    return returnJSONObject.toString();
                }
            }
        } catch (Throwable throwable) {
            returnJSONObject.put(MSG_ID, FAIL);
            returnJSONObject.put(MSG, throwable.getMessage());
            LOG.error("Failed to call startDeposit", throwable);
            return returnJSONObject.toString();
        }
    }

    /**
     * Posts to ConfirmDeposit only when checkStatus reports msgId OK and machineStatus
     * DEPOSIT_WAIT. On success it also returns changeAmount and cannotDispenseAmount whenever the
     * reply contains them.
     */
    public static String confirmDeposit(final String url, final Date actionTime) {
        JSONObject returnJSONObject = new JSONObject();
        try {
            String returnStatus = checkStatus(url, actionTime);
            JSONObject statusJSONObject = JSON.parseObject(returnStatus);
            if (!OK.equals(statusJSONObject.get(MSG_ID)) || !DEPOSIT_WAIT.equals(statusJSONObject.get("machineStatus"))) {
                returnJSONObject.put(MSG_ID, FAIL);
                returnJSONObject.put(MSG, "You can not confirm deposit");
                return returnJSONObject.toString();
            }
            final String callUrl = url + SLASH + "ConfirmDeposit";
            JSONObject requestJSONObject = new JSONObject();
            requestJSONObject.put("actionTime", ddMMMyyyyHHmmssSimpleDateFormat.format(actionTime));
            Map<String, String> returnMapping = httpPost(callUrl, requestJSONObject.toString());
            if (!OK.equals(returnMapping.get(MSG_ID))) {
                returnJSONObject.put(MSG_ID, returnMapping.get(MSG_ID));
                returnJSONObject.put(MSG, returnMapping.get(MSG));
                return returnJSONObject.toString();
            } else {
                String response = returnMapping.get(MSG);
                JSONObject responseJSONObject = JSON.parseObject(response);
                if ("True".equals((String) responseJSONObject.get("status"))) {
                    returnJSONObject.put(MSG_ID, OK);
                    returnJSONObject.put(MSG, EMPTY);
                    // Optional fields are copied only when present; getBigDecimal accepts either a
                    // JSON number or a numeric string.
                    if (responseJSONObject.containsKey("changeAmount")) {
                        returnJSONObject.put("changeAmount", responseJSONObject.getBigDecimal("changeAmount"));
                    }
                    if (responseJSONObject.containsKey("cannotDispenseAmount")) {
                        returnJSONObject.put("cannotDispenseAmount", responseJSONObject.getBigDecimal("cannotDispenseAmount"));
                    }
                    return returnJSONObject.toString();
                } else {
                    // On a non-True status, cannotDispenseAmount is still passed on but
                    // changeAmount is not.
                    returnJSONObject.put(MSG_ID, (String) responseJSONObject.get("status"));
                    returnJSONObject.put(MSG, (String) responseJSONObject.get("errorMessage"));
                    if (responseJSONObject.containsKey("cannotDispenseAmount")) {
                        returnJSONObject.put("cannotDispenseAmount", responseJSONObject.getBigDecimal("cannotDispenseAmount"));
                    }
                    return returnJSONObject.toString();
                }
            }
        } catch (Throwable throwable) {
            returnJSONObject.put(MSG_ID, FAIL);
            returnJSONObject.put(MSG, throwable.getMessage());
            LOG.error("Failed to call confirmDeposit", throwable);
            return returnJSONObject.toString();
        }
    }
    
    /**
     * Posts to CancelDeposit under the same DEPOSIT_WAIT precondition as confirmDeposit. It passes
     * on cannotReturnAmount whenever the reply contains it, whether the status is True or not.
     */
    public static String cancelDeposit(final String url, final Date actionTime) {
        JSONObject returnJSONObject = new JSONObject();
        try {
            String returnStatus = checkStatus(url, actionTime);
            JSONObject statusJSONObject = JSON.parseObject(returnStatus);
            if (!OK.equals(statusJSONObject.get(MSG_ID)) || !DEPOSIT_WAIT.equals(statusJSONObject.get("machineStatus"))) {
                returnJSONObject.put(MSG_ID, FAIL);
                returnJSONObject.put(MSG, "You can not cancel deposit");
                return returnJSONObject.toString();
            }
            final String callUrl = url + SLASH + "CancelDeposit";
            JSONObject requestJSONObject = new JSONObject();
            requestJSONObject.put("actionTime", ddMMMyyyyHHmmssSimpleDateFormat.format(actionTime));
            Map<String, String> returnMapping = httpPost(callUrl, requestJSONObject.toString());
            if (!OK.equals(returnMapping.get(MSG_ID))) {
                returnJSONObject.put(MSG_ID, returnMapping.get(MSG_ID));
                returnJSONObject.put(MSG, returnMapping.get(MSG));
                return returnJSONObject.toString();
            } else {
                String response = returnMapping.get(MSG);
                JSONObject responseJSONObject = JSON.parseObject(response);
                if ("True".equals((String) responseJSONObject.get("status"))) {
                    returnJSONObject.put(MSG_ID, OK);
                    returnJSONObject.put(MSG, EMPTY);
                    if (responseJSONObject.containsKey("cannotReturnAmount")) {
                        returnJSONObject.put("cannotReturnAmount", responseJSONObject.getBigDecimal("cannotReturnAmount"));
                    }
                    return returnJSONObject.toString();
                } else {
                    returnJSONObject.put(MSG_ID, (String) responseJSONObject.get("status"));
                    returnJSONObject.put(MSG, (String) responseJSONObject.get("errorMessage"));
                    if (responseJSONObject.containsKey("cannotReturnAmount")) {
                        returnJSONObject.put("cannotReturnAmount", responseJSONObject.getBigDecimal("cannotReturnAmount"));
                    }
                    return returnJSONObject.toString();
                }
            }
        } catch (Throwable throwable) {
            returnJSONObject.put(MSG_ID, FAIL);
            returnJSONObject.put(MSG, throwable.getMessage());
            LOG.error("Failed to call cancelDeposit", throwable);
            return returnJSONObject.toString();
        }
    }

    /**
     * Posts to the Status endpoint and is also the pre-check for the three deposit calls. Those
     * calls read machineStatus from its returned JSON and compare it with IDLE or DEPOSIT_WAIT.
     */
    public static String checkStatus(final String url, final Date actionTime) {
        JSONObject returnJSONObject = new JSONObject();
        try {
            final String callUrl = url + SLASH + "Status";
            JSONObject requestJSONObject = new JSONObject();
            requestJSONObject.put("actionTime", ddMMMyyyyHHmmssSimpleDateFormat.format(actionTime));
            Map<String, String> returnMapping = httpPost(callUrl, requestJSONObject.toString());
            if (!OK.equals(returnMapping.get(MSG_ID))) {
                returnJSONObject.put(MSG_ID, returnMapping.get(MSG_ID));
                returnJSONObject.put(MSG, returnMapping.get(MSG));
                return returnJSONObject.toString();
            } else {
                String response = returnMapping.get(MSG);
                JSONObject responseJSONObject = JSON.parseObject(response);
                if ("True".equals((String) responseJSONObject.get("status"))) {
                    returnJSONObject.put(MSG_ID, OK);
                    returnJSONObject.put(MSG, EMPTY);
                    // machineTotalDeposit and machineStatus are copied as strings and only when
                    // present. If machineStatus is absent, the deposit pre-checks see null and
                    // refuse to proceed.
                    if (responseJSONObject.containsKey("machineTotalDeposit")) {
                        returnJSONObject.put("machineTotalDeposit", responseJSONObject.getString("machineTotalDeposit"));
                    }
                    if (responseJSONObject.containsKey("machineStatus")) {
                        returnJSONObject.put("machineStatus", responseJSONObject.getString("machineStatus"));
                    }
                    return returnJSONObject.toString();
                } else {
                    // The machine fields are copied on a non-True status as well, but the deposit
                    // pre-checks still reject this case because msgId is not OK.
                    returnJSONObject.put(MSG_ID, (String) responseJSONObject.get("status"));
                    returnJSONObject.put(MSG, (String) responseJSONObject.get("errorMessage"));
                    if (responseJSONObject.containsKey("machineTotalDeposit")) {
                        returnJSONObject.put("machineTotalDeposit", responseJSONObject.getString("machineTotalDeposit"));
                    }
                    if (responseJSONObject.containsKey("machineStatus")) {
                        returnJSONObject.put("machineStatus", responseJSONObject.getString("machineStatus"));
                    }
                    return returnJSONObject.toString();
                }
            }
        } catch (Throwable throwable) {
            returnJSONObject.put(MSG_ID, FAIL);
            returnJSONObject.put(MSG, throwable.getMessage());
            LOG.error("Failed to call checkStatus", throwable);
            return returnJSONObject.toString();
        }
    }

    /**
     * Sends one POST and reports the result as a map. It returns msgId OK with the raw body on
     * HTTP 200, and Fail with the code and error body on any other code. Socket timeouts, unknown
     * hosts and socket errors return Timeout, and any other Exception returns Fail with its text.
     * URL, request and response are logged to the "easipos" file log.
     */
    private static Map<String, String> httpPost(final String tradeUrl, final String requestDataJson) {
        Map<String, String> returnMapping = new HashMap<>();
        HttpURLConnection connection = null;
        try {
            CLog.fLogToFile("easipos", "call URL:" + tradeUrl);
            URL url = new URL(tradeUrl);
            connection = (HttpURLConnection) url.openConnection();
            // Output must be enabled, or getOutputStream below cannot be used to send the JSON
            // body.
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod(POST_METHOD);
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            connection.setRequestProperty("Cache-Control", "no-cache");
            connection.setReadTimeout(MS_TIMEOUT);
            connection.setConnectTimeout(MS_TIMEOUT);

            connection.connect();
            // A null or empty body is skipped and nothing is written, but every caller in this
            // class passes a non-empty JSON object.
            if (requestDataJson != null && requestDataJson.length() != 0) {
                CLog.fLogToFile("easipos", "Request Data:" + requestDataJson);
                OutputStream out = connection.getOutputStream();
                out.write(requestDataJson.getBytes(UTF8));
                out.flush();
                out.close();
            }
            // Only code 200 counts as success; any other code, other 2xx codes included, takes the
            // error branch.
            if (connection.getResponseCode() == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), UTF8));
                StringBuilder sb = new StringBuilder(EMPTY);
                String lines;
                // readLine drops line terminators, so a multi-line body is joined without
                // newlines; JSON parsing still works on the joined text.
                while ((lines = reader.readLine()) != null) {
                    lines = new String(lines.getBytes(UTF8), UTF8);
                    sb.append(lines);
                }
                String jsonReturn = sb.toString();
                CLog.fLogToFile("easipos", "Response Data:" + sb);
                reader.close();
                connection.disconnect();
                returnMapping.put(MSG_ID, OK);
                returnMapping.put(MSG, jsonReturn);
                return returnMapping;
            } else {
                // getErrorStream can be null when the server sent no error body; the empty stream
                // then makes msg stay empty instead of throwing.
                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getErrorStream() != null ? connection.getErrorStream() : new ByteArrayInputStream(new byte[0]), UTF8));
                String line = EMPTY;
                String msg = EMPTY;
                // Reads until readLine returns null, appending each line with no separator, like
                // the success branch.
                while (line != null) {
                    line = in.readLine();
                    if (line != null) {
                        msg += line;
                    }
                }
                in.close();
                CLog.fLogToFile("easipos", "Network Error,ResponseCode=" + connection.getResponseCode() + " msg=" + msg);
                returnMapping.put(MSG_ID, FAIL);
                returnMapping.put(MSG, "Network Error,ResponseCode=" + connection.getResponseCode() + " msg=" + msg);
                return returnMapping;
            }
        } catch (SocketTimeoutException ex) {
            returnMapping.put(MSG_ID, TIMEOUT);
            returnMapping.put(MSG, TIMEOUT);
            CLog.fLogToFile("easipos", ex.toString());
            return returnMapping;
        } catch (UnknownHostException ex) {
            returnMapping.put(MSG_ID, TIMEOUT);
            returnMapping.put(MSG, "unkowned");
            CLog.fLogToFile("easipos", ex.toString());
            return returnMapping;
        } catch (SocketException ex) {
            returnMapping.put(MSG_ID, TIMEOUT);
            returnMapping.put(MSG, "can not connect");
            CLog.fLogToFile("easipos", ex.toString());
            return returnMapping;
        } catch (Exception ex) {
            returnMapping.put(MSG_ID, FAIL);
            returnMapping.put(MSG, ex.toString());
            CLog.fLogToFile("easipos", ex.toString());
            return returnMapping;
        } finally {
            // Runs on every path, including the early returns, so the connection is released even
            // when the success branch never reached its own disconnect.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
