// Stand-in for the Easipay receipt server, which cannot be had here. On 127.0.0.1 it answers POST
// /EASICMSWEBAPI/processPayment, /EASICMSWEBAPI/processPaymentReceipt and /EASIQUEUEWEBAPI/checkTransaction
// with JSON code ("200" when accepted) and reason. It keeps each receipt by outlet, POS and slip; the customer
// pays a receipt at the kiosk a set time after it arrived, so checkTransaction answers status NA for a slip it
// does not hold, Pending before that time and Completed after it.
// Settings: easipay.port (8090), easipay.payAfterMs (10000).
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;

public class EasipayServerStandIn implements HttpHandler {

    private final HttpServer server;
    private final long payAfterMs;
    private final Map<String, Long> receivedAt = new ConcurrentHashMap<>();

    public EasipayServerStandIn(int port, long payAfterMs) throws IOException {
        this.payAfterMs = payAfterMs;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/EASICMSWEBAPI/processPayment", this);
        server.createContext("/EASICMSWEBAPI/processPaymentReceipt", this);
        server.createContext("/EASIQUEUEWEBAPI/checkTransaction", this);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        EasipayServerStandIn easipay = new EasipayServerStandIn(Integer.getInteger("easipay.port", 8090), Long.getLong("easipay.payAfterMs", 10000L));
        System.out.println("Easipay stand-in at " + easipay.getUrl());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JSONObject answer = new JSONObject();
        try (Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8")) {
            JSONObject request = JSON.parseObject(scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "{}");
            String key = request.getString("salesOutletCode") + "/" + request.getString("posNo") + "/" + request.getString("slipNo");
            boolean check = exchange.getRequestURI().getPath().endsWith("checkTransaction");
            if (request.getString("slipNo") == null || request.getString("slipNo").isEmpty()) {
                answer.put("code", "400");
                answer.put("reason", "slipNo is missing");
            } else if (!check && request.getBigDecimal("totalAmount") == null) {
                answer.put("code", "400");
                answer.put("reason", "totalAmount is missing");
            } else if (!check) {
                receivedAt.put(key, System.currentTimeMillis());
                answer.put("code", "200");
                answer.put("reason", "Accepted");
            } else {
                Long time = receivedAt.get(key);
                answer.put("code", "200");
                answer.put("reason", "");
                answer.put("status", time == null ? "NA" : System.currentTimeMillis() - time < payAfterMs ? "Pending" : "Completed");
            }
        } catch (RuntimeException ex) {
            answer.put("code", "400");
            answer.put("reason", "Unreadable request: " + ex.getMessage());
        }
        byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
