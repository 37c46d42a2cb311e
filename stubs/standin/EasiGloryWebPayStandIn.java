// Stand-in for the EasiGlory web-pay service (a JSON front of a cash device), which cannot be had here.
// It answers POST <base>/CreateConnection, /Status, /StartDeposit, /ConfirmDeposit and /CancelDeposit on
// 127.0.0.1: the customer's cash for a deposit is the notes that cover its value, the change is paid from a
// stock of EUR notes and coins, and a request without a readable actionTime (dd/MMM/yyyy HH.mm.ss) is refused.
// Settings: easiglory.port (8089), easiglory.pieces ("value=pieces,..." in euros; 20 of each by default).
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

public class EasiGloryWebPayStandIn implements HttpHandler {

    private static final String[] VALUES = {"0.01", "0.02", "0.05", "0.10", "0.20", "0.50", "1", "2", "5", "10", "20", "50", "100", "200"};
    private static final BigDecimal SMALLEST_NOTE = new BigDecimal(5);

    private final HttpServer server;
    private final TreeMap<BigDecimal, Integer> pieces = new TreeMap<>();
    private String machineStatus = "IDLE";
    private BigDecimal value = BigDecimal.ZERO;
    private Map<BigDecimal, Integer> inserted = new TreeMap<>();

    public EasiGloryWebPayStandIn(int port, String startPieces) throws IOException {
        for (String value : VALUES) {
            pieces.put(new BigDecimal(value), 20);
        }
        for (String entry : startPieces == null ? new String[0] : startPieces.split(",")) {
            if (entry.contains("=")) {
                pieces.put(new BigDecimal(entry.split("=")[0].trim()), Integer.valueOf(entry.split("=")[1].trim()));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/EasiGloryWebPay";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        EasiGloryWebPayStandIn service = new EasiGloryWebPayStandIn(Integer.getInteger("easiglory.port", 8089), System.getProperty("easiglory.pieces"));
        System.out.println("EasiGlory web-pay stand-in at " + service.getUrl());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JSONObject answer;
        try (Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8")) {
            JSONObject request = JSON.parseObject(scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "{}");
            answer = answer(path.substring(path.lastIndexOf('/') + 1), request);
        } catch (RuntimeException ex) {
            answer = refuse("Unreadable request: " + ex.getMessage());
        }
        byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JSONObject answer(String action, JSONObject request) {
        try {
            new SimpleDateFormat("dd/MMM/yyyy HH.mm.ss", Locale.US).parse(request.getString("actionTime"));
        } catch (Exception ex) {
            return refuse("Missing or unreadable actionTime");
        }
        JSONObject answer = new JSONObject();
        answer.put("status", "True");
        if ("CreateConnection".equals(action)) {
            return answer;
        } else if ("Status".equals(action)) {
            answer.put("machineStatus", machineStatus);
            answer.put("machineTotalDeposit", total(inserted));
            return answer;
        } else if ("StartDeposit".equals(action)) {
            BigDecimal depositValue = request.getBigDecimal("value");
            if (!"IDLE".equals(machineStatus)) {
                return refuse("Machine is busy");
            } else if (depositValue == null || depositValue.signum() <= 0) {
                return refuse("Invalid value");
            }
            value = depositValue;
            inserted = coverWithNotes(depositValue);
            add(inserted, 1);
            machineStatus = "DEPOSIT_WAIT";
            return answer;
        } else if ("ConfirmDeposit".equals(action) || "CancelDeposit".equals(action)) {
            if (!"DEPOSIT_WAIT".equals(machineStatus)) {
                return refuse("No deposit is waiting");
            }
            boolean confirm = "ConfirmDeposit".equals(action);
            BigDecimal owed = confirm ? total(inserted).subtract(value) : total(inserted);
            BigDecimal notPaid = owed.subtract(total(pay(owed)));
            machineStatus = "IDLE";
            inserted = new TreeMap<>();
            if (!confirm) {
                answer.put("cannotReturnAmount", notPaid);
                return answer;
            }
            answer.put("changeAmount", owed);
            if (notPaid.signum() != 0) {
                answer = refuse("Not enough change in the machine");
                answer.put("cannotDispenseAmount", notPaid);
            }
            return answer;
        }
        return refuse("Unknown action " + action);
    }

    private static JSONObject refuse(String message) {
        JSONObject answer = new JSONObject();
        answer.put("status", "False");
        answer.put("errorMessage", message);
        return answer;
    }

    // the largest notes up to the value, then the smallest note that covers the rest
    private Map<BigDecimal, Integer> coverWithNotes(BigDecimal amount) {
        Map<BigDecimal, Integer> notes = new TreeMap<>();
        BigDecimal rest = amount;
        for (BigDecimal note : pieces.descendingKeySet()) {
            while (note.compareTo(SMALLEST_NOTE) >= 0 && rest.compareTo(note) >= 0) {
                notes.merge(note, 1, Integer::sum);
                rest = rest.subtract(note);
            }
        }
        for (BigDecimal note : pieces.tailMap(SMALLEST_NOTE).keySet()) {
            if (rest.signum() > 0 && note.compareTo(rest) >= 0) {
                notes.merge(note, 1, Integer::sum);
                rest = BigDecimal.ZERO;
            }
        }
        return notes;
    }

    // pays out what the stock can of the amount, largest first
    private Map<BigDecimal, Integer> pay(BigDecimal amount) {
        Map<BigDecimal, Integer> out = new TreeMap<>();
        BigDecimal rest = amount;
        for (BigDecimal fv : pieces.descendingKeySet()) {
            int count = Math.min(rest.divideToIntegralValue(fv).intValue(), pieces.get(fv));
            if (count > 0) {
                out.put(fv, count);
                rest = rest.subtract(fv.multiply(new BigDecimal(count)));
            }
        }
        add(out, -1);
        return out;
    }

    private void add(Map<BigDecimal, Integer> cash, int sign) {
        for (Map.Entry<BigDecimal, Integer> entry : cash.entrySet()) {
            pieces.merge(entry.getKey(), sign * entry.getValue(), Integer::sum);
        }
    }

    private static BigDecimal total(Map<BigDecimal, Integer> cash) {
        BigDecimal total = BigDecimal.ZERO;
        for (Map.Entry<BigDecimal, Integer> entry : cash.entrySet()) {
            total = total.add(entry.getKey().multiply(new BigDecimal(entry.getValue())));
        }
        return total;
    }
}
