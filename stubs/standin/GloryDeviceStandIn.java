// Stand-in for the Glory cash machine (RBW-100 notes, devid 1; RCW-100 coins, devid 2) and its BrueBox SOAP
// service: the device cannot be had here. It serves the operations the POS posts at /axis2/services/BrueBoxService
// on 127.0.0.1, told apart by the SOAPAction header, keeps a EUR inventory, computes every answer from it and
// sends device events (NUL-terminated XML) to the POS's event port while it works.
// Settings: glory.port (8088), glory.eventPort (55561), glory.depositWaitMs (10000: how long the device waits in
// DEPOSIT WAIT before the customer's cash is counted), glory.pieces ("fv=pieces,..." in cents; 20 of each by
// default), glory.error (true: the device starts in ERROR until a ResetOperation).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class GloryDeviceStandIn implements HttpHandler {

    private static final String BRU_URI = "http://www.glory.co.jp/bruebox.xsd";
    private static final String SOAPENV_URI = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final int[] NOTES = {500, 1000, 2000, 5000, 10000, 20000};
    private static final int[] COINS = {1, 2, 5, 10, 20, 50, 100, 200};
    private static final int[] NOTE_UNITS = {4043, 4044, 4045, 4046, 4047, 4048};
    private static final int[] COIN_UNITS = {4043, 4044, 4045, 4046, 4047, 4048, 4054, 4055};
    private static final int IDLE = 1, DEPOSIT_WAIT = 3, COUNTING = 4, DISPENSE = 5, RESET = 8, ERROR = 13;

    private final HttpServer server;
    private final int eventPort;
    private final long depositWaitMs;
    private final TreeMap<Integer, Integer> pieces = new TreeMap<>();
    private final ExecutorService events = Executors.newSingleThreadExecutor();
    private int status;
    private boolean cancelRequested;
    private String lastResponse = "";

    public GloryDeviceStandIn(int port, int eventPort, long depositWaitMs, String startPieces, boolean error) throws IOException {
        this.eventPort = eventPort;
        this.depositWaitMs = depositWaitMs;
        this.status = error ? ERROR : IDLE;
        for (int fv : NOTES) {
            pieces.put(fv, 20);
        }
        for (int fv : COINS) {
            pieces.put(fv, 20);
        }
        for (String entry : startPieces == null ? new String[0] : startPieces.split(",")) {
            if (entry.contains("=")) {
                pieces.put(Integer.valueOf(entry.split("=")[0].trim()), Integer.valueOf(entry.split("=")[1].trim()));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/axis2/services/BrueBoxService", this);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/axis2/services/BrueBoxService";
    }

    public void stop() {
        server.stop(0);
        events.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        GloryDeviceStandIn device = new GloryDeviceStandIn(Integer.getInteger("glory.port", 8088), Integer.getInteger("glory.eventPort", 55561),
                Long.getLong("glory.depositWaitMs", 10000L), System.getProperty("glory.pieces"), Boolean.getBoolean("glory.error"));
        System.out.println("Glory device stand-in at " + device.getUrl());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String action = exchange.getRequestHeaders().getFirst("SOAPAction");
        String response;
        try (Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8")) {
            Document document = new SAXReader().read(new StringReader(scanner.useDelimiter("\\A").hasNext() ? scanner.next() : ""));
            response = answer(action == null ? "" : action.replace("\"", ""), document.getRootElement());
        } catch (Exception ex) {
            response = null;
        }
        byte[] bytes = (response == null ? "unreadable request" : response).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml;charset=UTF-8");
        exchange.sendResponseHeaders(response == null ? 500 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String action, Element request) throws InterruptedException {
        String body;
        if ("GetLastResponseOperation".equals(action)) {
            synchronized (this) {
                return envelope("<bru:GetLastResponseResponse bru:result=\"0\"><bru:LastResponse>"
                        + lastResponse.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                        + "</bru:LastResponse></bru:GetLastResponseResponse>");
            }
        } else if ("OpenOperation".equals(action) || "CloseOperation".equals(action)) {
            body = result(action.replace("Operation", "Response"), 0, "");
        } else if ("GetStatus".equals(action)) {
            body = status();
        } else if ("InventoryOperation".equals(action)) {
            body = inventory();
        } else if ("ChangeOperation".equals(action)) {
            body = change(Math.round(Double.parseDouble(find(request, "Amount").get(0).getTextTrim())));
        } else if ("ChangeCancelOperation".equals(action)) {
            body = changeCancel();
        } else if ("CashoutOperation".equals(action)) {
            body = cashout(find(request, "Denomination"));
        } else if ("ResetOperation".equals(action)) {
            body = reset();
        } else {
            return null;
        }
        String response = envelope(body);
        synchronized (this) {
            lastResponse = response;
        }
        return response;
    }

    private synchronized String status() {
        if (status == ERROR) {
            event("<GlyCashierEvent devid=\"1\" user=\"\"><eventError><ErrorCode>4097</ErrorCode><RecoveryURL>" + getUrl()
                    + "?recovery=1001</RecoveryURL></eventError></GlyCashierEvent>");
        }
        return "<bru:StatusResponse bru:result=\"0\"><Status><bru:Code>" + status + "</bru:Code></Status></bru:StatusResponse>";
    }

    private synchronized String inventory() {
        StringBuilder cash = new StringBuilder("<Cash bru:type=\"4\">");
        StringBuilder units = new StringBuilder();
        for (int devid = 1; devid <= 2; devid++) {
            int[] fvs = devid == 1 ? NOTES : COINS;
            int[] unitNos = devid == 1 ? NOTE_UNITS : COIN_UNITS;
            units.append("<CashUnits bru:devid=\"").append(devid).append("\">");
            for (int i = 0; i < fvs.length; i++) {
                cash.append(denomination(fvs[i], pieces.get(fvs[i])));
                units.append(unit(unitNos[i], denomination(fvs[i], pieces.get(fvs[i]))));
            }
            for (int unitNo : devid == 1 ? new int[]{4118, 4108, 4113} : new int[]{4084, 4165}) {
                units.append(unit(unitNo, ""));
            }
            units.append("</CashUnits>");
        }
        return "<bru:InventoryResponse bru:result=\"0\">" + cash + "</Cash>" + units + "</bru:InventoryResponse>";
    }

    private String change(long amount) throws InterruptedException {
        Map<Integer, Integer> deposit;
        synchronized (this) {
            if (status != IDLE) {
                return result("ChangeResponse", status == ERROR ? 100 : 3, "");
            }
            status = DEPOSIT_WAIT;
            cancelRequested = false;
            statusEvent(DEPOSIT_WAIT, 0);
            long end = System.currentTimeMillis() + depositWaitMs;
            while (!cancelRequested && System.currentTimeMillis() < end) {
                wait(Math.max(1, end - System.currentTimeMillis()));
            }
            if (cancelRequested) {
                status = IDLE;
                statusEvent(IDLE, 0);
                return result("ChangeResponse", 1, "");
            }
            deposit = coverWithNotes(amount);
            status = COUNTING;
            statusEvent(COUNTING, total(deposit));
            add(deposit, 1);
            Map<Integer, Integer> change = pay(total(deposit) - amount);
            String cash = cash(1, deposit);
            if (change == null) {
                add(deposit, -1);
                dispensed(deposit);
                return result("ChangeResponse", 10, cash + cash(2, deposit));
            }
            dispensed(change);
            return result("ChangeResponse", 0, cash + cash(2, change));
        }
    }

    private synchronized String changeCancel() {
        if (status != DEPOSIT_WAIT) {
            return result("ChangeCancelResponse", 11, "");
        }
        cancelRequested = true;
        notifyAll();
        return result("ChangeCancelResponse", 0, "");
    }

    private synchronized String cashout(List<Element> denominations) {
        if (status != IDLE) {
            return result("CashoutResponse", status == ERROR ? 100 : 3, "");
        }
        Map<Integer, Integer> out = new TreeMap<>();
        for (Element denomination : denominations) {
            int fv = (int) Math.round(Double.parseDouble(denomination.attributeValue("fv")));
            int piece = Integer.parseInt(find(denomination, "Piece").get(0).getTextTrim());
            out.merge(fv, piece, Integer::sum);
        }
        for (Map.Entry<Integer, Integer> entry : out.entrySet()) {
            if (!pieces.containsKey(entry.getKey()) || pieces.get(entry.getKey()) < entry.getValue()) {
                return result("CashoutResponse", 10, "");
            }
        }
        add(out, -1);
        dispensed(out);
        return result("CashoutResponse", 0, cash(2, out));
    }

    private synchronized String reset() {
        status = RESET;
        statusEvent(RESET, 0);
        status = IDLE;
        statusEvent(IDLE, 0);
        return result("ResetResponse", 0, "");
    }

    // the customer's cash: the largest notes up to the amount, then the smallest note that covers the rest
    private static Map<Integer, Integer> coverWithNotes(long amount) {
        Map<Integer, Integer> notes = new TreeMap<>();
        long rest = amount;
        for (int i = NOTES.length - 1; i >= 0; i--) {
            while (rest >= NOTES[i]) {
                notes.merge(NOTES[i], 1, Integer::sum);
                rest -= NOTES[i];
            }
        }
        for (int fv : NOTES) {
            if (rest > 0 && fv >= rest) {
                notes.merge(fv, 1, Integer::sum);
                rest = 0;
            }
        }
        return notes;
    }

    // the change from stock, largest denominations first; null when the stock cannot make it
    private Map<Integer, Integer> pay(long amount) {
        Map<Integer, Integer> out = new TreeMap<>();
        long rest = amount;
        for (int fv : pieces.descendingKeySet()) {
            int count = (int) Math.min(rest / fv, pieces.get(fv));
            if (count > 0) {
                out.put(fv, count);
                rest -= (long) count * fv;
            }
        }
        if (rest != 0) {
            return null;
        }
        add(out, -1);
        return out;
    }

    private void add(Map<Integer, Integer> cash, int sign) {
        for (Map.Entry<Integer, Integer> entry : cash.entrySet()) {
            pieces.merge(entry.getKey(), sign * entry.getValue(), Integer::sum);
        }
    }

    private static long total(Map<Integer, Integer> cash) {
        long total = 0;
        for (Map.Entry<Integer, Integer> entry : cash.entrySet()) {
            total += (long) entry.getKey() * entry.getValue();
        }
        return total;
    }

    // the cash goes out at the exit and is taken; then the device is idle again and reports its inventory
    private void dispensed(Map<Integer, Integer> cash) {
        status = DISPENSE;
        statusEvent(DISPENSE, total(cash));
        int devid = cash.keySet().stream().anyMatch(fv -> fv < NOTES[0]) ? 2 : 1;
        event("<GlyCashierEvent devid=\"" + devid + "\" user=\"\"><eventWaitForRemoving><DevicePositionId>2</DevicePositionId></eventWaitForRemoving></GlyCashierEvent>");
        event("<GlyCashierEvent devid=\"" + devid + "\" user=\"\"><eventRemoved><DevicePositionId>2</DevicePositionId></eventRemoved></GlyCashierEvent>");
        status = IDLE;
        statusEvent(IDLE, 0);
        event(inventory());
    }

    private static String cash(int type, Map<Integer, Integer> cash) {
        StringBuilder builder = new StringBuilder("<Cash bru:type=\"" + type + "\">");
        for (Map.Entry<Integer, Integer> entry : cash.entrySet()) {
            builder.append(denomination(entry.getKey(), entry.getValue()));
        }
        return builder.append("</Cash>").toString();
    }

    // status 0-4: empty, low, exist, high, full
    private static String denomination(int fv, int piece) {
        int st = piece == 0 ? 0 : piece <= 5 ? 1 : piece < 50 ? 2 : piece < 90 ? 3 : 4;
        return "<Denomination bru:cc=\"EUR\" bru:fv=\"" + fv + "\" bru:rev=\"0\" bru:devid=\"" + (fv < NOTES[0] ? 2 : 1)
                + "\"><bru:Piece>" + piece + "</bru:Piece><bru:Status>" + st + "</bru:Status></Denomination>";
    }

    private static String unit(int unitNo, String denominations) {
        return "<CashUnit bru:unitno=\"" + unitNo + "\" bru:st=\"0\">" + denominations + "</CashUnit>";
    }

    private static String result(String name, int result, String content) {
        return "<bru:" + name + " bru:result=\"" + result + "\">" + content + "</bru:" + name + ">";
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"" + SOAPENV_URI + "\" xmlns:bru=\"" + BRU_URI
                + "\"><soapenv:Body>" + body + "</soapenv:Body></soapenv:Envelope>";
    }

    private static List<Element> find(Element element, String name) {
        List<Element> found = new ArrayList<>();
        for (Element child : element.elements()) {
            if (name.equals(child.getName())) {
                found.add(child);
            }
            found.addAll(find(child, name));
        }
        return found;
    }

    private void statusEvent(int code, long amount) {
        event("<StatusChangeEvent><Status>" + code + "</Status><Amount>" + amount + "</Amount></StatusChangeEvent>");
    }

    // one connection per event; with no POS listening the event is skipped
    private void event(final String xml) {
        events.execute(() -> {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress("127.0.0.1", eventPort), 1000);
                OutputStream out = socket.getOutputStream();
                out.write(("<?xml version=\"1.0\"?><BbxEventRequest xmlns:bru=\"" + BRU_URI + "\">" + xml + "</BbxEventRequest>").getBytes(StandardCharsets.US_ASCII));
                out.write(0);
                out.flush();
            } catch (IOException ex) {
                // no POS listening
            }
        });
    }
}
