/*
 * Tests open FccgloryPayView.showDialog in two ways. Replenish dialogs run on a background task,
 * with the last argument true, and are driven by typing, clicking and closing the window. A sale
 * runs directly on the test thread and returns at once. Results are checked through the returned
 * map's msgId, payReceive and payChange, through the dialog's texts and label colours, and through
 * the inventory read back with FccglorypayApi.inventoryRequest. Device events reach the dialog on
 * port 55561, and binding a ServerSocket there afterwards proves the dialog has released that
 * port.
 */
package com.bririren.epbpayapi.fccglory;

import static com.bririren.epbpayapi.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.GloryDeviceStandIn;

// the Glory pay / replenish dialog against the device stand-in
class FccgloryPayViewTest {

    /**
     * The port is chosen once, and every device started in this class serves on it.
     */
    private static int port;
    private GloryDeviceStandIn device;

    @BeforeAll
    static void setUrl() throws Exception {
        port = freePort();
        System.setProperty("EASIPOSURL", "http://127.0.0.1:" + port + "/axis2/services/BrueBoxService");
    }

    @AfterEach
    void stopDevice() {
        closeWindows();
        device.stop();
    }

    private void startDevice(String pieces, boolean error) throws Exception {
        // pieces is a list of face value=count pairs that overrides the device's counts, and null
        // keeps the defaults. error is passed through to the device.
        device = new GloryDeviceStandIn(port, 55561, 1500, pieces, error);
    }

    private static FutureTask<Map<String, Object>> openReplenish() {
        return open(() -> FccgloryPayView.showDialog(false, "Admin", "7", BigDecimal.ZERO, true));
    }

    private static JDialog pay(String amount) throws Exception {
        JDialog dialog = dialogWith("IDLE");
        // The amount goes into the first editable field. The same dialog is returned so that tests
        // can go on to watch it.
        type(editableFields(dialog).get(0), amount);
        click(dialog, "Replenish");
        return dialog;
    }

    // the pay thread has ended when the pay button is enabled again; until then the dialog refuses to close
    private static void payEnded(JDialog dialog) throws Exception {
        waitUntil("pay ended", () -> find(dialog, javax.swing.AbstractButton.class, "Replenish").isEnabled());
    }

    // the dialog has no cancel button: closing its window runs the cancel action, refused until the pay thread has ended
    private static Map<String, Object> close(JDialog dialog, FutureTask<Map<String, Object>> task) throws Exception {
        // The close event is sent again on every poll because the dialog ignores it while the pay
        // thread runs. The loop stops once the task has a result.
        waitUntil("dialog closed", () -> {
            javax.swing.SwingUtilities.invokeLater(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
            return task.isDone();
        });
        return task.get(20, TimeUnit.SECONDS);
    }

    private static Map<String, Object> cancel(JDialog dialog, FutureTask<Map<String, Object>> task) throws Exception {
        Map<String, Object> result = close(dialog, task);
        assertEquals("Failed", result.get("msgId"));
        return result;
    }

    private static int pieces(int fv) {
        // The inventory is read fresh from the device on each call, matching the integer face
        // value against the first cash list. A value that is not found fails the test.
        ResponseBean responseBean = (ResponseBean) FccglorypayApi.inventoryRequest("Admin", "1", "?", false).get("responseBean");
        for (ResponseBean.Denomination denomination : responseBean.getBody().getInventoryResponse().getCashList().get(0).getDenominationList()) {
            if (Integer.parseInt(denomination.getFv()) == fv) {
                return denomination.getPiece().intValue();
            }
        }
        throw new AssertionError("no denomination " + fv);
    }

    @Test
    void openShowsStatusDenominationsAndUnitSums() throws Exception {
        // 5.00 is set to 3 pieces, and the 1.00 and 2.00 coins to 70 and 95.
        startDevice("500=3,100=70,200=95", false);
        FutureTask<Map<String, Object>> task = openReplenish();
        JDialog dialog = dialogWith("IDLE");
        // COFB appears once the inventory has been shown, so the texts read after this point are
        // complete.
        waitUntil("inventory", () -> texts(dialog).contains("COFB"));
        List<String> texts = texts(dialog);
        for (String text : Arrays.asList("5.00", "200.00", "0.01", "2.00", "CST", "MIX", "BOX1", "BOX2")) {
            assertTrue(texts.contains(text), text + " in " + texts);
        }
        // 103 is 3 pieces of 5.00 plus 20 pieces of each of the other five notes.
        assertTrue(texts.contains("103"), "CST sums the notes: " + texts);
        List<Color> colours = new ArrayList<>();
        for (String pieces : Arrays.asList("3", "20", "70", "95")) {
            // find takes the first label whose text matches, so "20" picks one of the default
            // counts.
            colours.add(find(dialog, JLabel.class, pieces).getBackground());
        }
        assertEquals(Arrays.asList(Color.yellow, Color.green, new Color(0, 255, 255), Color.blue), colours);
        cancel(dialog, task);
    }

    @Test
    void saleIsPaidAtOnceAndTheDialogClosesWithTheMoney() throws Exception {
        startDevice(null, false);
        // The sale of 10.50 takes in 15 and pays back 4.50 in change. The 10.00 note count rises
        // from 20 to 21, and the 2.00 coin falls from 20 to 18 as two of them go out.
        Map<String, Object> result = FccgloryPayView.showDialog(false, "Admin", "8", new BigDecimal("10.50"), false);
        assertEquals("OK", result.get("msgId"));
        assertEquals(0, new BigDecimal("15").compareTo((BigDecimal) result.get("payReceive")));
        assertEquals(0, new BigDecimal("4.5").compareTo((BigDecimal) result.get("payChange")));
        assertEquals(21, pieces(1000));
        assertEquals(18, pieces(200));
        // This only binds if the finished dialog has closed its event port.
        new ServerSocket(55561).close();
        Map<String, Object> large = FccgloryPayView.showDialog(false, "Admin", "9", new BigDecimal("1050"), false);
        // For 1050 the amount received equals the amount due, with no change.
        assertEquals(0, new BigDecimal("1050").compareTo((BigDecimal) large.get("payReceive")), "amount shown as 1,050.00");
    }

    @Test
    void emptyReplenishAmountIsRefused() throws Exception {
        startDevice(null, false);
        FutureTask<Map<String, Object>> task = openReplenish();
        JDialog dialog = pay("0");
        JDialog message = dialogWith("Please key in the replenish amount.");
        // The message dialog is closed first, because otherwise it would stand in the way of
        // closing the pay dialog.
        message.dispose();
        cancel(dialog, task);
    }

    @Test
    void voidWhileWaitingForCashCancelsTheChange() throws Exception {
        startDevice(null, false);
        FutureTask<Map<String, Object>> task = openReplenish();
        JDialog dialog = pay("10");
        waitUntil("deposit wait", () -> texts(dialog).contains("DEPOSIT WAIT"));
        // Voiding while the device waits for cash leaves the 10.00 note count at its default of
        // 20.
        click(dialog, "Void Replenish");
        waitUntil("cancelled", () -> texts(dialog).contains("Transaction cancelled."));
        assertEquals(20, pieces(1000));
        payEnded(dialog);
        cancel(dialog, task);
    }

    @Test
    void changeShortageIsShownAndTheDepositGoesBack() throws Exception {
        // Every coin is set to zero, so the change for 15.00 paid on 10.50 cannot be given.
        startDevice("1=0,2=0,5=0,10=0,20=0,50=0,100=0,200=0", false);
        FutureTask<Map<String, Object>> task = openReplenish();
        JDialog dialog = pay("10.50");
        waitUntil("shortage", () -> texts(dialog).contains("Change shortage: the machine cannot pay the change."));
        assertTrue(texts(dialog).contains("15.00"), "deposit shown from the device's event: " + texts(dialog));
        // The deposited 5.00 note goes back, so its count stays at 20.
        assertEquals(20, pieces(500));
        payEnded(dialog);
        cancel(dialog, task);
    }

    @Test
    void negativeAmountReturnsCash() throws Exception {
        startDevice(null, false);
        FutureTask<Map<String, Object>> task = openReplenish();
        // A negative amount is paid out instead of taken in, and closing afterwards reports OK.
        JDialog dialog = pay("-5");
        waitUntil("cash out", () -> texts(dialog).contains("exec CashoutAction OK"));
        assertEquals("OK", close(dialog, task).get("msgId"), "the cash went out");
    }

    @Test
    void payAndReturnThatCannotReachTheDeviceAreShownAsFailed() throws Exception {
        startDevice(null, false);
        FutureTask<Map<String, Object>> task = openReplenish();
        dialogWith("IDLE");
        // The device stops after the dialog is shown, so the next change request cannot reach it.
        device.stop();
        JDialog dialog = pay("10");
        waitUntil("pay failure", () -> texts(dialog).contains("Failed to execute the change request."));
        payEnded(dialog);
        cancel(dialog, task);
        // A second device and dialog check the same failure for a return. Their window is left to
        // the closing done in @AfterEach.
        startDevice(null, false);
        openReplenish();
        dialogWith("IDLE");
        device.stop();
        JDialog returnDialog = pay("-5");
        waitUntil("return failure", () -> texts(returnDialog).contains("Connection refused"));
    }

    @Test
    void deviceEventsUpdateStatusLinesAndInventory() throws Exception {
        startDevice(null, false);
        FutureTask<Map<String, Object>> task = openReplenish();
        JDialog dialog = dialogWith("IDLE");
        // 120 is six notes of 20 pieces each, summed on the CST line.
        waitUntil("inventory", () -> texts(dialog).contains("120"));
        RequestBean.Denomination denomination = new RequestBean.Denomination();
        denomination.setFv("2000");
        denomination.setPiece("4");
        RequestBean.Cash cash = new RequestBean.Cash();
        cash.getDenominationList().add(denomination);
        // Paying out 4 notes of 20.00 through the API raises device events. Those events must
        // lower that note to 16 and the sum to 116 without any action in the dialog.
        assertEquals("OK", FccglorypayApi.cashoutAction("Admin", "2", "?", Arrays.asList(cash)).get("msgId"));
        waitUntil("events", () -> texts(dialog).containsAll(Arrays.asList("Removed EXIT", "16", "116")));
        cancel(dialog, task);
    }

    @Test
    void eventConnectionsAreClosedOnceReadAndAResetOneIsLeft() throws Exception {
        startDevice(null, false);
        FutureTask<Map<String, Object>> task = openReplenish();
        dialogWith("IDLE");
        // This connection is closed with linger 0, so it ends with a reset; the dialog has to go
        // on listening afterwards.
        try (Socket reset = new Socket("127.0.0.1", 55561)) {
            Thread.sleep(300);
            reset.setSoLinger(true, 0);
        }
        try (Socket socket = new Socket("127.0.0.1", 55561)) {
            // The event request ends with a NUL byte. Shutting down output then lets the read
            // below see the dialog close its side after reading.
            socket.getOutputStream().write(("<BbxEventRequest><GlyCashierEvent devid=\"1\" user=\"\"><eventError><ErrorCode>17</ErrorCode><RecoveryURL>"
                    + device.getUrl() + "</RecoveryURL></eventError></GlyCashierEvent></BbxEventRequest>\0").getBytes(StandardCharsets.US_ASCII));
            socket.shutdownOutput();
            socket.setSoTimeout(5000);
            assertEquals(-1, socket.getInputStream().read(), "the POS closes its side");
        }
        // Error code 17 from the event is shown as errCode:0011.
        cancel(dialogWith("errCode:0011"), task);
    }

    @Test
    void deviceErrorShowsRecoveryScreenWithBackAndReset() throws Exception {
        startDevice(null, true);
        FutureTask<Map<String, Object>> task = openReplenish();
        // With the error flag set, the dialog opens on the recovery screen. Back returns to the
        // screen with the Replenish button.
        JDialog dialog = dialogWith("Reset");
        click(dialog, "Back");
        dialogWith("Replenish");
        // A status request makes the device send an error event, which the dialog shows as
        // errCode:1001.
        FccglorypayApi.statusRequestAction("Admin", "3", "?", false);
        waitUntil("error event", () -> texts(dialog).contains("errCode:1001"));
        // Reset ends the dialog with Failed, and the device status code reads 1 afterwards.
        click(dialog, "Reset");
        assertEquals("Failed", task.get(20, TimeUnit.SECONDS).get("msgId"));
        ResponseBean status = (ResponseBean) FccglorypayApi.statusRequestAction("Admin", "4", "?", false).get("responseBean");
        assertEquals(1, status.getBody().getStatusResponse().getStatus().getCode().intValue());
    }

    @Test
    void closingTheWindowFailsWithZeroAmountsAndReleasesTheEventPort() throws Exception {
        startDevice(null, false);
        FutureTask<Map<String, Object>> task = openReplenish();
        Map<String, Object> result = cancel(dialogWith("IDLE"), task);
        // A cancelled dialog reports both amounts as zero.
        assertEquals(BigDecimal.ZERO, result.get("payReceive"));
        assertEquals(BigDecimal.ZERO, result.get("payChange"));
        new ServerSocket(55561).close();
    }
}
