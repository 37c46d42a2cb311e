/*
 * Each FccglorypayApi action is called against one device shared by the whole class. The device is
 * started in @BeforeAll, with EASIPOSURL set to its URL, and stopped in @AfterAll. Results are
 * read from the returned map's msgId, msg and result keys. The raw XML of the device's last answer
 * comes through lastResponse. The test that stops the device restarts it in a finally block, so
 * tests that run after it still find the device at the same port.
 */
package com.bririren.epbpayapi.fccglory;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Duration;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.bririren.epbpayapi.SwingTestSupport;
import com.sun.net.httpserver.HttpServer;

import standin.GloryDeviceStandIn;

// the change request of the main and the device calls the POS makes, against the device stand-in
class FccglorypayApiTest {

    private static int port;
    private static GloryDeviceStandIn device;

    @BeforeAll
    static void startDevice() throws Exception {
        port = SwingTestSupport.freePort();
        device = new GloryDeviceStandIn(port, 55561, 100, null, false);
        System.setProperty("EASIPOSURL", device.getUrl());
    }

    @AfterAll
    static void stopDevice() {
        device.stop();
    }

    private static String lastResponse() {
        // The last response is read through its own request, which must itself succeed before its
        // text is returned.
        Map<String, Object> last = FccglorypayApi.getLastResponseRequestAction("Admin", "9", "?");
        assertEquals("OK", last.get("msgId"));
        return (String) last.get("LastResponse");
    }

    @Test
    void mainRequestsChangeFor400Cents() {
        // main asks for change. The last answer then lists face value 500 under Cash type 1 and
        // face value 100 under Cash type 2.
        FccglorypayApi.main(new String[0]);
        String last = lastResponse();
        assertTrue(last.contains("ChangeResponse bru:result=\"0\""), last);
        assertTrue(last.contains("<Cash bru:type=\"1\"><Denomination bru:cc=\"EUR\" bru:fv=\"500\""), last);
        assertTrue(last.contains("<Cash bru:type=\"2\"><Denomination bru:cc=\"EUR\" bru:fv=\"100\""), last);
    }

    @Test
    void openAndCloseReachTheDeviceAndItsLastResponseIsRead() {
        // Open and close return null when they succeed.
        assertNull(FccglorypayApi.openRequestAction("Admin", "1", "?", "Admin"));
        assertTrue(lastResponse().contains("OpenResponse"));
        assertNull(FccglorypayApi.closeRequestAction("Admin", "2", "?"));
        assertTrue(lastResponse().contains("CloseResponse"));
    }

    @Test
    void changeCancelWithNothingWaitingFailsWithItsResult() {
        // With no change pending, the cancel reports Failed and passes the device's result 11
        // through.
        Map<String, Object> response = FccglorypayApi.changeCancelRequestAction("Admin", "3", "?");
        assertEquals("Failed", response.get("msgId"));
        assertEquals("11", response.get("result"));
    }

    @Test
    void cashoutOfMoreThanHeldIsRefusedAsShortage() {
        RequestBean.Denomination denomination = new RequestBean.Denomination();
        denomination.setFv("20000.00");
        // 21 pieces of the 200 note is more than the device holds, so it answers result 10 with
        // the text change shortage.
        denomination.setPiece("21");
        RequestBean.Cash cash = new RequestBean.Cash();
        cash.getDenominationList().add(denomination);
        Map<String, Object> response = FccglorypayApi.cashoutAction("Admin", "4", "?", java.util.Collections.singletonList(cash));
        assertEquals("change shortage", response.get("msg"));
        assertEquals("10", response.get("result"));
    }

    @Test
    void failedPostsAreReportedAsTheyAreNotAsUnreadableAnswers() throws Exception {
        device.stop();
        try {
            Map<String, Object> refused = FccglorypayApi.statusRequestAction("Admin", "5", "?", false);
            // A refused connection gives msgId "unhandle exception" with the exception text as
            // msg.
            assertEquals("unhandle exception", refused.get("msgId"));
            assertEquals("Connection refused", refused.get("msg"));
            // A server that answers with no content makes the action report Failed rather than a
            // parse error.
            HttpServer empty = SwingTestSupport.noContentServer(port);
            try {
                assertEquals("Failed", FccglorypayApi.changeCancelRequestAction("Admin", "6", "?").get("msgId"));
            } finally {
                empty.stop(0);
            }
            try (AutoCloseable silent = SwingTestSupport.silentPort(port)) {
                // A port that accepts but never answers must give "timeout" within 25 seconds.
                assertEquals("timeout", assertTimeoutPreemptively(Duration.ofSeconds(25),
                        () -> FccglorypayApi.inventoryRequest("Admin", "7", "?", false)).get("msgId"), "the connect times out");
            }
        } finally {
            // A new device replaces the stopped one, so later tests and @AfterAll still have one
            // to use.
            device = new GloryDeviceStandIn(port, 55561, 100, null, false);
        }
    }
}
