/*
 * Each test runs FccgloryManagementView.showDialog on a background task, reads and edits the
 * dialog's table, presses its buttons, and then checks the map the dialog returns under msgId,
 * colletedMoney, msg and returnKey. The @BeforeAll step points the device web service URL at a
 * free local port. It also writes a persistence file naming an in-memory H2 database, so the
 * dialog and the test's own JDBC connection see the same rows. A test gets its device either
 * through open or directly, and @AfterEach closes the windows before stopping that device.
 */
package com.bririren.epbpayapi.fccglory;

import static com.bririren.epbpayapi.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.io.File;
import java.io.FileWriter;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.bririren.framework.ApplicationHome;
import com.bririren.pst.entity.PosShopFloat;

import standin.GloryDeviceStandIn;

// the float collection dialog against the device stand-in and an in-memory H2 database
class FccgloryManagementViewTest {

    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, so the rows the
     * dialog writes are still there when the test opens its own connection to query them.
     */
    private static final String DB_URL = "jdbc:h2:mem:epbpos;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:float_collection.sql'";
    /**
     * The port is picked once for the class, so the URL set below stays valid for every device
     * started in later tests.
     */
    private static int port;
    private GloryDeviceStandIn device;

    @BeforeAll
    static void settings(@TempDir File folder) throws Exception {
        port = freePort();
        System.setProperty("EASIPOSURL", "http://127.0.0.1:" + port + "/axis2/services/BrueBoxService");
        System.setProperty("EASIPOSHOMECURRID", "EUR");
        File persistence = new File(folder, "persistence.properties");
        try (FileWriter writer = new FileWriter(persistence)) {
            // The empty password is why the test's DriverManager call further down passes "".
            writer.write("url=" + DB_URL + "\nuser=sa\n");
        }
        System.setProperty("persistenceConfigFilePath", persistence.getPath());
        System.setProperty("appConfigFolderPath", folder.getPath());
    }

    @AfterEach
    void stopDevice() {
        // Windows are closed before the device stops, so a dialog still open after a failed
        // assertion cannot go on calling the device.
        closeWindows();
        device.stop();
    }

    private FutureTask<Map<String, Object>> open(String approveEmpId, boolean error) throws Exception {
        // "20000=3" gives the 200.00 banknote 3 pieces, while the other denominations keep the
        // counts given in the total comment below; the error flag is passed through to the device.
        device = new GloryDeviceStandIn(port, 55561, 100, "20000=3", error);
        PosShopFloat posShopFloat = new PosShopFloat();
        // The single float entry asks for 5 pieces of 2.00, which shows up as the default pieces
        // of the 2.00 coin row, for a default total of 10.00.
        posShopFloat.setNoteAmt(new BigDecimal("2"));
        posShopFloat.setNoteQty(5);
        final ApplicationHome applicationHome = new ApplicationHome("EPBPAYAPI", "eng", "04", "03", "Admin");
        return com.bririren.epbpayapi.SwingTestSupport.open(
                () -> FccgloryManagementView.showDialog(applicationHome, "SHOP001", approveEmpId, Arrays.asList(posShopFloat)));
    }

    // total notes 3 x 200 + 20 x (100+50+20+10+5), coins 20 x 3.88
    private static JDialog opened() throws Exception {
        // The total works out as 600 + 20 x 185 = 4,300 for the notes plus 20 x 3.88 = 77.60 for
        // the coins. Waiting for that text means the inventory has been loaded into the table.
        return dialogWith("4,377.60");
    }

    private static JTable table(JDialog dialog) {
        // get() throws when the dialog holds no table, which fails the test at once.
        return (JTable) components(dialog).stream().filter(c -> c instanceof JTable).findFirst().get();
    }

    private static void editCollectPiece(JTable table, int row, String value) throws Exception {
        // The edit runs on the event thread, and stopCellEditing commits the text so that the
        // table's own check of the value takes effect.
        SwingUtilities.invokeAndWait(() -> {
            table.editCellAt(row, 4);
            ((JTextComponent) table.getEditorComponent()).setText(value);
            table.getCellEditor().stopCellEditing();
        });
    }

    @Test
    void openListsInventoryWithDefaultAndCollectPieces() throws Exception {
        FutureTask<Map<String, Object>> task = open("EMP1", false);
        JTable table = table(opened());
        // There are 14 rows: six notes and eight coins.
        assertEquals(14, table.getRowCount());
        // The columns read as kind, value, pieces held, default pieces and collect pieces. The
        // 200.00 note has no default, so all 3 of its pieces are to be collected.
        assertEquals(Arrays.asList("Banknote", new BigDecimal("200.00"), java.math.BigInteger.valueOf(3), java.math.BigInteger.ZERO, java.math.BigInteger.valueOf(3)),
                Arrays.asList(table.getValueAt(0, 0), table.getValueAt(0, 1), table.getValueAt(0, 2), table.getValueAt(0, 3), table.getValueAt(0, 4)));
        // The 2.00 coin holds 20 pieces and keeps 5 as its default, which leaves 20 - 5 = 15 to
        // collect.
        assertEquals(Arrays.asList("Coin", new BigDecimal("2.00"), java.math.BigInteger.valueOf(5), java.math.BigInteger.valueOf(15)),
                Arrays.asList(table.getValueAt(6, 0), table.getValueAt(6, 1), table.getValueAt(6, 3), table.getValueAt(6, 4)));
        // 10.00 is the default total, and 4,367.60 is 4,377.60 - 10.00, the amount to collect.
        assertTrue(texts(opened()).containsAll(Arrays.asList("10.00", "4,367.60")), texts(opened()).toString());
        click(opened(), "Cancel");
        assertEquals("Failed", task.get(20, TimeUnit.SECONDS).get("msgId"));
    }

    @Test
    void collectPieceAboveThePiecesHeldIsRefusedAndTheTotalFollowsAnEdit() throws Exception {
        FutureTask<Map<String, Object>> task = open("EMP1", false);
        JDialog dialog = opened();
        JTable table = table(dialog);
        // 4 is more than the 3 pieces held, so the cell keeps 3. The edit to 1 is accepted and
        // lowers the total by 2 x 200, from 4,367.60 to 3,967.60.
        editCollectPiece(table, 0, "4");
        assertEquals(java.math.BigInteger.valueOf(3), table.getValueAt(0, 4));
        editCollectPiece(table, 0, "1");
        assertEquals(java.math.BigInteger.ONE, table.getValueAt(0, 4));
        assertTrue(texts(dialog).contains("3,967.60"), texts(dialog).toString());
        click(dialog, "Cancel");
        task.get(20, TimeUnit.SECONDS);
    }

    @Test
    void okCollectsFromTheDeviceAndRecordsTheCollection() throws Exception {
        FutureTask<Map<String, Object>> task = open("EMP1", false);
        JDialog dialog = opened();
        // Collecting 2 of the 3 notes of 200 gives 4,367.60 - 200 = 4,167.60.
        editCollectPiece(table(dialog), 0, "2");
        click(dialog, "OK");
        Map<String, Object> result = task.get(20, TimeUnit.SECONDS);
        assertEquals("OK", result.get("msgId"));
        assertEquals(0, new BigDecimal("4167.60").compareTo((BigDecimal) result.get("colletedMoney")));
        assertTrue(((String) result.get("msg")).contains("200*2"), (String) result.get("msg"));
        ResponseBean inventory = (ResponseBean) FccglorypayApi.inventoryRequest("Admin", "1", "?", false).get("responseBean");
        // The 200 note is the sixth entry in the device's denomination list, and after the cash
        // out it holds 3 - 2 = 1 piece.
        ResponseBean.Denomination note200 = inventory.getBody().getInventoryResponse().getCashList().get(0).getDenominationList().get(5);
        assertEquals("20000", note200.getFv());
        assertEquals(1, note200.getPiece().intValue());
        try (Connection connection = DriverManager.getConnection(DB_URL, "sa", "");
             ResultSet rs = connection.createStatement().executeQuery("SELECT m.COLLECTION_AMT, COUNT(*), SUM(d.COLLECT_PIECE) FROM FLOAT_COLLECTION m"
                     + " JOIN FLOAT_COLLECTION_DTL d ON d.MAS_REC_KEY = m.REC_KEY WHERE m.REC_KEY = " + result.get("returnKey") + " GROUP BY m.COLLECTION_AMT")) {
            assertTrue(rs.next());
            assertEquals(0, new BigDecimal("4167.60").compareTo(rs.getBigDecimal(1)));
            assertEquals(14, rs.getInt(2));
            // The sum is 2 for the 200 note, 20 each for the five other notes, 15 for the 2.00
            // coin and 20 each for the seven other coins, which matches the 14 detail rows.
            assertEquals(2 + 20 * 5 + 15 + 20 * 7, rs.getInt(3));
        }
    }

    @Test
    void collectionThatCannotBeRecordedIsShownInRedAndNotReportedDone() throws Exception {
        FutureTask<Map<String, Object>> task = open("EMP1", false);
        JDialog dialog = opened();
        String settings = System.getProperty("persistenceConfigFilePath");
        // Pointing the settings path at a file that does not exist makes the recording step fail
        // after the device has paid out. The finally block puts the path back for the tests that
        // follow.
        System.setProperty("persistenceConfigFilePath", settings + ".missing");
        try {
            click(dialog, "OK");
            assertEquals(Color.red, find(dialogWith("Failed."), JLabel.class, "Failed.").getForeground());
        } finally {
            System.setProperty("persistenceConfigFilePath", settings);
        }
        click(dialog, "Cancel");
        // The dialog stays open after the failure, and cancelling it still reports Failed.
        assertEquals("Failed", task.get(20, TimeUnit.SECONDS).get("msgId"));
    }

    @Test
    void refusalOfTheWebServiceIsShownInRed() throws Exception {
        // An empty approver id makes OK fail with the refusal text shown in red.
        FutureTask<Map<String, Object>> task = open("", false);
        JDialog dialog = opened();
        click(dialog, "OK");
        JLabel message = find(dialogWith("No approver for the float collection"), JLabel.class, "No approver for the float collection");
        assertEquals(Color.red, message.getForeground());
        click(dialog, "Cancel");
        assertEquals("Failed", task.get(20, TimeUnit.SECONDS).get("msgId"));
    }

    @Test
    void inventoryThatCannotBeReadIsShownInRed() throws Exception {
        // The device is stopped before the dialog opens, so the inventory read fails, the dialog
        // shows Failed. in red and OK stays disabled.
        device = new GloryDeviceStandIn(port, 55561, 100, null, false);
        device.stop();
        final ApplicationHome applicationHome = new ApplicationHome("EPBPAYAPI", "eng", "04", "03", "Admin");
        FutureTask<Map<String, Object>> task = com.bririren.epbpayapi.SwingTestSupport.open(
                () -> FccgloryManagementView.showDialog(applicationHome, "SHOP001", "EMP1", new java.util.ArrayList<>()));
        JDialog dialog = dialogWith("Failed.");
        assertEquals(Color.red, find(dialog, JLabel.class, "Failed.").getForeground());
        assertFalse(find(dialog, javax.swing.JButton.class, "OK").isEnabled());
        click(dialog, "Cancel");
        assertEquals("Failed", task.get(20, TimeUnit.SECONDS).get("msgId"));
    }

    @Test
    void deviceFailureOfTheCashOutIsShownInRed() throws Exception {
        // With the error flag set, the cash out fails and the device's "device error" text is
        // shown.
        FutureTask<Map<String, Object>> task = open("EMP1", true);
        JDialog dialog = opened();
        click(dialog, "OK");
        assertEquals(Color.red, find(dialogWith("device error"), JLabel.class, "device error").getForeground());
        click(dialog, "Cancel");
        assertEquals("Failed", task.get(20, TimeUnit.SECONDS).get("msgId"));
    }
}
