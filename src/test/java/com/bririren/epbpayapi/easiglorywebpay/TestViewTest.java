/*
 * Tests the TestView dialog end to end and the EasiglorywebpayApi calls directly, against an
 * EasiGloryWebPayStandIn service and two port fixtures from SwingTestSupport. The dialog test
 * opens the dialog on its own thread through Main.main and types the URL and amount into the two
 * editable fields. It then reads back the last line each button adds. The other tests call the API
 * with a fresh Date and check msgId and amounts in the parsed JSON.
 */
package com.bririren.epbpayapi.easiglorywebpay;

import static com.bririren.epbpayapi.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import standin.EasiGloryWebPayStandIn;

// the EasiGlory web-pay test dialog and the API it drives, against the web-pay stand-in
class TestViewTest {

    private EasiGloryWebPayStandIn service;

    /**
     * Windows are closed first so a dialog left by a failed test cannot block the next. service
     * stays null in the test that uses only the port fixtures.
     */
    @AfterEach
    void stop() {
        closeWindows();
        if (service != null) {
            service.stop();
        }
    }

    /**
     * Clicks a button and returns the line it added to the result area, the first JTextArea in the
     * dialog.
     */
    private static String press(JDialog dialog, String button) throws Exception {
        JTextArea area = (JTextArea) components(dialog).stream().filter(c -> c instanceof JTextArea).findFirst().get();
        // The line count is taken before the click. Each result ends with a newline, so one
        // finished call raises the count by one, from 1 to 2 on an empty area.
        int lines = area.getLineCount();
        click(dialog, button);
        waitUntil(button + " answer", () -> area.getLineCount() > lines);
        // split drops the empty string after the final newline, so the last element is the newest
        // result.
        String[] all = area.getText().split("\n");
        return all[all.length - 1];
    }

    @Test
    void dialogRunsADepositWithChangeAndShowsRefusals() throws Exception {
        // Port 0 lets the service take any free port; getUrl gives the address typed into the
        // dialog.
        service = new EasiGloryWebPayStandIn(0, null);
        open(() -> {
            Main.main(new String[0]);
            return null;
        });
        JDialog dialog = dialogWith("CreateConnection");
        // The URL field comes first and the amount field second, the order TestView adds them in.
        List<JTextComponent> fields = editableFields(dialog);
        type(fields.get(0), service.getUrl());
        type(fields.get(1), "12.30");
        assertEquals("CreateConnection: {\"msg\":\"\",\"msgId\":\"OK\"}", press(dialog, "CreateConnection"));
        assertTrue(press(dialog, "StartDeposit").contains("\"msgId\":\"OK\""));
        String status = press(dialog, "Status");
        // Asking 12.30 against 15 deposited, confirming gives 15 - 12.30 = 2.70 change. A second
        // StartDeposit while waiting is refused.
        assertTrue(status.contains("\"machineStatus\":\"DEPOSIT_WAIT\"") && status.contains("\"machineTotalDeposit\":\"15\""), status);
        assertTrue(press(dialog, "StartDeposit").contains("Machine Status is not idle"));
        assertTrue(press(dialog, "ConfirmDeposit").contains("\"changeAmount\":2.70"));
        // Once the deposit is confirmed, both a second confirm and a cancel are refused.
        assertTrue(press(dialog, "ConfirmDeposit").contains("You can not confirm deposit"));
        assertTrue(press(dialog, "CancelDeposit").contains("You can not cancel deposit"));
        // A non-numeric amount never reaches the API; TestView reports it itself.
        type(fields.get(1), "abc");
        assertEquals("StartDeposit: Amount is not a number: abc", press(dialog, "StartDeposit"));
        // An empty URL comes back as a Fail answer rather than an exception.
        type(fields.get(0), "");
        assertTrue(press(dialog, "Status").contains("\"msgId\":\"Fail\""));
    }

    @Test
    void changeTheMachineCannotPayIsReportedAndACancelledDepositGoesBack() throws Exception {
        // The second argument lists values from 0.01 to 2, each set to 0. With it, confirming a 7
        // deposit is expected to give msgId False and 3 that cannot be dispensed.
        service = new EasiGloryWebPayStandIn(0, "0.01=0,0.02=0,0.05=0,0.10=0,0.20=0,0.50=0,1=0,2=0");
        String url = service.getUrl();
        assertEquals("OK", JSON.parseObject(EasiglorywebpayApi.startDeposit(url, new BigDecimal("7"), new Date())).get("msgId"));
        JSONObject confirm = JSON.parseObject(EasiglorywebpayApi.confirmDeposit(url, new Date()));
        assertEquals("False", confirm.get("msgId"));
        // compareTo ignores scale, so 3 and 3.00 count as equal.
        assertEquals(0, new BigDecimal("3").compareTo(confirm.getBigDecimal("cannotDispenseAmount")));
        assertEquals("OK", JSON.parseObject(EasiglorywebpayApi.startDeposit(url, new BigDecimal("30"), new Date())).get("msgId"));
        JSONObject cancel = JSON.parseObject(EasiglorywebpayApi.cancelDeposit(url, new Date()));
        assertEquals("OK", cancel.get("msgId"));
        assertEquals(0, BigDecimal.ZERO.compareTo(cancel.getBigDecimal("cannotReturnAmount")));
        assertEquals("IDLE", JSON.parseObject(EasiglorywebpayApi.checkStatus(url, new Date())).get("machineStatus"));
    }

    @Test
    void anEmptyAnswerOrASilentServiceIsAFailureOfTheCall() throws Exception {
        // One free port serves both halves: first a server replying 204 with no body, then, after
        // it stops, a port that takes no connections.
        int port = freePort();
        HttpServer empty = noContentServer(port);
        try {
            JSONObject answer = JSON.parseObject(EasiglorywebpayApi.createConnection("http://127.0.0.1:" + port, new Date()));
            assertEquals("Fail", answer.get("msgId"));
            // An empty 204 answer is reported as a network error carrying the code and an empty
            // message.
            assertEquals("Network Error,ResponseCode=204 msg=", answer.get("msg"));
        } finally {
            empty.stop(0);
        }
        try (AutoCloseable silent = silentPort(port)) {
            // assertTimeoutPreemptively aborts the call after 25 seconds, so a hang fails the test
            // instead of stalling it.
            assertEquals("Timeout", JSON.parseObject(assertTimeoutPreemptively(Duration.ofSeconds(25),
                    () -> EasiglorywebpayApi.checkStatus("http://127.0.0.1:" + port, new Date()))).get("msgId"), "the connect times out");
        }
    }
}
