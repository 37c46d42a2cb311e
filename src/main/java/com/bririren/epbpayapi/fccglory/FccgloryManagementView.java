/*
 * Runs a modal cash-collection dialog. It asks a cash device for its inventory and lists each
 * denomination with the pieces held, the float to keep and the pieces to collect, and the user can
 * edit only the collect count. On OK a worker thread checks device status, has a web service
 * approve the total, sends a cash-out request for the chosen pieces, then writes a master row and
 * one detail row per denomination in one local transaction before closing. The worker leaves its
 * outcome in isCancelled, returnMsg, colletedMoney and returnKey, which showDialog reads once the
 * modal dialog has been disposed.
 */
package com.bririren.epbpayapi.fccglory;

import com.bririren.ap.ReturnValueManager;
import com.bririren.epbpayapi.utility.CLog;
import com.bririren.epbtable.utl.EpbCTblChangedListener;
import com.bririren.epbtable.utl.EpbCTblModel;
import com.bririren.epbtable.utl.EpbCtblCommonUtility;
import com.bririren.framework.ApplicationHome;
import com.bririren.framework.BundleControl;
import com.bririren.persistence.LocalPersistence;
import com.bririren.persistence.utl.BusinessUtility;
import com.bririren.pst.entity.EpSysConstant;
import com.bririren.pst.entity.PosShopFloat;
import com.ipt.epbfrw.EpbSharedObjects;
import com.ipt.epbtls.EpbApplicationUtility;
import com.ipt.epbwsc.EpbWebServiceConsumer;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FccgloryManagementView extends javax.swing.JPanel implements EpbCTblChangedListener {

    /**
     * Builds the view, wraps it in an ownerless modal dialog and blocks in setVisible until the
     * dialog is disposed, either by disposeContainer after a saved collection or by cancel. The
     * returned map has msgId "OK" only when isCancelled was cleared, plus msg, colletedMoney
     * (spelled as here, so callers must use that key) and returnKey. Because the method is static
     * synchronized, a caller on another thread waits until the first dialog closes.
     */
    public static synchronized Map<String, Object> showDialog(ApplicationHome applicationHome, String shopId, String approveEmpId, List<PosShopFloat> floatList) {
        final FccgloryManagementView view = new FccgloryManagementView(applicationHome, shopId, approveEmpId, floatList);
        final JDialog dialog = new JDialog((Frame) null, true);
        // Closing the window frame is routed to the cancel action below instead of closing
        // directly, so the table properties are saved and the same cancel path runs.
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                view.getCancelAction().actionPerformed(null);
            }
        });
        dialog.getContentPane().add(view);
        dialog.pack();
        dialog.setLocationRelativeTo(null);
        dialog.setTitle("Glory");
        dialog.setAlwaysOnTop(true);
        dialog.setVisible(true);
        // Reached once the modal dialog is gone; the fields read below were last written by the
        // worker thread in collect.
        Map<String, Object> returnMap = new HashMap<String, Object>();
        returnMap.put("msgId", view.isCancelled ? "Failed" : "OK");
        returnMap.put("msg", view.returnMsg);
        returnMap.put("colletedMoney", view.colletedMoney);
        returnMap.put("returnKey", view.returnKey);
        return returnMap;
    }

    public void cleanup() {
    }

    /**
     * Row selection needs no handling in this view.
     */
    public void lineSelectedChanged(String tableName, int rowIndex) {
    }

    /**
     * Keeps the Collect total in step with edits without re-summing all rows. It parses the
     * displayed total with commas removed, subtracts original × face value and adds edited × face
     * value. Example: a total of 1,500.00 and face value 100.00 edited from 3 to 5 gives 1500 −
     * 300 + 500 = 1,700.00. Because it works from the text field, that field's format must stay
     * parseable by BigDecimal once commas are stripped.
     */
    public void columnUpdated(String tableName, String columnName, int rowIndex, Object originalValue, Object editedValue) {
        LOG.info("tableName:" + tableName + ",columnName:" + columnName + ",rowIndex:" + rowIndex + ",originalValue:" + originalValue + ",editedValue:" + editedValue);
        if ("collectPiece".equals(columnName)) {
            DenominationView denominationView = (DenominationView) denominationTableModel.getDataList().get(rowIndex);
            BigDecimal totalCollect = new BigDecimal(totalCollectAmtTextField.getText().replaceAll(",", ""));
            totalCollect = totalCollect.subtract(new BigDecimal(originalValue + "").multiply(denominationView.getFvId())).add(new BigDecimal(editedValue + "").multiply(denominationView.getFvId()));
            totalCollectAmtTextField.setText(EpbSharedObjects.getAmountFormat().format(totalCollect));
        }
    }

    /**
     * Guards edits to collectPiece. A null value, or one greater than the pieces the device holds
     * for that row, is refused; with 8 pieces held, 8 passes and 9 is refused. A value that is not
     * a number makes the BigDecimal constructor throw. Edits to any other column pass here.
     */
    public boolean updateAllowed(String tableName, String columnName, int rowIndex, Object editingValue) {
        if ("collectPiece".equals(columnName)) {
            DenominationView denominationView = (DenominationView) denominationTableModel.getDataList().get(rowIndex);
            if (editingValue == null || new BigDecimal(denominationView.getPiece()).compareTo(new BigDecimal(editingValue + "")) < 0) {
                return false;
            }
        }
        return true;
    }

    private javax.swing.Action getCancelAction() {
        return cancelAction;
    }

    /**
     * Runs collect on a new thread so the device and web-service calls do not block the Swing
     * event thread; each call starts its own thread.
     */
    private void doOK() {
        Thread thread = new Thread(new Runnable() {

            public void run() {
                collect();
            }
        });
        thread.start();
    }

    /**
     * Does the whole collection in a fixed order, and a failure at any step stops the rest. The
     * order is: device status check, approval by floatHandoverCheck, a check that no row collects
     * more than it holds, the cash-out request, parsing of what the device reports as paid out,
     * then persistDenominationViewList and closing the dialog. Both actions are disabled meanwhile
     * and re-enabled in the finally block, so after a failure the user can retry or cancel.
     */
    private void collect() {
        cancelAction.setEnabled(false);
        okAction.setEnabled(false);
        adjustProgressBar(true, bundle.getString("MESSAGE_CHECK_STATUS"));
        try {
            // A non-OK status aborts before any cash moves. Known result codes become bundle
            // messages, and any other code is shown as it is. If the map holds no result, equals
            // throws and the outer catch shows MESSAGE_FAIL.
            Map<String, Object> returnMap = FccglorypayApi.statusRequestAction(applicationHome.getUserId(), System.currentTimeMillis() + "", "?", true);
            if (!"OK".equals(returnMap.get("msgId"))) {
                String responseResult = (String) returnMap.get("result");
                String msg;
                if (responseResult.equals("1")) {
                    msg = bundle.getString("MESSAGE_RESULT_CANCEL");
                } else if (responseResult.equals("10")) {
                    msg = bundle.getString("MESSAGE_RESULT_SHORTAGE");
                } else if (responseResult.equals("11")) {
                    msg = bundle.getString("MESSAGE_RESULT_EXCLUDIVE_ERR");
                } else if (responseResult.equals("12")) {//Inventory error
                    msg = bundle.getString("MESSAGE_RESULT_INVENTORY_ERROR");
                } else if (responseResult.equals("33")) {
                    msg = bundle.getString("MESSAGE_RESULT_ILLEGAL_DENOMI_ERR");
                } else if (responseResult.equals("34")) {
                    msg = bundle.getString("MESSAGE_RESULT_SHORTAGE_STK_ERR");
                } else if (responseResult.equals("99")) {
                    msg = bundle.getString("MESSAGE_RESULT_INTERNAL_ERR");
                } else if (responseResult.equals("100")) {
                    msg = bundle.getString("MESSAGE_RESULT_MACHINE_ERR");
                } else {
                    msg = responseResult;
                }
                receiveCompleteResponse(false, msg);
                return;
            }
            // floatHandoverCheck shows its own message when it refuses, so this only returns; the
            // finally block still resets the progress bar and actions.
            if (!floatHandoverCheck()) {
                return;
            }
            adjustProgressBar(true, bundle.getString("MESSAGE_CASH_OUT"));
            try {
                LOG.info("Thread sleep 1 second");
                Thread.sleep(1000);
                LOG.info("******cash out******");
                // The request carries a single Cash entry of type "2" holding every row whose
                // collect count is above zero; rows collecting zero are left out. Face values are
                // sent times 100, so 20.00 becomes "2000.00", and devid carries the row's
                // denomination type character.
                List<RequestBean.Cash> cashList = new ArrayList<RequestBean.Cash>();
                RequestBean.Cash cash = new RequestBean.Cash();
                cash.setType("2");
                List<Object> list = denominationTableModel.getDataList();
                List<RequestBean.Denomination> denominationList = new ArrayList<RequestBean.Denomination>();
                for (Object entity : list) {
                    DenominationView denominationView = (DenominationView) entity;
                    // Any row collecting more pieces than it holds aborts the whole request before
                    // anything is sent.
                    if (denominationView.getPiece().compareTo(denominationView.getCollectPiece()) < 0) {
                        receiveCompleteResponse(false, bundle.getString("MESSAGE_COLLECT_MORE_PIECE"));
                        return;
                    }
                    if (BigInteger.ZERO.compareTo(denominationView.getCollectPiece()) < 0) {
                        RequestBean.Denomination denomination = new RequestBean.Denomination();
                        // The currency code comes from the EASIPOSHOMECURRID system property;
                        // System.getProperty gives null when it is unset.
                        denomination.setCc(System.getProperty("EASIPOSHOMECURRID"));
                        denomination.setFv(denominationView.getFvId().multiply(HUNDRED) + "");
                        denomination.setRev("?");
                        denomination.setDevid(denominationView.getDenominationType() + "");
                        denomination.setPiece(denominationView.getCollectPiece() + "");
                        denomination.setStatus("0");
                        denominationList.add(denomination);
                    }
                }
                cash.setDenominationList(denominationList);
                cashList.add(cash);
                // Falls back to the user id "Admin" when no shared user id is set; the current
                // time in milliseconds is passed as the second argument.
                Map<String, Object> response = FccglorypayApi.cashoutAction(EpbSharedObjects.getUserId() == null ? "Admin" : EpbSharedObjects.getUserId(), System.currentTimeMillis() + "", "?", cashList);
                receiveCompleteResponse(true, "");
                System.out.println("msgId=" + response.get("msgId") + ",msg=" + response.get("msg"));
                if ("OK".equals(response.get("msgId"))) {
                    receiveCompleteResponse(true, "");
                    BigDecimal totalCollectedMoney = ZERO;
                    String message = "";
                    ResponseBean responseBean = (ResponseBean) response.get("responseBean");
                    // Totals what the device reports as paid out, not what was requested: each
                    // reported face value (in hundredths) times its pieces, divided by 100. It
                    // also builds a summary such as "Coins (1*5,0.5*2),Banknote (20*3)", where
                    // type "2" is labelled Coins and every other type Banknote. Example: fv "2000"
                    // with piece 3 adds 60 to the total and "20*3" to the text. Dividing by 100
                    // always terminates, so the unrounded divide cannot throw.
                    for (ResponseBean.Cash xCash : responseBean.getBody().getCashoutResponse().getCashList()) {
                        String type = xCash.getType();
                        if (message != null && message.length() != 0) {
                            message += ",";
                        }
                        if ("2".equals(type)) {
                            message += "Coins (";
                        } else {
                            message += "Banknote (";
                        }
                        int i = 0;
                        for (ResponseBean.Denomination xDenomination : xCash.getDenominationList()) {
                            String fvId = xDenomination.getFv();
                            BigDecimal piece = xDenomination.getPiece();
                            totalCollectedMoney = totalCollectedMoney.add(piece.multiply(new BigDecimal(fvId)).divide(HUNDRED));
                            if (i == 0) {
                                message += new BigDecimal(fvId).divide(HUNDRED) + "*" + piece;
                            } else {
                                message += "," + new BigDecimal(fvId).divide(HUNDRED) + "*" + piece;
                            }
                            i = i + 1;
                        }
                        message += ")";
                    }
                    // These fields are what showDialog returns. returnKey is the negated current
                    // time in milliseconds and becomes the master record key; the detail keys
                    // count down from it.
                    colletedMoney = totalCollectedMoney;
                    returnMsg = message;
                    isCancelled = false;
                    returnKey = new BigDecimal(System.currentTimeMillis() * -1);
                    CLog.fLogToFile("easipos", "Total collected money:" + colletedMoney);
                    CLog.fLogToFile("easipos", returnMsg);
                    // If saving fails after the device has accepted the cash-out, isCancelled is
                    // set back so showDialog reports Failed, and the dialog stays open showing
                    // MESSAGE_FAIL.
                    if (persistDenominationViewList(returnKey)) {
                        disposeContainer();
                    } else {
                        isCancelled = true;
                        receiveCompleteResponse(false, bundle.getString("MESSAGE_FAIL"));
                    }
                } else {
                    // A refused cash-out shows the device's message and clears the collected
                    // amount and summary; isCancelled is left unchanged.
                    receiveCompleteResponse(false, (String) response.get("msg"));
                    CLog.fLogToFile("easipos", (String) response.get("msg"));
                    colletedMoney = ZERO;
                    returnMsg = "";
                }
            } catch (Throwable throwable) {
                // Catches failures from the cash-out phase, logs them and shows MESSAGE_FAIL.
                LOG.error("Failed to exec OK action", throwable);
                receiveCompleteResponse(false, bundle.getString("MESSAGE_FAIL"));
            }

        } catch (Throwable ex) {
            // Catches failures from the status request and approval steps in the same way.
            LOG.error("Failed to exec OK action", ex);
            receiveCompleteResponse(false, bundle.getString("MESSAGE_FAIL"));
        } finally {
            // Runs on every path, including after the dialog was disposed. It hides the bar,
            // brings back the message card and re-enables both actions.
            adjustProgressBar(false, null);
            cancelAction.setEnabled(true);
            okAction.setEnabled(true);
        }
    }

    /**
     * Sends the approver id and the total to be collected to the common web-service action, and
     * the server accepts or refuses the collection. The total is the sum of collect pieces × face
     * value over all rows: 3 × 20.00 + 2 × 0.50 = 61.00. For approver E01 that gives the parameter
     * string "APPROVE_EMP_ID^=^E01^TOTAL_AMT^=^61.00". A null reply shows MESSAGE_ERR_WEBSERVICES,
     * and a message id other than "OK" shows the server's message. Either case returns false,
     * which stops collect.
     */
    private boolean floatHandoverCheck() {
        List<Object> list = denominationTableModel.getDataList();
        BigDecimal totalCollectedMoney = BigDecimal.ZERO;
        for (Object entity : list) {
            DenominationView denominationView = (DenominationView) entity;
            totalCollectedMoney = totalCollectedMoney.add(new BigDecimal(denominationView.getCollectPiece()).multiply(denominationView.getFvId()));
        }
        String parameter = "APPROVE_EMP_ID^=^" + approveEmpId + "^" + "TOTAL_AMT^=^" + totalCollectedMoney;
        ReturnValueManager returnValueManager = new EpbWebServiceConsumer().consumeCommonWsInterface(
                /*Character set*/EpbSharedObjects.getCharset(),
                /*action*/"commonWsAction",
                /*doing*/"GLORY_COLLECT_CHECK",
                /*header*/"XPOS",
                /*siteNum*/EpbSharedObjects.getSiteNum(),
                /*orgId*/applicationHome.getOrgId(),
                /*locId*/applicationHome.getLocId(),
                /*userId*/applicationHome.getUserId(),
                /*parameters*/parameter,
                null, null, null, null, null, null, null, null, null);
        if (returnValueManager == null) {
            receiveCompleteResponse(false, bundle.getString("MESSAGE_ERR_WEBSERVICES"));
            return false;
        } else if (!"OK".equals(returnValueManager.getMsgID())) {
            receiveCompleteResponse(false, returnValueManager.getMsg());
            return false;
        }
        return true;
    }

    /**
     * Saves one collection as one transaction on a new local connection with auto-commit off. It
     * writes a FLOAT_COLLECTION master row keyed by denominationKey with the collected total, then
     * one FLOAT_COLLECTION_DTL row per table row, including rows collecting zero. An insert
     * returning false rolls back and returns false. An exception also rolls back, ignores a
     * failing rollback, logs and returns false. The connection is closed on every path.
     */
    private boolean persistDenominationViewList(BigDecimal denominationKey) {
        Connection connection = null;
        try {
            connection = LocalPersistence.getNewConnection();
            connection.setAutoCommit(false);
            Date today = BusinessUtility.today();
            int count = 0;
            // The master total is the sum of face value × collect pieces taken from the table, not
            // from the device's reply; 20.00 × 3 plus 0.50 × 2 is 61.00.
            BigDecimal totalAmt = ZERO;
            List<Object> list = denominationTableModel.getDataList();
            for (Object entity : list) {
                DenominationView denominationView = (DenominationView) entity;
                BigDecimal collectAmt = denominationView.getFvId().multiply(new BigDecimal(denominationView.getCollectPiece()));
                totalAmt = totalAmt.add(collectAmt);
            }
            String masSql = "INSERT INTO FLOAT_COLLECTION(REC_KEY, USER_ID, COLLECTION_DATE, COLLECTION_AMT, CREATE_DATE) VALUES(?, ?, ?, ?, ?)";
            String dtlSql = "INSERT INTO FLOAT_COLLECTION_DTL(MAIN_REC_KEY, MAS_REC_KEY, REC_KEY, LINE_NO, DENOMINATION_TYPE, DENOMINATION, FLOAT_PIECE, RESERVE_PIECE, COLLECT_PIECE, COLLECTION_AMT) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            // COLLECTION_DATE takes the business date from BusinessUtility.today(), while
            // CREATE_DATE is the current clock time.
            if (!EpbApplicationUtility.execute(masSql, Arrays.asList(new Object[]{denominationKey, applicationHome.getUserId(), today, totalAmt, new Date()}), connection)) {
                connection.rollback();
                return false;
            }
            for (Object entity : list) {
                count++;
                BigDecimal dtlKey = denominationKey.subtract(new BigDecimal(count));
                DenominationView denominationView = (DenominationView) entity;
                BigDecimal collectAmt = denominationView.getFvId().multiply(new BigDecimal(denominationView.getCollectPiece()));
                if (!EpbApplicationUtility.execute(dtlSql, Arrays.asList(new Object[]{denominationKey, denominationKey, dtlKey, count, denominationView.getDenominationType(), denominationView.getFvId(), denominationView.getPiece(), denominationView.getDefaultPiece(), denominationView.getCollectPiece(), collectAmt}), connection)) {
                    connection.rollback();
                    return false;
                }
            }
            connection.commit();
            return true;
        } catch (Throwable ex) {
            try {
                if (connection != null) {
                    connection.rollback();
                }
            } catch (Throwable e) {
            }
            LOG.error("Faild to persistDenominationViewList", ex);
            return false;
        } finally {
            if (connection != null) {
                LocalPersistence.closeConnection(connection);
            }
        }
    }

    /**
     * Merges one device report into denominationViewList. A row with the same type and a
     * numerically equal face value (compared with compareTo, so 20.0 matches 20.00) gains the
     * pieces; otherwise a new row is appended. Null, zero or negative counts are ignored, so an
     * empty slot never creates a row. Example: '1', 20.00, 3 followed by '1', 20.00, 2 leaves one
     * row with 5 pieces.
     */
    private void updateDenominationViewList(Character denominationType, BigDecimal fvId, BigInteger piece) {
        System.out.println(denominationType + "," + fvId + "," + piece);
        if (piece == null || piece.compareTo(BigInteger.ZERO) <= 0) {
            return;
        }
        boolean bFind = false;
        for (Object entity : denominationViewList) {
            DenominationView denominationView = (DenominationView) entity;
            if (denominationType.equals(denominationView.getDenominationType()) && (fvId.compareTo(denominationView.getFvId()) == 0)) {
                denominationView.setPiece(denominationView.getPiece().add(piece));
                bFind = true;
                break;
            }
        }
        if (!bFind) {
            DenominationView denominationView = new DenominationView();
            denominationView.setDenominationType(denominationType);
            denominationView.setFvId(fvId);
            denominationView.setPiece(piece);
            denominationViewList.add(denominationView);
        }
    }

    /**
     * Rebuilds the table from an inventory reply. Only cash entries of type
     * FCCConst.FCC_RES_DISPENSABLE_INV that list more than one denomination feed rows.
     * Denominations from FCCConst.DEVID_RBW100 become type '1' and those from
     * FCCConst.DEVID_RCW100 type '2', with face values turned from hundredths into two decimals
     * ("2000" becomes 20.00). The finally block fills the default and collect counts and the
     * totals and loads the table. It runs even when parsing throws part-way, so the rows gathered
     * so far are shown while the exception still reaches the caller.
     */
    private void setInventory(ResponseBean.InventoryResponse inv) {
        // Cleared first so the pieces of an earlier reading are not added onto this one.
        denominationViewList.clear();

        int i, j, k, st;
        int coinId = 0;
        int noteId = 0;
        // Each counter that starts at -1 is set to 0 when a matching unit whose st is not 22 is
        // read, so -1 means no such unit was read; colNoteSum starts at 0 instead.
        int colNoteSum = 0, mixNoteSum = -1, box1NoteSum = -1, box2NoteSum = -1;
        int colCoinSum = -1, mixCoinSum = -1;
        try {
            for (i = 0; i < inv.getCashList().size(); i++) {
                ResponseBean.Cash cash = inv.getCashList().get(i);

                if (Integer.parseInt(cash.getType()) == FCCConst.FCC_RES_DISPENSABLE_INV) {
                    List<ResponseBean.Denomination> denominations = cash.getDenominationList();
                    if (denominations.size() > 1) {
                        for (j = 0; j < denominations.size(); j++) {
                            ResponseBean.Denomination denomination = denominations.get(j);

                            if (Integer.parseInt(denomination.getDevid()) == FCCConst.DEVID_RBW100) {//1:Note,2:Coin
                                // Prints the colour picked by the denomination's status; a status
                                // outside 0 to 4 makes the array lookup throw, which ends parsing.
                                System.out.println("clor:" + bkColors[denomination.getStatus().intValue()]);

                                //通道號碼從1開始
                                noteId++;
                                // Divides with scale 2 and half-up rounding, so every face value
                                // in the table has scale 2.
                                updateDenominationViewList('1', new BigDecimal(denomination.getFv()).divide(HUNDRED, 2, BigDecimal.ROUND_HALF_UP), denomination.getPiece().toBigInteger());
                            } else if (Integer.parseInt(denomination.getDevid()) == FCCConst.DEVID_RCW100) {//1:Note,2:Coin
                                coinId++;
                                updateDenominationViewList('2', new BigDecimal(denomination.getFv()).divide(HUNDRED, 2, BigDecimal.ROUND_HALF_UP), denomination.getPiece().toBigInteger());
                            }
                        }
                    }
                }
            }
            List<ResponseBean.CashUnits> cashUnits = inv.getCashUnitsList();
            // The cash-unit list may be absent; a null list skips this pass.
            if (cashUnits != null) {
                for (i = 0; i < cashUnits.size(); i++) {
                    List<ResponseBean.CashUnit> cashUnit = cashUnits.get(i).getCashUnitList();

                    // On the note device, collection-category units add their pieces to colNoteSum
                    // whatever their st, while mix-stack and box units are summed only when st is
                    // not 22.
                    if (cashUnits.get(i).getDevid().intValue() == FCCConst.DEVID_RBW100) {// note device
                        for (j = 0; j < cashUnit.size(); j++) {
                            int unitno = cashUnit.get(j).getUnitno().intValue();
                            st = cashUnit.get(j).getSt().intValue();
                            if (unitno == FCCConst.UNITNO_RBW_CTGY1 || unitno == FCCConst.UNITNO_RBW_CTGY2
                                    || unitno == FCCConst.UNITNO_RBW_CTGY3 || unitno == FCCConst.UNITNO_RBW_CTGY4A
                                    || unitno == FCCConst.UNITNO_RBW_CTGY4B) {  // collect
                                List<ResponseBean.Denomination> denominations = cashUnit.get(j).getDenominationList();
                                for (k = 0; k < denominations.size(); k++) {
                                    colNoteSum += denominations.get(k).getPiece().intValue();
                                }
                            } else if (unitno == FCCConst.UNITNO_RBW_MIXSTCK1 || unitno == FCCConst.UNITNO_RBW_MIXSTCK2
                                    || unitno == FCCConst.UNITNO_RBW_MIXSTCK3 || unitno == FCCConst.UNITNO_RBW_MIXSTCK4
                                    || unitno == FCCConst.UNITNO_RBW_MIXSTCK5 || unitno == FCCConst.UNITNO_RBW_MIXSTCK6) {//mix
                                if (st != 22) {
                                    mixNoteSum = 0;
                                    List<ResponseBean.Denomination> denominations = cashUnit.get(j).getDenominationList();
                                    for (k = 0; k < denominations.size(); k++) {
                                        mixNoteSum += denominations.get(k).getPiece().intValue();
                                    }
                                }
                            } else if (unitno == FCCConst.UNITNO_RBW_UBOX1C1 || unitno == FCCConst.UNITNO_RBW_UBOX1C2
                                    || unitno == FCCConst.UNITNO_RBW_UBOX1C3 || unitno == FCCConst.UNITNO_RBW_UBOX1C4A) { //note box1
                                if (st != 22) {
                                    box1NoteSum = 0;
                                    List<ResponseBean.Denomination> denominations = cashUnit.get(j).getDenominationList();
                                    for (k = 0; k < denominations.size(); k++) {
                                        box1NoteSum += denominations.get(k).getPiece().intValue();
                                    }
                                }
                            } else if (unitno == FCCConst.UNITNO_RBW_UBOX2C1 || unitno == FCCConst.UNITNO_RBW_UBOX2C2
                                    || unitno == FCCConst.UNITNO_RBW_UBOX2C3 || unitno == FCCConst.UNITNO_RBW_UBOX2C4A) { //note box2
                                if (st != 22) {
                                    box2NoteSum = 0;
                                    List<ResponseBean.Denomination> denominations = cashUnit.get(j).getDenominationList();
                                    for (k = 0; k < denominations.size(); k++) {
                                        box2NoteSum += denominations.get(k).getPiece().intValue();
                                    }
                                }
                            }
                        }
                    } else if (cashUnits.get(i).getDevid().intValue() == FCCConst.DEVID_RCW100) { // coin device
                        // On the coin device, the overflow and mix units are read only when st is
                        // not 22, and only when their denomination list is present.
                        for (j = 0; j < cashUnit.size(); j++) {
                            int unitno = cashUnit.get(j).getUnitno().intValue();
                            st = cashUnit.get(j).getSt().intValue();
                            if (unitno == FCCConst.UNITNO_RCW_OVF) {//coin
                                if (st != 22) {
                                    colCoinSum = 0;
                                    List<ResponseBean.Denomination> denominations = cashUnit.get(j).getDenominationList();
                                    if (denominations != null) {
                                        for (k = 0; k < denominations.size(); k++) {
                                            colCoinSum += denominations.get(k).getPiece().intValue();
                                        }
                                    }
                                }
                            } else if (unitno == FCCConst.UNITNO_RCW_MIX) {//coin
                                if (st != 22) {
                                    mixCoinSum = 0;
                                    List<ResponseBean.Denomination> denominations = cashUnit.get(j).getDenominationList();
                                    if (denominations != null) {
                                        for (k = 0; k < denominations.size(); k++) {
                                            colCoinSum += denominations.get(k).getPiece().intValue();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        } finally {
            // Runs after parsing whether or not it succeeded. Each row's default pieces come from
            // floatList matched by face value alone, so a note and a coin of equal value get the
            // same default, and the last matching entry wins. The collect count is held minus
            // default, floored at zero: with a float of 5 × 20.00 and 8 held, collect is 3; with 4
            // held, it is 0.
            BigDecimal totalAmt = ZERO;
            BigDecimal totalDefaultAmt = ZERO;
            BigDecimal totalCollectAmt = ZERO;
            for (Object entity : denominationViewList) {
                DenominationView denominationView = (DenominationView) entity;
                denominationView.setDefaultPiece(BigInteger.ZERO);
                for (PosShopFloat posShopFloat : floatList) {
                    if (posShopFloat.getNoteAmt().compareTo(denominationView.getFvId()) == 0) {
                        denominationView.setDefaultPiece(new BigInteger(posShopFloat.getNoteQty() + ""));
                    }
                }
                if (denominationView.getPiece().compareTo(denominationView.getDefaultPiece() == null ? BigInteger.ZERO : denominationView.getDefaultPiece()) < 0) {
                    denominationView.setCollectPiece(BigInteger.ZERO);
                } else {
                    denominationView.setCollectPiece(denominationView.getPiece().subtract(denominationView.getDefaultPiece() == null ? BigInteger.ZERO : denominationView.getDefaultPiece()));
                }
                // Totals are the sums of face value × held, × default and × collect; a 20.00 row
                // with 8 held, 5 default and 3 collect adds 160.00, 100.00 and 60.00.
                totalAmt = totalAmt.add(denominationView.getFvId().multiply(new BigDecimal(denominationView.getPiece())));
                totalDefaultAmt = totalDefaultAmt.add(denominationView.getFvId().multiply(new BigDecimal(denominationView.getDefaultPiece())));
                totalCollectAmt = totalCollectAmt.add(denominationView.getFvId().multiply(new BigDecimal(denominationView.getCollectPiece())));
            }

            // Orders rows by face value, largest first. Distinct values are sorted ascending and
            // then walked from the end, and rows sharing a value keep their list order. Values
            // 0.50, 20.00 and 1.00 show as 20.00, 1.00, 0.50.
            List<BigDecimal> fvs = new ArrayList<BigDecimal>();
            for (Object entity : denominationViewList) {
                DenominationView xDenominationView = (DenominationView) entity;
                if (!fvs.contains(xDenominationView.getFvId())) fvs.add(xDenominationView.getFvId());
            }
            Object[] fvList = fvs.toArray();
            Arrays.sort(fvList);
            List<Object> list = new ArrayList<Object>();
            for (int fvIndex = fvList.length - 1; fvIndex >= 0; fvIndex--) {
                for (Object entity : denominationViewList) {
                    DenominationView xDenominationView = (DenominationView) entity;
                    if (xDenominationView.getFvId().compareTo((BigDecimal) fvList[fvIndex]) == 0) {
                        list.add(entity);
                    }
                }
            }

            // The totals shown here are the starting point that columnUpdated adjusts on each
            // edit.
            denominationTableModel.addList(list);
            totalAmtTextField.setText(EpbSharedObjects.getAmountFormat().format(totalAmt));
            totalDefAmtTextField.setText(EpbSharedObjects.getAmountFormat().format(totalDefaultAmt));
            totalCollectAmtTextField.setText(EpbSharedObjects.getAmountFormat().format(totalCollectAmt));
        }
    }

    /**
     * Cancel does not touch isCancelled, which starts true, so showDialog reports msgId Failed
     * after a cancel; errors while disposing are only logged.
     */
    private void doCancel() {
        try {
            disposeContainer();
        } catch (Throwable throwable) {
            LOG.error("Failed to cancel", throwable);
        }

    }

    /**
     * Saves the table's layout properties, then walks up the parent chain to the nearest Window or
     * JInternalFrame and disposes it. Under showDialog that is the modal JDialog, and disposing it
     * lets showDialog return. If neither kind of container is found, nothing is disposed.
     */
    protected void disposeContainer() {
        denominationTableModel.persistTableProperties();
        Container container = this;
        while (container != null) {
            container = container.getParent();
            if (container instanceof Window || container instanceof JInternalFrame) {
                break;
            }
        }
        if (container instanceof Window) {
            ((Window) container).dispose();
        } else if (container instanceof JInternalFrame) {
            ((JInternalFrame) container).dispose();
        }
    }

    /**
     * Binds the buttons to the actions, then fetches the inventory on a background thread while
     * this thread sets up the progress bar and shows the MESSAGE_KEY_COLLECT_PIECE prompt. OK
     * stays disabled until an inventory is loaded into the table. It remains disabled if the reply
     * is not OK, has no response bean, or parsing throws; in that last case the error is only
     * logged. Cancel is enabled at once, so the dialog can be left before the inventory arrives.
     */
    private void postInit() {
        okButton.setAction(okAction);
        cancelButton.setAction(cancelAction);

        new Thread(new Runnable() {
            public void run() {
                try {
                    okAction.setEnabled(false);
                    Map<String, Object> returnMap = FccglorypayApi.inventoryRequest(applicationHome.getUserId(), new Random(999).nextInt() + "", "?", true);
                    if ("OK".equals(returnMap.get("msgId"))) {
                        ResponseBean responseBean = (ResponseBean) returnMap.get("responseBean");
                        if (responseBean != null) {
                            // setInventory runs on this background thread, and OK is enabled only
                            // if it returns without throwing.
                            setInventory(responseBean.getBody().getInventoryResponse());
                            okAction.setEnabled(true);
                        }
                    } else {
                        receiveCompleteResponse(false, bundle.getString("MESSAGE_FAIL"));
                    }
                } catch (Throwable e) {
                    LOG.error("Failed to inventoryRequest", e);
                }
            }
        }).start();

        progressBar.setStringPainted(true);
        progressBar.setFont(progressBar.getFont().deriveFont(Font.BOLD));
        adjustProgressBar(false, null);
        receiveCompleteResponse(true, bundle.getString("MESSAGE_KEY_COLLECT_PIECE"));
        cancelAction.setEnabled(true);
    }

    /**
     * Switches the message card into view and shows msg in black when warnning is true and in red
     * when it is false; callers pass true for prompts and success and false for errors.
     */
    private void receiveCompleteResponse(boolean warnning, String msg) {
        ((CardLayout) warningPanel.getLayout()).show(warningPanel, "errorMsg");
        if (warnning) {
            errorMsgLabel.setText(msg);
            errorMsgLabel.setForeground(new Color(0, 0, 0));
        } else {
            errorMsgLabel.setText(msg);
            errorMsgLabel.setForeground(Color.red);
        }
    }

    /**
     * When active, the progress card is shown at once. When inactive with no description, the
     * message card comes back; an inactive call with a description keeps the current card. The
     * bar's own state is changed later on the event thread through invokeLater, because this
     * method is also called from worker threads.
     */
    private void adjustProgressBar(final boolean active, final String description) {
        if (active) {
            ((CardLayout) warningPanel.getLayout()).show(warningPanel, "progress");
        } else if (!active && (description == null || description.length() == 0)) {
            ((CardLayout) warningPanel.getLayout()).show(warningPanel, "errorMsg");
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                progressBar.setVisible(active);
                progressBar.setIndeterminate(active);
                progressBar.setString(description);
                progressBar.setToolTipText(description);
            }
        });
    }
    /**
     * Messages and column titles come from the epbpayapi bundle, loaded through the library's
     * bundle control.
     */
    private final ResourceBundle bundle = java.util.ResourceBundle.getBundle("epbpayapi", BundleControl.getLibBundleControl());
    private static final BigDecimal ZERO = BigDecimal.ZERO;
    /**
     * Face values travel to and from the device in hundredths; this converts them both ways.
     */
    private static final BigDecimal HUNDRED = new BigDecimal(100);
    private static final String EMPTY = "";
    /**
     * Starts true and is cleared only after a successful cash-out, then set back if saving that
     * cash-out fails; showDialog maps it to msgId.
     */
    private boolean isCancelled = true;
    private BigDecimal colletedMoney = ZERO;
    /**
     * Zero until a collection is saved, then the negated time key of its master record.
     */
    private BigDecimal returnKey = ZERO;
    private String returnMsg = "";
    private static final Log LOG = LogFactory.getLog(FccgloryManagementView.class);
    private static final DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
    private Action cancelAction;
    private Action okAction;
    private String shopId;
    /**
     * Indexed by denomination status, only for console output in setInventory.
     */
    private final Color[] bkColors = {Color.red, Color.yellow, Color.green, new Color(0, 255, 255), Color.blue};
    private ApplicationHome applicationHome;
    private String approveEmpId;
    /**
     * Built in the constructor; its data list is what collect, floatHandoverCheck and
     * persistDenominationViewList read.
     */
    private EpbCTblModel denominationTableModel;
    /**
     * Working rows filled by updateDenominationViewList and completed in setInventory before they
     * are handed to the table model in face-value order.
     */
    private final List<Object> denominationViewList = new ArrayList<Object>();
    /**
     * Copy of the caller's float settings, matched by amount to give each row its default pieces.
     */
    private final List<PosShopFloat> floatList = new ArrayList<PosShopFloat>();

    /**
     * Private, so views are created only through showDialog. The steps run in this order because
     * postInit binds the buttons to the actions and starts a thread that fills the table, so both
     * actions and the table model must exist first. Any exception, including a null floatList
     * making isEmpty throw, is logged and leaves the rest of the setup undone.
     */
    private FccgloryManagementView(ApplicationHome applicationHome, String shopId, String approveEmpId, List<PosShopFloat> floatList) {
        try {
            initComponents();
            this.applicationHome = applicationHome;
            this.shopId = shopId;
            this.approveEmpId = approveEmpId;
            if (!floatList.isEmpty()) {
                this.floatList.addAll(floatList);
            }
            java.util.Properties translateProperties = new java.util.Properties();
            // Column titles for the DenominationView properties shown in the table.
            translateProperties.put("DenominationView.denominationType.title", bundle.getString("STRING_DENOMINATION_TYPE"));
            translateProperties.put("DenominationView.fvId.title", bundle.getString("STRING_FV_ID"));
            translateProperties.put("DenominationView.piece.title", bundle.getString("STRING_PIECE"));
            translateProperties.put("DenominationView.defaultPiece.title", bundle.getString("STRING_DEFAULT_PIECE"));
            translateProperties.put("DenominationView.collectPiece.title", bundle.getString("STRING_COLLECT_PIECE"));
            // Table layout properties are loaded per user, with an empty id when no user is set.
            java.util.Properties uiProperties = EpbCtblCommonUtility.loadAppPropertiesFile("EPBPAYAPI", EpbSharedObjects.getUserId() == null ? EMPTY : EpbSharedObjects.getUserId());
            denominationTableModel = new EpbCTblModel(this.applicationHome.getAppCode(), denominationTable, DenominationView.class, translateProperties, uiProperties, true, false);
            denominationCTblToolBar.registerEpbCTblModel(denominationTableModel);
            // collectPiece is the only editable column; edits to it go through updateAllowed and
            // columnUpdated on the listener registered next.
            denominationTableModel.registeredEditableColumns(new String[]{"collectPiece"});
            denominationTableModel.setChangedListener(this);
            // Local constants make the denominationType column show "1" as Banknote and "2" as
            // Coin, matching the type characters setInventory assigns.
            List<EpSysConstant> customizeList = new ArrayList<EpSysConstant>();
            EpSysConstant epSysConstant = new EpSysConstant();
            epSysConstant.setRecKey(ZERO);
            epSysConstant.setTableName("DENOMINATION_VIEW");
            epSysConstant.setColName("DENOMINATION_TYPE");
            epSysConstant.setValue("1");
            epSysConstant.setValueName("Banknote");
            customizeList.add(epSysConstant);
            epSysConstant = new EpSysConstant();
            epSysConstant.setRecKey(BigDecimal.ONE);
            epSysConstant.setTableName("DENOMINATION_VIEW");
            epSysConstant.setColName("DENOMINATION_TYPE");
            epSysConstant.setValue("2");
            epSysConstant.setValueName("Coin");
            customizeList.add(epSysConstant);

            denominationTableModel.registeredConstant("denominationType", "DENOMINATION_VIEW", "DENOMINATION_TYPE", customizeList);
            // Cancel closes the dialog; OK starts the collection on a new thread.
            cancelAction = new AbstractAction(bundle.getString("ACTION_CANCEL")) {

                public void actionPerformed(ActionEvent e) {
                    doCancel();
                }
            };
            this.okAction = new AbstractAction(bundle.getString("ACTION_OK")) {

                public void actionPerformed(ActionEvent e) {
                    doOK();
                }
            };

            postInit();
        } catch (Throwable ex) {
            LOG.error("Unhandle exception", ex);
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Lays out the table with its toolbar, three read-only totals, the OK and Cancel buttons,
        // and a message area below them.
        buttonGroup = new javax.swing.ButtonGroup();
        mainPanel = new javax.swing.JPanel();
        transactionPanel = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        warningPanel = new javax.swing.JPanel();
        progressBar = new javax.swing.JProgressBar();
        errorMsgLabel = new javax.swing.JLabel();
        denominationPanel = new javax.swing.JPanel();
        denominationCTblToolBar = new com.bririren.epbtable.view.EpbCTblToolBar();
        denominationScrollPane = new javax.swing.JScrollPane();
        denominationTable = new javax.swing.JTable();
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
        filler2 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
        totalAmtLabel = new javax.swing.JLabel();
        totalAmtTextField = new javax.swing.JTextField();
        totalDefAmtLabel = new javax.swing.JLabel();
        totalDefAmtTextField = new javax.swing.JTextField();
        totalCollectAmtTextField = new javax.swing.JTextField();
        totalCollectAmtLabel = new javax.swing.JLabel();

        setPreferredSize(new java.awt.Dimension(610, 470));

        mainPanel.setOpaque(false);
        mainPanel.setPreferredSize(new java.awt.Dimension(610, 470));

        transactionPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        transactionPanel.setPreferredSize(new java.awt.Dimension(610, 460));

        okButton.setFont(new java.awt.Font("SansSerif", 1, 12));
        okButton.setText("OK");
        okButton.setMaximumSize(new java.awt.Dimension(80, 23));
        okButton.setMinimumSize(new java.awt.Dimension(80, 23));
        okButton.setName("cancelButton"); // NOI18N
        okButton.setPreferredSize(new java.awt.Dimension(80, 23));

        cancelButton.setFont(new java.awt.Font("SansSerif", 1, 12));
        cancelButton.setText("Cancel");
        cancelButton.setToolTipText("");
        cancelButton.setMaximumSize(new java.awt.Dimension(80, 23));
        cancelButton.setMinimumSize(new java.awt.Dimension(80, 23));
        cancelButton.setName("cancelButton"); // NOI18N
        cancelButton.setPreferredSize(new java.awt.Dimension(80, 23));

        warningPanel.setPreferredSize(new java.awt.Dimension(400, 50));
        // The message area is a CardLayout. receiveCompleteResponse and adjustProgressBar switch
        // between the card names "progress" and "errorMsg", so those names must stay as they are.
        warningPanel.setLayout(new java.awt.CardLayout());

        progressBar.setPreferredSize(new java.awt.Dimension(100, 14));
        warningPanel.add(progressBar, "progress");

        errorMsgLabel.setFont(new java.awt.Font("SansSerif", 1, 14));
        errorMsgLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        errorMsgLabel.setToolTipText("Coin Status");
        errorMsgLabel.setMaximumSize(new java.awt.Dimension(80, 23));
        errorMsgLabel.setMinimumSize(new java.awt.Dimension(80, 23));
        errorMsgLabel.setName("urlLabel"); // NOI18N
        errorMsgLabel.setPreferredSize(new java.awt.Dimension(80, 23));
        warningPanel.add(errorMsgLabel, "errorMsg");

        denominationPanel.setOpaque(false);

        denominationScrollPane.setBorder(javax.swing.BorderFactory.createLineBorder(java.awt.Color.lightGray, 2));
        denominationScrollPane.setOpaque(false);

        denominationTable.setFont(new java.awt.Font("Microsoft YaHei", 0, 14));
        denominationTable.setOpaque(false);
        denominationScrollPane.setViewportView(denominationTable);

        javax.swing.GroupLayout denominationPanelLayout = new javax.swing.GroupLayout(denominationPanel);
        denominationPanel.setLayout(denominationPanelLayout);
        denominationPanelLayout.setHorizontalGroup(
            denominationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(denominationScrollPane)
            .addComponent(denominationCTblToolBar, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        denominationPanelLayout.setVerticalGroup(
            denominationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, denominationPanelLayout.createSequentialGroup()
                .addComponent(denominationCTblToolBar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(denominationScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 333, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        totalAmtLabel.setFont(new java.awt.Font("SansSerif", 1, 13));
        totalAmtLabel.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        totalAmtLabel.setText("Amount:");
        totalAmtLabel.setToolTipText("Total Amount");
        totalAmtLabel.setMaximumSize(new java.awt.Dimension(120, 23));
        totalAmtLabel.setMinimumSize(new java.awt.Dimension(120, 23));
        totalAmtLabel.setName("stkIdLabel"); // NOI18N
        totalAmtLabel.setPreferredSize(new java.awt.Dimension(120, 23));

        totalAmtTextField.setEditable(false);
        totalAmtTextField.setBackground(new java.awt.Color(255, 200, 0));
        totalAmtTextField.setFont(new java.awt.Font("SansSerif", 0, 13));
        totalAmtTextField.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        totalAmtTextField.setToolTipText("SUM(fv_id*piece)");
        totalAmtTextField.setEnabled(false);
        totalAmtTextField.setMinimumSize(new java.awt.Dimension(6, 23));
        totalAmtTextField.setName("masNoTextField"); // NOI18N
        totalAmtTextField.setPreferredSize(new java.awt.Dimension(6, 23));

        totalDefAmtLabel.setFont(new java.awt.Font("SansSerif", 1, 13));
        totalDefAmtLabel.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        totalDefAmtLabel.setText("Default:");
        totalDefAmtLabel.setToolTipText("Total Default Amount");
        totalDefAmtLabel.setMaximumSize(new java.awt.Dimension(120, 23));
        totalDefAmtLabel.setMinimumSize(new java.awt.Dimension(120, 23));
        totalDefAmtLabel.setName("stkIdLabel"); // NOI18N
        totalDefAmtLabel.setPreferredSize(new java.awt.Dimension(120, 23));

        totalDefAmtTextField.setEditable(false);
        totalDefAmtTextField.setBackground(new java.awt.Color(255, 200, 0));
        totalDefAmtTextField.setFont(new java.awt.Font("SansSerif", 0, 13));
        totalDefAmtTextField.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        totalDefAmtTextField.setToolTipText("SUM(fv_id*default_piece)");
        totalDefAmtTextField.setEnabled(false);
        totalDefAmtTextField.setMinimumSize(new java.awt.Dimension(6, 23));
        totalDefAmtTextField.setName("masNoTextField"); // NOI18N
        totalDefAmtTextField.setPreferredSize(new java.awt.Dimension(6, 23));

        // Read-only; columnUpdated parses its text back after removing commas.
        totalCollectAmtTextField.setEditable(false);
        totalCollectAmtTextField.setBackground(new java.awt.Color(255, 200, 0));
        totalCollectAmtTextField.setFont(new java.awt.Font("SansSerif", 0, 13));
        totalCollectAmtTextField.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        totalCollectAmtTextField.setToolTipText("SUM(fv_id*collect_piece)");
        totalCollectAmtTextField.setEnabled(false);
        totalCollectAmtTextField.setMinimumSize(new java.awt.Dimension(6, 23));
        totalCollectAmtTextField.setName("masNoTextField"); // NOI18N
        totalCollectAmtTextField.setPreferredSize(new java.awt.Dimension(6, 23));

        totalCollectAmtLabel.setFont(new java.awt.Font("SansSerif", 1, 13));
        totalCollectAmtLabel.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        totalCollectAmtLabel.setText("Collect:");
        totalCollectAmtLabel.setToolTipText("Total Collect Amount");
        totalCollectAmtLabel.setMaximumSize(new java.awt.Dimension(120, 23));
        totalCollectAmtLabel.setMinimumSize(new java.awt.Dimension(120, 23));
        totalCollectAmtLabel.setName("stkIdLabel"); // NOI18N
        totalCollectAmtLabel.setPreferredSize(new java.awt.Dimension(120, 23));

        javax.swing.GroupLayout transactionPanelLayout = new javax.swing.GroupLayout(transactionPanel);
        transactionPanel.setLayout(transactionPanelLayout);
        transactionPanelLayout.setHorizontalGroup(
            transactionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(transactionPanelLayout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addComponent(warningPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(16, 16, 16))
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, transactionPanelLayout.createSequentialGroup()
                .addGap(11, 11, 11)
                .addComponent(filler1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(okButton, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cancelButton, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(filler2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(3, 3, 3))
            .addComponent(denominationPanel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(transactionPanelLayout.createSequentialGroup()
                .addComponent(totalAmtLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(totalAmtTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 95, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(totalDefAmtLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(totalDefAmtTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 95, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 11, Short.MAX_VALUE)
                .addComponent(totalCollectAmtLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(totalCollectAmtTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 95, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        transactionPanelLayout.setVerticalGroup(
            transactionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, transactionPanelLayout.createSequentialGroup()
                .addComponent(denominationPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(2, 2, 2)
                .addGroup(transactionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(totalAmtTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(totalAmtLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(totalDefAmtTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(totalDefAmtLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(totalCollectAmtTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(totalCollectAmtLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(transactionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(okButton, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(cancelButton, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(filler1, javax.swing.GroupLayout.PREFERRED_SIZE, 0, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(filler2, javax.swing.GroupLayout.PREFERRED_SIZE, 0, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(warningPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2))
        );

        javax.swing.GroupLayout mainPanelLayout = new javax.swing.GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(
            mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(transactionPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(transactionPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 470, Short.MAX_VALUE)
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(mainPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(mainPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
    }// </editor-fold>//GEN-END:initComponents
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup;
    public javax.swing.JButton cancelButton;
    private com.bririren.epbtable.view.EpbCTblToolBar denominationCTblToolBar;
    private javax.swing.JPanel denominationPanel;
    private javax.swing.JScrollPane denominationScrollPane;
    private javax.swing.JTable denominationTable;
    public javax.swing.JLabel errorMsgLabel;
    private javax.swing.Box.Filler filler1;
    private javax.swing.Box.Filler filler2;
    private javax.swing.JPanel mainPanel;
    public javax.swing.JButton okButton;
    private javax.swing.JProgressBar progressBar;
    public javax.swing.JLabel totalAmtLabel;
    public javax.swing.JTextField totalAmtTextField;
    public javax.swing.JLabel totalCollectAmtLabel;
    public javax.swing.JTextField totalCollectAmtTextField;
    public javax.swing.JLabel totalDefAmtLabel;
    public javax.swing.JTextField totalDefAmtTextField;
    public javax.swing.JPanel transactionPanel;
    public javax.swing.JPanel warningPanel;
    // End of variables declaration//GEN-END:variables
}
