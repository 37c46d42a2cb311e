/*
 * Sends an HTTP request with an optional JSON body and returns the result as a map. MSG_ID holds
 * OK, Fail or Timeout, and MSG holds the response body or an error text. Each step is logged
 * through CLog under the vendor name: the URL, the request body, and the response or error. A
 * non-200 status reads the error stream. Exceptions become map entries instead of propagating, and
 * the finally block disconnects on every path.
 */
package com.bririren.epbpayapi.utility;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

public class HttpPayUtils {

    /**
     * Keys of the returned map; callers check MSG_ID before using MSG.
     */
    public static final String MSG_ID = "msgId";
    public static final String MSG = "msg";
    public static final String POST_METHOD = "POST";
    public static final String GET_METHOD = "GET";

    private static final String UTF8 = "UTF-8";
    private static final String EMPTY = "";
    private static final String OK = "OK";
    private static final String FAIL = "Fail";
    private static final String TIMEOUT = "Timeout";


    /**
     * @param tradeUrl       提交的加密响应数据的网关
     * @param httpMethod     提交方式 GET POST
     * @param timeOut        超时时间
     * @param requestDataJson 请求参数
     */
    public static Map<String, String> callHttpMethod(String tradeUrl, String httpMethod, int timeOut, String vendor, String requestDataJson) {

        Map<String, String> returnMapping = new HashMap<>();
        HttpURLConnection connection = null;
        try {
            //记录请求报文
            CLog.fLogToFile(vendor,"call URL:"+ tradeUrl);
            // A null or empty body is neither logged nor written, but the connection is still
            // opened with output enabled.
            if (requestDataJson != null && requestDataJson.length() != 0) {
                CLog.fLogToFile(vendor,"Request Data:" + requestDataJson);
            }
            // 建立URL之间的连接
            URL url = new URL(tradeUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod(httpMethod);
            connection.setUseCaches(false);
            //启用URL重定向
            connection.setInstanceFollowRedirects(true);
            //设置header里面的参数这里格式是JSON不是key-value的格式
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            connection.setRequestProperty("Cache-Control", "no-cache");
            // timeOut is in milliseconds and bounds both connecting and each read; under
            // HttpURLConnection, 0 means no limit.
            connection.setReadTimeout(timeOut);
            connection.setConnectTimeout(timeOut);
            // 连接
            connection.connect();
            if (requestDataJson != null && requestDataJson.length() != 0) {
                //把参数写入到conn里面
                OutputStream out = connection.getOutputStream();
                out.write(requestDataJson.getBytes("UTF-8"));
                out.flush();
                out.close();
            }
            String lines;
            // getResponseCode sends the request and reads the status. Only exactly 200 counts as
            // success, so 201 or 204 take the error branch.
            if (connection.getResponseCode() == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), UTF8));
                StringBuilder sb = new StringBuilder(EMPTY);
                while ((lines = reader.readLine()) != null) {
                    // readLine strips line breaks, so a multi-line body is joined without
                    // separators.
                    lines = new String(lines.getBytes(UTF8), UTF8);
                    sb.append(lines);
                }
                String jsonReturn = sb.toString();
                //记录返回报文
                CLog.fLogToFile(vendor, "Response Data:" + sb);
                reader.close();
                connection.disconnect();
                returnMapping.put(MSG_ID, OK);
                returnMapping.put(MSG, jsonReturn);
                return returnMapping;
            } else {
                //记录网络请求错误信息
                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getErrorStream() != null ? connection.getErrorStream() : new ByteArrayInputStream(new byte[0]), UTF8));
                String line = "";
                String msg = "";
                while (line != null) {
                    line = in.readLine();
                    if (line != null) {

                        msg += line;
                    }
                }
                in.close();
                CLog.fLogToFile(vendor, "Network Error,ResponseCode=" + connection.getResponseCode() + " msg=" + msg);
                returnMapping.put(MSG_ID, FAIL);
                returnMapping.put(MSG, "Network Error,ResponseCode=" + connection.getResponseCode() + " msg=" + msg);
                return returnMapping;
            }
        } catch (SocketTimeoutException ex) {

            // Timeout, unknown host and socket failures all report TIMEOUT and differ only in MSG.
            // The catch of Exception must stay after these specific catches, which the compiler
            // enforces.
            returnMapping.put(MSG_ID, TIMEOUT);
            returnMapping.put(MSG, "Timeout");
            CLog.fLogToFile(vendor,ex.toString());
            return returnMapping;
        } catch (UnknownHostException ex) {
            returnMapping.put(MSG_ID, TIMEOUT);
            returnMapping.put(MSG, "unkowned");
            CLog.fLogToFile(vendor,ex.toString());
            return returnMapping;
        } catch (SocketException ex) {
            returnMapping.put(MSG_ID, TIMEOUT);
            returnMapping.put(MSG, "can not connect");
            CLog.fLogToFile(vendor,ex.toString());
            return returnMapping;
        } catch (Exception ex) {
            returnMapping.put(MSG_ID, FAIL);
            returnMapping.put(MSG, ex.toString());
            CLog.fLogToFile(vendor,ex.toString());
            return returnMapping;
        } finally {
            // Runs after each return above, including the success path that already disconnected.
            if (connection != null) {
                connection.disconnect();
            }
        }


    }


}
