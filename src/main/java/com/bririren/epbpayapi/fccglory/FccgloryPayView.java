/*
 * A modal Swing panel runs one cash-machine session (a sale with change, a return payout or a
 * replenishment) and reports how much was received and how much was paid out. showDialog places
 * the view in a JDialog and blocks until that dialog is disposed. The constructor opens a
 * listening socket with an event thread, and postInit queries status and inventory in the
 * background; for a plain sale it also starts doPay at once. doPay, doVoid, doReset and doCancel
 * sit behind Swing actions, and doPay runs the device call on a worker thread that records
 * payReceive, payChange and isCancelled, which showDialog reads after the dialog closes. The
 * volatile running flag is shared between the worker threads and the event thread, and closing is
 * refused while a device call is in flight.
 */
package com.bririren.epbpayapi.fccglory;

import com.bririren.epbutl.string.EpbStringUtil;
import com.bririren.framework.BundleControl;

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
import java.net.ServerSocket;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Element;

/**
 * The overriding interface methods below let other code update this panel: guidance text, deposit
 * amount, device status, the recovery card and inventory. The panel also holds all session state:
 * which card is shown, whether a device call is running, the transaction mode and the received and
 * dispensed totals that showDialog turns into its result map.
 */
public class FccgloryPayView extends JPanel implements IUserInterface {    

    /**
     * Blocks the caller until the dialog is disposed, then returns a map with msgId "OK" or
     * "Failed" and BigDecimal values under payReceive and payChange. Because the method is static
     * and synchronized, a second caller waits until the first dialog has returned. Through this
     * entry point only one view, and so one listening socket on the fixed port, exists at a time.
     */
    public static synchronized Map<String, Object> showDialog(boolean debuglog, String userId, String masNo, BigDecimal receiable, boolean replenish) {        
        final FccgloryPayView view = new FccgloryPayView(debuglog, userId, masNo, receiable, replenish);
        // An owner-less modal dialog: setVisible(true) below does not return until dispose is
        // called. Here dispose comes through disposeContainer, reached from doCancel or from a
        // successful change request with exitASAP set.
        final JDialog dialog = new JDialog((Frame) null, true);
        // The window button does not close the dialog directly. It is routed to the cancel action
        // so that doCancel's running check also guards it: while a pay, return or void is in
        // progress the click is only logged and the dialog stays up.
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // doCancel does not read the event, so passing null is enough to trigger it.
                view.getCancelAction().actionPerformed(null);
            }
        });
        dialog.getContentPane().add(view);
        dialog.pack();
        // Centred on the screen, because a null reference component means there is no owner window
        // to centre against.
        dialog.setLocationRelativeTo(null);
        dialog.setTitle(replenish ? "Glory Replenishment" : "Glory pay");
        dialog.setAlwaysOnTop(true);
        // Execution stops here until the panel disposes its window; everything after this line
        // runs once the session is over.
        dialog.setVisible(true);
        // Runs after the dialog is gone and repeats the socket close and listener interrupt. If
        // doCancel already closed the socket, the null check skips it, so no socket is closed
        // twice.
        view.cleanup();
        Map<String, Object> returnMap = new HashMap<>();
        // isCancelled starts true and is set to false only by a pay or return thread that received
        // an OK reply. Closing without such a reply therefore yields "Failed" with zero amounts.
        returnMap.put("msgId", view.isCancelled ? "Failed" : "OK");
        if (!view.isCancelled) {
            LOG.info("receiable = " + receiable + ", payReceive = " + view.payReceive + ", payChange:" + view.payChange);
            // For a sale, the net amount (received minus change) must equal receiable exactly, or
            // both amounts are reported as zero. compareTo ignores scale: receiable 12.50 with
            // payReceive 20.000000 and payChange 7.500000 nets 12.500000, compares equal, and the
            // real amounts are returned. With payChange 7.000000 the net is 13.000000 and zeros
            // are returned. Replenishment skips this check and returns whatever was measured.
            if (receiable.compareTo(view.payReceive.subtract(view.payChange)) != 0 && !replenish) {
                returnMap.put("payReceive", ZERO);
                returnMap.put("payChange", ZERO);
            } else {
                returnMap.put("payReceive", view.payReceive);
                returnMap.put("payChange", view.payChange);
            }
        } else {
            // A cancelled or failed session always reports zero for both amounts, whatever the
            // worker threads may have accumulated.
            returnMap.put("payReceive", ZERO);
            returnMap.put("payChange", ZERO);            
        }
        return returnMap;
    }
    
    /**
     * Releases the listening socket and stops the event thread. exitScheduled is raised before the
     * interrupt, so it is already true when the interrupt arrives, and the listener can read it
     * through getExitScheduled. Any error is logged and swallowed so that showDialog can still
     * build its result.
     */
    public void cleanup() {
        try {
            System.out.println("clean up");
            if (serverSocket != null) {
                LOG.info("*****close serverSocket******");
                serverSocket.close();
                // Nulled after closing so that a later doCancel or cleanup sees null and does not
                // close the same socket again.
                serverSocket = null;
            }
            if (eventListener != null) {
                exitScheduled = true;
                eventListener.interrupt();
            }
        } catch (Throwable thrl) {
            LOG.error("error cleanup", thrl);
        }                        
    }
    
    @Override
    public ServerSocket getServerSocket() {
        return serverSocket;
    }
    
    @Override
    public boolean getExitScheduled() {
        return exitScheduled;
    }   

    @Override
    public void setGuidance(String msg) {        
        txtGuidanceLabel.setText(msg);
    }  

    @Override
    public void setDeposit(String amount) {
        txtDeposit.setText(amount);
        calcChange();
    }

    @Override
    public void setStatus(int devid, String msg) {
        txtStatus[devid - 1].setText(msg);
    }
    
    @Override
    public String getStatusString(int statusCode) {        
        String[] strRet = {
            "INIT","IDLE","CHANGE","DEPOSIT WAIT",
            "DEPOSIT COUNTING","DISPENSE","WAIT REMOVING REJECTS",
            "WAIT REMOVING DISPENSE","RESET","DEPOSIT CANCEL",            
            "CALCULATING AMOUNT","CASH IN CANCEL","COLLECTING", 
            "ERROR","DOWNLOADING FARMWARE","READING LOGS",            
            "WAIT REPLENISH","CALCULATING REPLENISH AMOUNT","UNLOCKING",
            "WAITING INVENTORY","FIXED DEPOSIT AMOUNT","FIXED DISPENSE AMOUNT",            
            "WAITING DISPENSE","WAITING CHANGE CANCEL","COUNTED CATEOGORY NOTE",
            "WAITING DEPOSIT END","","",            
            "","",
            "WAITING ERROR RECOVERY"
        };
        if (strRet.length <= statusCode) return "Unknown";
        return strRet[statusCode];
    }
    
    @Override
    public void showRecoveryScreen(String errCode, String text) {
        cardType = CARD_RECOVERY;
        CardLayout cl = (CardLayout) mainPanel.getLayout();
        cl.show(mainPanel, "Recovery");
        recoveryMsgLabel.setText("errCode:" + errCode);
    }
    
    @Override
    public void setWarningLabel(int proc, String devid, String fv) {
        System.out.println("setWarningLabel proc:" + proc + ",devid:" + devid + ",fv:" + fv);
    }
    
    @Override
    public void startRepFC() {
        System.out.println("startRepFC");
    }
    
    @Override
    public boolean getRepFCState() {
        return true;
    }
    
    @Override
    public void setEventInventory(Element node) {        
        ResponseBean responseBean = XMLParser.nodeToResponseObj("InventoryResponse", node);
        setInventory(responseBean.getBody().getInventoryResponse());
        System.out.println("setEventInventory:" + node);
    }

    /**
     * Lets the static showDialog reach the private cancel action from its window listener.
     */
    private Action getCancelAction() {
        return cancelAction;
    }
    
    /**
     * Shows msg in red on the "errorMsg" card of warningPanel; it is used for success texts as
     * well as failures. With exitASAP, running is cleared and the window is disposed directly
     * rather than through doCancel. The calling pay thread still has running set, so doCancel's
     * check would refuse and the dialog would stay open.
     */
    private void receiveCompleteResponse(String msg, boolean exitASAP) {
        LOG.debug("msg=" + msg + ",exitASAP:" + (exitASAP ? "true" : "false"));
        CardLayout cl = (CardLayout)(warningPanel.getLayout());
        cl.show(warningPanel, "errorMsg");        
        errorMsgLabel.setText(msg);
        errorMsgLabel.setForeground(Color.red);
        if (exitASAP) {
            running = false;
            exitScheduled = true;
            disposeContainer();
        }
    }
    
    /**
     * Change is deposit minus total. It is computed in double after stripping thousands separators
     * and formatted with two decimals: deposit "20.00" and total "12.50" give "7.50". A deposit
     * below the total gives a negative value, such as "-12.50" for deposit "0". Both fields must
     * hold text that parses once commas are removed.
     */
    private void calcChange() {
        txtChange.setText(decimalFormat.format(
                (Double.parseDouble(txtDeposit.getText().replaceAll(",", ""))
                        - Double.parseDouble(grantTotalTextField.getText().replaceAll(",", "")))));
    }
    
    /**
     * Accepts any text Double.parseDouble accepts, including exponent forms such as "1e3"; doPay
     * then builds a BigDecimal from the same text.
     */
    private boolean isNumber(String in) {
        try {
            Double.parseDouble(in);
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }        
    }
    
    /**
     * Validates the total field, chooses sale or return by its sign, and starts a worker thread
     * for the device call so the event thread stays free for Void. An empty or zero total returns
     * without any device call; only in replenish mode is the user told and the field refocused.
     * postInit calls this directly for plain sales; otherwise it runs from the Pay/Replenish
     * action.
     */
    private void doPay() {
        final String salesAmount = grantTotalTextField.getText();
        if (salesAmount == null || salesAmount.length() == 0) {
            if (replenish) {
                JOptionPane.showMessageDialog(this, bundle.getString("MESSAGE_REPLENISH_AMT_EMPTY"));
                grantTotalTextField.requestFocusInWindow();
            }
            return;
        }
        // Removes the grouping commas that decimalFormat writes, so "1,250.00" becomes "1250.00"
        // before the number checks.
        final String amount = salesAmount.replaceAll(",", "");
        if (!isNumber(amount)) {
            return;
        }
        // A zero total, whether written "0" or "0.00", stops here, because compareTo ignores
        // scale.
        if (ZERO.compareTo(new BigDecimal(amount)) == 0) {
            if (replenish) {
                JOptionPane.showMessageDialog(this, bundle.getString("MESSAGE_REPLENISH_AMT_EMPTY"));
                grantTotalTextField.requestFocusInWindow();
            }
            return;
        }
        // From here on, replenish mode locks the total, and the Pay action stays disabled until
        // the sale thread's finally block re-enables it.
        if (replenish) grantTotalTextField.setEditable(false);
        fixsalesAction.setEnabled(false);
        final BigDecimal money = new BigDecimal(amount);
        if (BigDecimal.ZERO.compareTo(money) == 0) return;
        // A negative total such as "-15.00" selects a return, which only dispenses cash. A
        // positive total selects a sale, which takes a deposit and gives change.
        if (BigDecimal.ZERO.compareTo(money) > 0) {
           modeTransType = MODE_TRANS_RETURN;
        } else {
           modeTransType = MODE_TRANS_SALES;
        }
        if (modeTransType == MODE_TRANS_RETURN) {
            // The return thread calls cashoutAction with a null final argument and sums only the
            // dispensed cash into payChange. payReceive stays at zero for a return.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    adjustProgressBar(true, "executing return");
                    // Cancel is disabled and Void enabled for the duration of the call. running is
                    // set inside the thread, so doCancel and the window button are refused until
                    // the finally block clears it.
                    cancelAction.setEnabled(false);                    
                    voidAction.setEnabled(true);
                    running = true;
                    try {
                        Map<String, Object> response = FccglorypayApi.cashoutAction(userId, seqNo, "?", null);
                        if ("OK".equals(response.get("msgId"))) {
                            isCancelled = false;
                            for (ResponseBean.Cash xcash : ((ResponseBean)response.get("responseBean")).getBody().getCashoutResponse().getCashList()) {
                                for (ResponseBean.Denomination xdenomination : xcash.getDenominationList()) {
                                    // Only type "2" entries are counted. fv is treated as
                                    // hundredths: fv "500" with 3 pieces adds 1500/100 = 15.000000
                                    // (scale 6, half-up). With receiable -15.00, showDialog then
                                    // computes 0 minus 15.000000 = -15.000000, which compares
                                    // equal, so the amounts are returned.
                                    if ("2".equals(xcash.getType())) { // Dispensed
                                        payChange = payChange.add(new BigDecimal(xdenomination.getFv()).multiply(xdenomination.getPiece()).divide(HUNDRED, 6, BigDecimal.ROUND_HALF_UP));
                                    }
                                }
                            }
                            // exitASAP is false, so a return leaves the dialog open with the
                            // message. The user closes it with Cancel, and because isCancelled is
                            // already false, showDialog reports OK.
                            receiveCompleteResponse("exec CashoutAction OK", false);
                        } else {
                            receiveCompleteResponse((String) response.get("msg"), false);
                        }
                    } catch (Throwable e) {
                        // The early return in this catch still runs the finally block below, so
                        // the progress bar, Cancel and running are restored in every outcome.
                        LOG.error("Failed to exec CashoutAction", e);
                        receiveCompleteResponse(bundle.getString("MESSAGE_FAIL"), false);
                        return;
                    } finally {
                        adjustProgressBar(false, null);
                        cancelAction.setEnabled(true); 
                        running = false;
                    }
                }
            });
            thread.start();        
        } else {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The progress text depends on replenish. Void becomes available so the user
                    // can request a cancel while this thread is blocked in the change request.
                    adjustProgressBar(true, bundle.getString(replenish ? "MESSAGE_EXEC_REP" : "MESSAGE_EXEC_PAY"));
                    cancelAction.setEnabled(false);
                    voidAction.setEnabled(true);
                    running = true;
                    try {
                        // The amount is sent in hundredths with currency "EUR": a total of 12.50
                        // goes out as 1250.00. From the returned map the code reads msgId,
                        // responseBean when present, and the result code.
                        Map<String, Object> response = FccglorypayApi.changeRequestAction(userId, seqNo, "?", "EUR", money.multiply(HUNDRED));
                        // responseBean may be null when the map lacks the key. The OK branch
                        // dereferences it inside its own try, so a missing bean is only logged and
                        // leaves the amounts at their previous values.
                        ResponseBean responseBean = response.containsKey("responseBean") ? (ResponseBean)response.get("responseBean") : null;
                        if ("OK".equals(response.get("msgId"))) {
                            // isCancelled is cleared before the amounts are parsed. A parsing
                            // failure therefore still yields msgId "OK", but the zero amounts fail
                            // the net check in showDialog for a sale, and a replenishment returns
                            // them unchanged.
                            isCancelled = false;
                            try {
                                BigDecimal insertedDenom = ZERO;
                                BigDecimal dispensedDenom = ZERO;
                                // Type "1" entries are deposited cash and type "2" entries
                                // dispensed cash. The sums stay in hundredths and are divided once
                                // at the end. For example, 1×2000 deposited and 1×500, 1×200 and
                                // 1×50 dispensed give payReceive 20.000000 and payChange 7.500000,
                                // which nets the 12.50 total.
                                for (ResponseBean.Cash xcash : responseBean.getBody().getChangeResponse().getCashList()) {
                                    for (ResponseBean.Denomination xdenomination : xcash.getDenominationList()) {
                                        if ("1".equals(xcash.getType())) { // Deposited
                                            insertedDenom = insertedDenom.add(new BigDecimal(xdenomination.getFv()).multiply(xdenomination.getPiece()));
                                        } else if ("2".equals(xcash.getType())) { // Dispensed
                                            dispensedDenom = dispensedDenom.add(new BigDecimal(xdenomination.getFv()).multiply(xdenomination.getPiece()));
                                        }
                                        LOG.info("x cash type = " + xcash.getType() + ",cc=" + xdenomination.getCc() + ",fv=" + xdenomination.getFv() + ",piece=" + xdenomination.getPiece() + ",devid=" + xdenomination.getDevid());
                                    }
                                }                                
                                // The scale of 6 with half-up rounding is harmless for showDialog,
                                // because its equality check uses compareTo, which ignores scale.
                                payReceive = insertedDenom.divide(HUNDRED, 6, BigDecimal.ROUND_HALF_UP);
                                payChange = dispensedDenom.divide(HUNDRED, 6, BigDecimal.ROUND_HALF_UP);
                            } catch (Throwable thr) {
                                LOG.error("Failed to get money details", thr);
                            }
                            // A successful change request closes the dialog at once through
                            // exitASAP. The finally block below still runs afterwards and
                            // re-enables the actions on the disposed panel.
                            receiveCompleteResponse(bundle.getString("MESSAGE_EXEC_CHANGEREQUEST_DONE"), true);
                            adjustProgressBar(false, null);
                        } else if ("timeout".equals(response.get("msgId"))) {
                            // On a timeout a change cancel is sent first and the message is shown
                            // afterwards. The dialog stays open and isCancelled keeps its value.
                            FccglorypayApi.changeCancelRequestAction(userId, seqNo, "?");
                            receiveCompleteResponse(bundle.getString("MESSAGE_TIME_OUT"), false);
                        } else {
                            // Result-code chain: "1" means cancelled and "10" means change
                            // shortage. "99" and "100" trigger the leftover-cash notice below, and
                            // any other code is mapped to a bundle message or shown raw. Every
                            // path in this branch ends with a change cancel request.
                            final String responseResult = (String)response.get("result");
                            LOG.debug("result=" + responseResult);
                            if ("1".equals(responseResult)) {
                                receiveCompleteResponse(bundle.getString("MESSAGE_TRANSACTION_CANCELLED"), false);
                            } else if ("10".equals(responseResult)) {
                                receiveCompleteResponse(bundle.getString("MESSAGE_CHANGE_SHORTAGE"), false);
                            } else if (responseResult.equals("10") || responseResult.equals("99") || responseResult.equals("100")) {
                                // Here the division by 100 is applied to each fv before
                                // multiplying by pieces, so the totals are already in currency
                                // units. Deposited 1×2000 and dispensed 1×500 give 20.000000 and
                                // 5.000000, so changeAmount is 15.000000. The notice shows both
                                // totals at their raw scale 6 and the change formatted as "15.00".
                                BigDecimal insertedDenom = ZERO;
                                BigDecimal dispensedDenom = ZERO;
                                for (ResponseBean.Cash xcash : responseBean.getBody().getChangeResponse().getCashList()) {
                                    for (ResponseBean.Denomination xdenomination : xcash.getDenominationList()) {
                                        if ("1".equals(xcash.getType())) { // Deposited
                                            insertedDenom = insertedDenom.add(new BigDecimal(xdenomination.getFv()).divide(HUNDRED, 6, BigDecimal.ROUND_HALF_UP).multiply(xdenomination.getPiece()));
                                        } else if ("2".equals(xcash.getType())) { // Dispensed
                                            dispensedDenom = dispensedDenom.add(new BigDecimal(xdenomination.getFv()).divide(HUNDRED, 6, BigDecimal.ROUND_HALF_UP).multiply(xdenomination.getPiece()));
                                        }
                                    }
                                }
                                final BigDecimal changeAmount = insertedDenom.subtract(dispensedDenom);
                                // The notice appears only when more was inserted than dispensed.
                                // It is a blocking message box with no parent, shown from this
                                // worker thread, so the thread waits for the user before reporting
                                // failure.
                                if (changeAmount.compareTo(BigDecimal.ZERO) > 0) {
                                    JOptionPane.showMessageDialog(null, 
                                        (bundle.getString("MESSAGE_CASH_CHANGER_NO_PAY_CHANGE") + "\n") +
                                        bundle.getString("MESSAGE_INSERTED_AMOUNT_IS") + " " + insertedDenom + "\n" +
                                        bundle.getString("MESSAGE_DISPENSED_AMOUNT_IS") + " " + dispensedDenom + "\n" +
                                        bundle.getString("MESSAGE_TAKE_CHANGE") + " " + decimalFormat.format(changeAmount) + " " + bundle.getString("MESSAGE_AT_DESK")
                                    );
                                }                               
                                receiveCompleteResponse(bundle.getString("MESSAGE_FAIL_EXEC_CHANGEREQUEST"), false);
                            } else {
                                // Codes not handled above get a bundle message chosen by code, and
                                // an unlisted code is shown as-is. For example, result "42" is
                                // displayed as "result = 42, message:42".
                                String msg = null;
                                if (responseResult.equals("1")) {
                                    msg = bundle.getString("MESSAGE_RESULT_CANCEL");
                                } else if (responseResult.equals("10")) {
                                    msg = bundle.getString("MESSAGE_RESULT_SHORTAGE");
                                } else if (responseResult.equals("11")) {
                                    msg = bundle.getString("MESSAGE_RESULT_EXCLUDIVE_ERR");
                                } else if (responseResult.equals("12")) {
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
                                receiveCompleteResponse("result = " + responseResult + ", message:" + msg, false);
                            }
                            // Sent for every failed result, after the chosen message has been
                            // displayed.
                            FccglorypayApi.changeCancelRequestAction(userId, seqNo, "?");
                        }
                    } catch (Throwable thrl) {
                        // Any exception, including one while reading a response field, shows a
                        // generic failure and also sends a change cancel for the same seqNo.
                        LOG.error("Failed to exec action", thrl);
                        receiveCompleteResponse(bundle.getString("MESSAGE_FAIL_EXEC_CHANGEREQUEST"), false);
                        FccglorypayApi.changeCancelRequestAction(userId, seqNo, "?");
                    } finally {
                        // Re-enables Cancel and Pay and clears running in every outcome, including
                        // after a success has already disposed the dialog.
                        adjustProgressBar(false, null);
                        cancelAction.setEnabled(true);                    
                        fixsalesAction.setEnabled(true);
                        running = false;
                    }
                }
            });
            thread.start();
        }
    }

    /**
     * Runs on the caller's thread (normally the event thread through the Void action) while a pay
     * thread may be blocked in its change request. It acts only for sales: it reads the device
     * status and sends a change cancel if the code equals FCC_STATUS_CODE_DEPOSIT_WAIT,
     * FCC_STATUS_CODE_WAITING_CHANGE_CANCEL or FCC_STATUS_CODE_WAITING_INVENTORY. A successful
     * cancel shows a message but leaves the dialog open.
     */
    private void doVoid() {
        adjustProgressBar(true, bundle.getString(replenish ? "MESSAGE_EXEC_VOID_REP" : "MESSAGE_EXEC_VOID"));
        cancelAction.setEnabled(false);
        final boolean voidOnly = !running; // a void during a pay leaves the flag to the pay thread
        running = true;
        try {
            // For a return nothing is sent. The finally block still hides the progress bar and
            // re-enables Cancel.
            if (modeTransType != MODE_TRANS_SALES) return;
            Map<String, Object> response = FccglorypayApi.statusRequestAction(userId, seqNo, "?", true);
            if ("OK".equals(response.get("msgId"))) {
                ResponseBean responseBean = (ResponseBean)response.get("responseBean");
                if (FCC_STATUS_CODE_DEPOSIT_WAIT == responseBean.getBody().getStatusResponse().getStatus().getCode().intValue()
                        || FCC_STATUS_CODE_WAITING_CHANGE_CANCEL == responseBean.getBody().getStatusResponse().getStatus().getCode().intValue()
                        || FCC_STATUS_CODE_WAITING_INVENTORY == responseBean.getBody().getStatusResponse().getStatus().getCode().intValue()
                   ) {  
                    response = FccglorypayApi.changeCancelRequestAction(userId, seqNo, "?");
                    if ("OK".equals(response.get("msgId"))) {
                        receiveCompleteResponse(bundle.getString("MESSAGE_EXEC_CHANGECANCELREQUEST_DONE"), false);
                    }
                }
            }   
        } catch (Throwable thrl) {
            // A failure is shown as the generic failure message. The finally block restores the
            // controls even though the catch returns early.
            LOG.error("Failed to void", thrl);
            receiveCompleteResponse(bundle.getString("MESSAGE_FAIL"), false);
            return;   
        } finally {
            adjustProgressBar(false, null);
            cancelAction.setEnabled(true);
            if (voidOnly) running = false;
        }
    }
    
    /**
     * Returns from the recovery card to the transaction card without any device call.
     */
    private void doBack() {
        cardType = CARD_TRANSACTION;
        CardLayout cl = (CardLayout) mainPanel.getLayout();
        cl.show(mainPanel, "Transaction");     
        LOG.info("go to transaction");
    }
    
    /**
     * Runs on the caller's thread, so the UI waits for the reset reply. Only when msgId is "OK"
     * and result is "0" does it switch back to the transaction card and call doCancel, which then
     * closes the dialog unless a device call is running. Any other reply is only logged and the
     * recovery card stays.
     */
    private void doReset() {
        Map<String, Object> response = FccglorypayApi.resetRequest(userId, seqNo, "?");
        LOG.info("msgId:" + response.get("msgId") + "result:" + response.get("result"));
        if ("OK".equals(response.get("msgId")) && "0".equals(response.get("result"))) {
            cardType = CARD_TRANSACTION;
            CardLayout cl = (CardLayout) mainPanel.getLayout();
            cl.show(mainPanel, "Transaction");     
            LOG.info("go to transaction");
            doCancel();
        }
    }
    
    /**
     * Fills the note and coin grids from an inventory reply in two passes. First, each dispensable
     * denomination takes the next free slot from the left, showing its face value and piece count.
     * Then the cash-unit list writes per-unit totals into fixed slots counted from the right end.
     * Nothing here clears a slot, so text from an earlier call remains wherever a new reply writes
     * fewer entries.
     */
    private void setInventory(ResponseBean.InventoryResponse inv) {
        int i, j, k = 0;
        int coinId = 0;
        int noteId = 0;        
        int colNoteSum = 0;
        // -1 marks a unit total that was never computed, and its slot is then left untouched.
        // colNoteSum starts at 0 instead, so its slot is written whenever a note-device unit list
        // is processed.
        int mixNoteSum = -1;
        int box1NoteSum = -1;
        int box2NoteSum = -1;
        int colCoinSum = -1;
        int mixCoinSum = -1;
        for (i = 0; i < inv.getCashList().size(); i ++) {
            ResponseBean.Cash cash = inv.getCashList().get(i);
            // Only cash entries whose type equals FCC_RES_DISPENSABLE_INV are shown. An entry with
            // one or no denomination is skipped entirely.
            if (Integer.parseInt(cash.getType()) == FCC_RES_DISPENSABLE_INV) {
                List<ResponseBean.Denomination> denominations = cash.getDenominationList();
                if (denominations.size() <= 1) {
                    continue;
                }
                for (j = 0; j < denominations.size(); j++) {
                    ResponseBean.Denomination denomination = denominations.get(j);                    
                    // Denominations are split by device id: DEVID_RBW100 fills the note grid and
                    // DEVID_RCW100 the coin grid, each with its own slot counter. When a grid's
                    // ten slots are used, the break leaves the denomination loop for this cash
                    // entry, so the entry's remaining notes and coins are not shown.
                    if (Integer.parseInt(denomination.getDevid()) == DEVID_RBW100) {
                        if (noteId >= txtNoteLabelObjArray.length) break;
                        // fv is treated as hundredths: "1000" becomes 10.0 and is shown as
                        // "10.00", and "5" becomes 0.05, shown as "0.05".
                        double fValue = (new BigDecimal(denomination.getFv())).doubleValue();
                        fValue = fValue / 100;
                        txtNoteLabelObjArray[noteId].setText(decimalFormat.format(fValue));
                        txtNoteLabelObjArray[noteId].setVisible(true);
                        txtNoteValueObjArray[noteId].setText(denomination.getPiece().toString());
                        // Only note pieces accumulate here. This total later fills the rightmost
                        // note slot; coins have no matching running total in this pass.
                        colNoteSum += denomination.getPiece().intValue();
                        txtNoteValueObjArray[noteId].setVisible(true);                        

                        System.out.println("clor:" + bkColors[denomination.getStatus().intValue()]);
                        // The denomination status indexes bkColors (0 red, 1 yellow, 2 green, 3
                        // cyan, 4 blue), the same order the constructor uses for the legend cells,
                        // so status must lie in 0–4.
                        txtNoteValueObjArray[noteId].setBackground(bkColors[denomination.getStatus().intValue()]);
                        noteId++;
                    } else if (Integer.parseInt(denomination.getDevid()) == DEVID_RCW100) {
                        if (coinId >= txtCoinLabelObjArray.length) break;
                        double fValue = (new BigDecimal(denomination.getFv())).doubleValue();
                        fValue = fValue / 100;
                        txtCoinLabelObjArray[coinId].setText(decimalFormat.format(fValue));
                        txtCoinLabelObjArray[coinId].setVisible(true);
                        txtCoinValueObjArray[coinId].setText(denomination.getPiece().toString());
                        txtCoinValueObjArray[coinId].setVisible(true);
                        txtCoinValueObjArray[coinId].setBackground(bkColors[denomination.getStatus().intValue()]);
                        coinId++;
                    }
                }
            }            
        }
        // Second pass: per-unit totals. A null unit list skips this pass and leaves the right-hand
        // slots as they were.
        List<ResponseBean.CashUnits> cashUnits = inv.getCashUnitsList();
        if (cashUnits != null) {
            for (i = 0; i < cashUnits.size(); i ++) {
                List<ResponseBean.CashUnit> cashUnit = cashUnits.get(i).getCashUnitList();
                if (cashUnits.get(i).getDevid().intValue() == DEVID_RBW100) {
                    for (j = 0; j < cashUnit.size(); j ++) {
                        int unitno = cashUnit.get(j).getUnitno().intValue();
                        int st = cashUnit.get(j).getSt().intValue();
                        // Units numbered UNITNO_RBW_CTGY1, CTGY2, CTGY3, CTGY4A and CTGY4B are
                        // left out of every sum.
                        if (unitno == UNITNO_RBW_CTGY1 || unitno == UNITNO_RBW_CTGY2 || unitno == UNITNO_RBW_CTGY3 || unitno == UNITNO_RBW_CTGY4A || unitno == UNITNO_RBW_CTGY4B) {
                            // these units are not counted
                        } else if (unitno == UNITNO_RBW_MIXSTCK1 || unitno == UNITNO_RBW_MIXSTCK2 || unitno == UNITNO_RBW_MIXSTCK3 || unitno == UNITNO_RBW_MIXSTCK4 || unitno == UNITNO_RBW_MIXSTCK5 || unitno == UNITNO_RBW_MIXSTCK6) {
                            // A unit whose st is 22 is not counted. For any other qualifying unit,
                            // the sum is rebuilt from 0 out of that unit's denomination pieces,
                            // and the same rule applies to both box groups below.
                            if ( st != 22 ) {
                                mixNoteSum = 0;
                                // calculate sum inventory
                                List<ResponseBean.Denomination> denominations = cashUnit.get(j).getDenominationList();
                                for (k = 0; k < denominations.size(); k ++) {
                                    mixNoteSum += denominations.get(k).getPiece().intValue();
                                }
                            }
                        } else if (unitno == UNITNO_RBW_UBOX1C1 || unitno == UNITNO_RBW_UBOX1C2 || unitno == UNITNO_RBW_UBOX1C3 || unitno == UNITNO_RBW_UBOX1C4A) {
                            if ( st != 22 ) {
                                box1NoteSum = 0;
                                // calculate sum inventory
                                List<ResponseBean.Denomination> denominations = cashUnit.get(j).getDenominationList();
                                for (k = 0; k < denominations.size(); k ++) {
                                    box1NoteSum += denominations.get(k).getPiece().intValue();
                                }
                            }
                        } else if (unitno == UNITNO_RBW_UBOX2C1 || unitno == UNITNO_RBW_UBOX2C2 || unitno == UNITNO_RBW_UBOX2C3 || unitno == UNITNO_RBW_UBOX2C4A) {
                            if ( st != 22 ) {
                                box2NoteSum = 0;
                                // calculate sum inventory
                                List<ResponseBean.Denomination> denominations = cashUnit.get(j).getDenominationList();
                                for (k = 0; k < denominations.size(); k ++) {
                                    box2NoteSum += denominations.get(k).getPiece().intValue();
                                }
                            }
                        }
                    }
                    // Note slots counted from the right end: index 9 gets the dispensable total
                    // from the first pass, 8 the mix stacker, 6 the first box and 7 the second.
                    // With ten slots, these overwrite whatever the first pass placed at those
                    // positions.
                    txtNoteLabelObjArray[txtNoteLabelObjArray.length - 1].setText(COLLECT_CAS_NAME_NOTE);
                    txtNoteLabelObjArray[txtNoteLabelObjArray.length - 1].setVisible(true);
                    txtNoteValueObjArray[txtNoteValueObjArray.length - 1].setText(Integer.toString(colNoteSum));
                    txtNoteValueObjArray[txtNoteValueObjArray.length - 1].setVisible(true);
                    if (mixNoteSum >= 0) {
                        txtNoteLabelObjArray[txtNoteLabelObjArray.length - 2].setText(MIX_STK_NAME_NOTE);
                        txtNoteLabelObjArray[txtNoteLabelObjArray.length - 2].setVisible(true);
                        txtNoteValueObjArray[txtNoteValueObjArray.length - 2].setText(Integer.toString(mixNoteSum));
                        txtNoteValueObjArray[txtNoteValueObjArray.length - 2].setVisible(true);
                    }
                    if (box1NoteSum >= 0) {
                        txtNoteLabelObjArray[txtNoteLabelObjArray.length - 4].setText(UBOX1_NAME_NOTE);
                        txtNoteLabelObjArray[txtNoteLabelObjArray.length - 4].setVisible(true);
                        txtNoteValueObjArray[txtNoteValueObjArray.length - 4].setText(Integer.toString(box1NoteSum));
                        txtNoteValueObjArray[txtNoteValueObjArray.length - 4].setVisible(true);
                    }
                    if (box2NoteSum >= 0) {
                        txtNoteLabelObjArray[txtNoteLabelObjArray.length - 3].setText(UBOX2_NAME_NOTE);
                        txtNoteLabelObjArray[txtNoteLabelObjArray.length - 3].setVisible(true);
                        txtNoteValueObjArray[txtNoteValueObjArray.length - 3].setText(Integer.toString(box2NoteSum));
                        txtNoteValueObjArray[txtNoteValueObjArray.length - 3].setVisible(true);
                    }                                        
                } else if (cashUnits.get(i).getDevid().intValue() == DEVID_RCW100) {
                    for (j = 0; j < cashUnit.size(); j ++) {
                        int unitno = cashUnit.get(j).getUnitno().intValue();
                        int st = cashUnit.get(j).getSt().intValue();
                        // Coin units: the overflow unit's total goes to coin slot 9 and the mix
                        // unit's total to slot 8. Here a null denomination list counts as zero
                        // pieces.
                        if (unitno == UNITNO_RCW_OVF) {
                            if (st != 22) {
                                colCoinSum = 0;
                                // calculate sum inventory
                                List<ResponseBean.Denomination> denominations = cashUnit.get(j).getDenominationList();
                                if (denominations != null) {
                                    for (k = 0; k < denominations.size(); k ++) {
                                        colCoinSum += denominations.get(k).getPiece().intValue();
                                    }
                                }
                            }
                        } else if (unitno == UNITNO_RCW_MIX) {
                            if (st != 22) {
                                mixCoinSum = 0;
                                // calculate sum inventory
                                List<ResponseBean.Denomination> denominations = cashUnit.get(j).getDenominationList();
                                if (denominations != null) {
                                    for (k = 0; k < denominations.size(); k ++) {
                                        mixCoinSum += denominations.get(k).getPiece().intValue();
                                    }
                                }
                            }
                        }
                    }
                    // Coin slots are written only when the matching unit was seen and counted; a
                    // sum still at -1 leaves its slot unchanged.
                    if (colCoinSum >= 0) {
                        txtCoinLabelObjArray[txtCoinLabelObjArray.length - 1].setText(COLLECT_CAS_NAME_COIN);
                        txtCoinLabelObjArray[txtCoinLabelObjArray.length - 1].setVisible(true);
                        txtCoinValueObjArray[txtCoinValueObjArray.length - 1].setText(Integer.toString(colCoinSum));
                        txtCoinValueObjArray[txtCoinValueObjArray.length - 1].setVisible(true);
                    }
                    if (mixCoinSum >= 0) {
                        txtCoinLabelObjArray[txtCoinLabelObjArray.length - 2].setText(COLLECT_CAS_NAME_MIX);
                        txtCoinLabelObjArray[txtCoinLabelObjArray.length - 2].setVisible(true);
                        txtCoinValueObjArray[txtCoinValueObjArray.length - 2].setText(Integer.toString(mixCoinSum));
                        txtCoinValueObjArray[txtCoinValueObjArray.length - 2].setVisible(true);
                    }                    
                }
            }
        }
    }

    /**
     * Sits behind the Cancel action, the window close button and a successful reset. It refuses
     * while running is set, that is while a pay, return or void is in progress, and the refusal is
     * only logged, so the click appears to do nothing. Otherwise it releases the socket and
     * listener the same way cleanup does and disposes the enclosing window, which lets showDialog
     * continue.
     */
    private void doCancel() {
        try {
            if (running) {
                LOG.info("Program is running, Faied to exit!");
                return;
            }
            if (serverSocket != null) {
                LOG.info("*****close serverSocket******");
                serverSocket.close();
                serverSocket = null;
            }
            if (eventListener != null) {
                exitScheduled = true;
                eventListener.interrupt();
            }
            disposeContainer();
        } catch (Throwable thr) {
            LOG.error("Failed to cancel", thr);
        }
    }

    /**
     * Walks up the parent chain until it finds a Window or JInternalFrame and disposes it. For
     * showDialog this is the JDialog, and disposing it releases the blocked setVisible call. If
     * the panel has no such ancestor, the walk ends at null and nothing is disposed.
     */
    protected void disposeContainer() {
        Container container = this;
        while (container != null) {
            container = container.getParent();
            if (container instanceof Window || container instanceof JInternalFrame) {
                break;
            }
        }
        if (container instanceof Window) {
            Window window = (Window) container;
            window.dispose();
        } else if (container instanceof JInternalFrame) {
            JInternalFrame frame = (JInternalFrame) container;
            frame.dispose();
        }
    }

    /**
     * Finishes construction once the actions exist. It shows the transaction card and binds the
     * four buttons to their actions, which replaces the designer texts with the bundle names. It
     * then starts a background status and inventory query, and finally either starts a sale at
     * once or leaves the total editable.
     */
    private void postInit() {
        cardType = CARD_TRANSACTION;
        CardLayout cl = (CardLayout) mainPanel.getLayout();
        cl.show(mainPanel, "Transaction");

        fixSalesButton.setAction(fixsalesAction);
        voidButton.setAction(voidAction);
        resetButton.setAction(resetAction);
        backButton.setAction(backAction);
        
        (new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // status
                    Map<String, Object> returnMap = FccglorypayApi.statusRequestAction(userId, seqNo, "?", true);               
                    if (returnMap.containsKey("responseBean")) {
                        ResponseBean responseBean = (ResponseBean) returnMap.get("responseBean");
                        // The status text comes from FccglorypayApi.getStatusString, not from this
                        // class's own table.
                        txtGuidanceLabel.setText(FccglorypayApi.getStatusString(responseBean.getBody().getStatusResponse().getStatus().getCode().intValue()));
                        if (responseBean.getBody().getStatusResponse().getStatus().getCode().intValue() == FCC_STATUS_CODE_ERROR) {
                            showRecoveryScreen(FccglorypayApi.getStatusString(responseBean.getBody().getStatusResponse().getStatus().getCode().intValue()), "Recovery");
                        }
                    }
                    // inventory
                    returnMap = FccglorypayApi.inventoryRequest(userId, seqNo, "?", false);
                    if ("OK".equals(returnMap.get("msgId"))) {
                        ResponseBean responseBean = (ResponseBean) returnMap.get("responseBean");
                        if (responseBean != null) {
                            setInventory(responseBean.getBody().getInventoryResponse());
                        }
                    }
                } catch (Throwable thrl) {
                    // ignore
                }
            }
        })).start();

        progressBar.setStringPainted(true);
        progressBar.setFont(progressBar.getFont().deriveFont(Font.BOLD));
        // Starts with the progress bar hidden and Void disabled; Void becomes usable only once a
        // pay or return thread starts.
        adjustProgressBar(false, null);
        cancelAction.setEnabled(true);
        voidAction.setEnabled(false);
        // Outside debug and replenish mode, the sale starts without user action. The total shows
        // receiable formatted (1234.5 becomes "1,234.50") and doPay is called while Pay stays
        // disabled. Because the deposit field still holds "0", change first shows "-1,234.50".
        if (!debuglog && !replenish) {
            grantTotalTextField.setText(decimalFormat.format(receiable));
            calcChange();
            fixsalesAction.setEnabled(false);
            doPay();
        } else {
            // In debug or replenish mode the total starts at "0.00" and is editable, and the user
            // starts the device call with the Pay or Replenish button.
            grantTotalTextField.setText(decimalFormat.format(ZERO));
            calcChange();
            grantTotalTextField.setEditable(true);
            fixsalesAction.setEnabled(true);
        }
    }

    /**
     * The switch to the "progress" card happens on the calling thread and only when activating;
     * the bar's own properties are posted to the event thread with invokeLater. Deactivating hides
     * the bar but keeps whichever card is showing, so a message written by receiveCompleteResponse
     * stays visible after the call ends.
     */
    private void adjustProgressBar(boolean active, String description) {
        if (active) {
            CardLayout cl = (CardLayout)(warningPanel.getLayout());
            cl.show(warningPanel, "progress");
        }
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisible(active);
                progressBar.setIndeterminate(active);
                progressBar.setString(description);
                progressBar.setToolTipText(description);
            }
        });
    }
    
    private static final BigDecimal ZERO = BigDecimal.ZERO;
    /**
     * Scale factor between amounts on screen and the hundredths exchanged with the device calls:
     * 12.50 on screen travels as 1250.00, and fv 500 comes back as 5.000000.
     */
    private static final BigDecimal HUNDRED = new BigDecimal(100);
    /**
     * Result flag read by showDialog after the dialog closes. It is true until a pay or return
     * call answers OK.
     */
    public boolean isCancelled = true;
    private boolean exitScheduled = false;
    /**
     * Amounts in currency units, at scale 6 once a worker thread has set them. payReceive is
     * written only on the sale path; payChange is written on both paths.
     */
    private BigDecimal payReceive = ZERO;
    private BigDecimal payChange = ZERO;
    private static final Log LOG = LogFactory.getLog(FccgloryPayView.class);
    /**
     * Labels and messages come from the "epbpayapi" bundle loaded through BundleControl's control.
     * A missing key makes getString throw MissingResourceException.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("epbpayapi", BundleControl.getLibBundleControl());
    /**
     * Two-decimal pattern with grouping: 1234.5 formats as "1,234.50" and -7.5 as "-7.50". doPay
     * and calcChange strip the commas again before parsing.
     */
    private static final DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
    /**
     * Created in the constructor. Their enabled flags are what the pay, void and cancel flows
     * toggle to lock and unlock the bound buttons.
     */
    private final Action cancelAction;
    private final Action fixsalesAction;
    private final Action voidAction;
    private final Action resetAction;
    private final Action backAction;
    
    /**
     * Values recorded in cardType when a card is shown. The cards themselves are selected by the
     * names "Transaction" and "Recovery".
     */
    private static final int CARD_TRANSACTION = 0;
    private static final int CARD_RECOVERY = 1;

    /**
     * Chosen by the sign of the total in doPay. doVoid sends a cancel only while the mode is
     * MODE_TRANS_SALES.
     */
    private static final int MODE_TRANS_SALES = 0;
    private static final int MODE_TRANS_RETURN = 1;
    
    /**
     * Volatile because pay and return worker threads write it while doCancel and doVoid read it on
     * the event thread. It is true while a device call is in flight that closing must not
     * interrupt.
     */
    private volatile boolean running = false;

    private int cardType = CARD_TRANSACTION;
    private int modeTransType = MODE_TRANS_SALES;
    
    /**
     * Fixed for the session. seqNo is built once in the constructor and sent with every device
     * call this view makes.
     */
    private final String userId;
    private final String seqNo;
    private final boolean debuglog;
    private final BigDecimal receiable;
    private final boolean replenish;
    
    /**
     * Started in the constructor with an EventHandleClass that receives this view; cleanup and
     * doCancel interrupt it.
     */
    Thread eventListener;
    /**
     * Background per denomination status, from 0 to 4; the constructor paints the five legend
     * cells in the same order.
     */
    private final Color[] bkColors = new Color[] {
        Color.red, Color.yellow, Color.green, new Color(0, 255,255), Color.blue
    };
    
    /**
     * Ten-slot arrays indexed 0–9 in the order of the numbered labels, built in the constructor so
     * that setInventory can address a slot by index.
     */
    JLabel[] txtNoteLabelObjArray;
    JLabel[] txtNoteWarnLabelObjArray;
    JLabel[] txtCoinLabelObjArray;
    JLabel[] txtCoinWarnLabelObjArray;
    JLabel[] txtNoteValueObjArray;
    JLabel[] txtCoinValueObjArray;
    /**
     * Two entries, the note status label first and the coin status label second, indexed by
     * setStatus as devid minus 1.
     */
    JLabel[] txtStatus;
    /**
     * Bound in the constructor and exposed through getServerSocket. It stays null if binding
     * failed, and is null again after it is closed.
     */
    ServerSocket serverSocket;
    
    /** Creates new form FccgloryPayView */
    private FccgloryPayView(boolean debuglog, String userId, String masNo, BigDecimal receiable, boolean replenish) {
        // initComponents must run first, because every following statement touches the components
        // it creates.
        initComponents();
        this.debuglog = debuglog;
        this.receiable = receiable;
        this.replenish = replenish;
        this.userId = userId;
        // Today's date as yyyyMMdd followed by masNo passed through EpbStringUtil.lpad with width
        // 4 and '0'. It is reused for every device call of this session, so a pay and its later
        // cancel carry the same seqNo.
        this.seqNo = new SimpleDateFormat("yyyyMMdd").format(new Date()) + EpbStringUtil.lpad(masNo, 4, '0');
        // init data
        txtNoteLabel1.setText("");
        // Clears the designer placeholders (N1, V1, C1 and so on) so that grid slots stay blank
        // until setInventory fills them.
        txtNoteLabel2.setText("");
        txtNoteLabel3.setText("");
        txtNoteLabel4.setText("");
        txtNoteLabel5.setText("");
        txtNoteLabel6.setText("");
        txtNoteLabel7.setText("");
        txtNoteLabel8.setText("");
        txtNoteLabel9.setText("");
        txtNoteLabel10.setText("");
        txtNoteValue1.setText("");
        txtNoteValue2.setText("");
        txtNoteValue3.setText("");
        txtNoteValue4.setText("");
        txtNoteValue5.setText("");
        txtNoteValue6.setText("");
        txtNoteValue7.setText("");
        txtNoteValue8.setText("");
        txtNoteValue9.setText("");
        txtNoteValue10.setText("");
        txtCoinLabel1.setText("");
        txtCoinLabel2.setText("");
        txtCoinLabel3.setText("");
        txtCoinLabel4.setText("");
        txtCoinLabel5.setText("");
        txtCoinLabel6.setText("");
        txtCoinLabel7.setText("");
        txtCoinLabel8.setText("");
        txtCoinLabel9.setText("");
        txtCoinLabel10.setText("");
        txtCoinValue1.setText("");
        txtCoinValue2.setText("");
        txtCoinValue3.setText("");
        txtCoinValue4.setText("");
        txtCoinValue5.setText("");
        txtCoinValue6.setText("");
        txtCoinValue7.setText("");
        txtCoinValue8.setText("");
        txtCoinValue9.setText("");
        txtCoinValue10.setText("");
        // Legend cell n gets the colour for status n-1, matching the bkColors lookup in
        // setInventory, so a denomination cell's colour can be read against the legend captions.
        txtSignValue1.setBackground(this.bkColors[0]);
        txtSignValue2.setBackground(this.bkColors[1]);
        txtSignValue3.setBackground(this.bkColors[2]);
        txtSignValue4.setBackground(this.bkColors[3]);
        txtSignValue5.setBackground(this.bkColors[4]);
        // The array order follows the numbering, not the declaration order, so slot i corresponds
        // to label i+1.
        txtNoteLabelObjArray = new javax.swing.JLabel[]{
            txtNoteLabel1 , txtNoteLabel2 , txtNoteLabel3 , txtNoteLabel4 , txtNoteLabel5,
            txtNoteLabel6 , txtNoteLabel7 , txtNoteLabel8 , txtNoteLabel9 , txtNoteLabel10
        };
        txtNoteValueObjArray = new javax.swing.JLabel[]{
            txtNoteValue1 , txtNoteValue2 , txtNoteValue3 , txtNoteValue4 , txtNoteValue5,
            txtNoteValue6 , txtNoteValue7 , txtNoteValue8 , txtNoteValue9 , txtNoteValue10
        };
        txtCoinLabelObjArray = new javax.swing.JLabel[]{
            txtCoinLabel1 , txtCoinLabel2 , txtCoinLabel3 , txtCoinLabel4 , txtCoinLabel5,
            txtCoinLabel6 , txtCoinLabel7 , txtCoinLabel8 , txtCoinLabel9 , txtCoinLabel10
        };
        txtCoinValueObjArray = new javax.swing.JLabel[]{
            txtCoinValue1 , txtCoinValue2 , txtCoinValue3 , txtCoinValue4 , txtCoinValue5,
            txtCoinValue6 , txtCoinValue7 , txtCoinValue8 , txtCoinValue9 , txtCoinValue10
        };
        txtStatus = new javax.swing.JLabel[]{txtNoteStatusLabel, txtCoinStatusLabel};
        // Each action takes its display name from the bundle, and the pay and void names change
        // with replenish. The button texts set in initComponents are replaced once postInit binds
        // these actions.
        cancelAction = new AbstractAction(bundle.getString("ACTION_CANCEL")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                doCancel();
            }
        };
        fixsalesAction = new AbstractAction(bundle.getString(replenish ? "ACTION_REPLENISH" : "ACTION_PAY")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                doPay();
            }
        };
        voidAction = new AbstractAction(bundle.getString(replenish ? "ACTION_VOID_REPLENISH" : "ACTION_VOID")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                doVoid();
            }
        };
        resetAction = new AbstractAction(bundle.getString("ACTION_RESET")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                doReset();
            }
        };        
        backAction = new AbstractAction(bundle.getString("ACTION_BACK")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                doBack();
            }
        };
        // Captions come from the bundle and the total's caption follows the mode, so the designer
        // texts "Total:", "Deposit:" and "Change:" are never shown.
        grantTotalLabel.setText(bundle.getString(replenish ? "STRING_REPLENISH_TOTAL" : "STRING_GRANT_TOTAL"));
        depositLabel.setText(bundle.getString("STRING_DEPOSIT"));
        changeLabel.setText(bundle.getString("STRING_CHANGE"));        
        // listen
        try {
            // Listens on the fixed port 55561. If binding fails, the error is only logged and the
            // view runs without the event thread, with serverSocket left null.
            serverSocket = new ServerSocket(55561);
            // The handler is given this view and started before postInit runs.
            eventListener = new Thread(new EventHandleClass(this));
            eventListener.start();
        } catch (Throwable thr) {
            LOG.error("Failed to create eventListener", thr);
        }
        // Must come last: postInit needs the actions, seqNo and mode flags set above, and it may
        // start doPay immediately.
        postInit();        
    }

    /** Creates the form's components and lays them out. */    
    private void initComponents() {

        // Every component is created before any is configured, so the layout code below can refer
        // to all of them.
        buttonGroup = new javax.swing.ButtonGroup();
        mainPanel = new javax.swing.JPanel();
        transactionPanel = new javax.swing.JPanel();
        fixSalesButton = new javax.swing.JButton();
        grantTotalLabel = new javax.swing.JLabel();
        grantTotalTextField = new javax.swing.JTextField();
        voidButton = new javax.swing.JButton();
        txtGuidanceLabel = new javax.swing.JLabel();
        signPanel = new javax.swing.JPanel();
        txtSignLabel1 = new javax.swing.JLabel();
        txtSignLabel2 = new javax.swing.JLabel();
        txtSignLabel3 = new javax.swing.JLabel();
        txtSignLabel4 = new javax.swing.JLabel();
        txtSignLabel5 = new javax.swing.JLabel();
        txtSignValue1 = new javax.swing.JLabel();
        txtSignValue2 = new javax.swing.JLabel();
        txtSignValue3 = new javax.swing.JLabel();
        txtSignValue4 = new javax.swing.JLabel();
        txtSignValue5 = new javax.swing.JLabel();
        notePanel = new javax.swing.JPanel();
        txtNoteLabel1 = new javax.swing.JLabel();
        txtNoteLabel2 = new javax.swing.JLabel();
        txtNoteLabel3 = new javax.swing.JLabel();
        txtNoteLabel4 = new javax.swing.JLabel();
        txtNoteLabel5 = new javax.swing.JLabel();
        txtNoteLabel6 = new javax.swing.JLabel();
        txtNoteLabel7 = new javax.swing.JLabel();
        txtNoteLabel8 = new javax.swing.JLabel();
        txtNoteLabel9 = new javax.swing.JLabel();
        txtNoteLabel10 = new javax.swing.JLabel();
        txtNoteValue1 = new javax.swing.JLabel();
        txtNoteValue2 = new javax.swing.JLabel();
        txtNoteValue3 = new javax.swing.JLabel();
        txtNoteValue4 = new javax.swing.JLabel();
        txtNoteValue5 = new javax.swing.JLabel();
        txtNoteValue6 = new javax.swing.JLabel();
        txtNoteValue7 = new javax.swing.JLabel();
        txtNoteValue8 = new javax.swing.JLabel();
        txtNoteValue9 = new javax.swing.JLabel();
        txtNoteValue10 = new javax.swing.JLabel();
        coinPanel = new javax.swing.JPanel();
        txtCoinLabel1 = new javax.swing.JLabel();
        txtCoinLabel2 = new javax.swing.JLabel();
        txtCoinLabel3 = new javax.swing.JLabel();
        txtCoinLabel4 = new javax.swing.JLabel();
        txtCoinLabel5 = new javax.swing.JLabel();
        txtCoinLabel6 = new javax.swing.JLabel();
        txtCoinLabel7 = new javax.swing.JLabel();
        txtCoinLabel8 = new javax.swing.JLabel();
        txtCoinLabel9 = new javax.swing.JLabel();
        txtCoinLabel10 = new javax.swing.JLabel();
        txtCoinValue1 = new javax.swing.JLabel();
        txtCoinValue2 = new javax.swing.JLabel();
        txtCoinValue3 = new javax.swing.JLabel();
        txtCoinValue4 = new javax.swing.JLabel();
        txtCoinValue5 = new javax.swing.JLabel();
        txtCoinValue6 = new javax.swing.JLabel();
        txtCoinValue7 = new javax.swing.JLabel();
        txtCoinValue8 = new javax.swing.JLabel();
        txtCoinValue9 = new javax.swing.JLabel();
        txtCoinValue10 = new javax.swing.JLabel();
        txtNoteStatusLabel = new javax.swing.JLabel();
        txtCoinStatusLabel = new javax.swing.JLabel();
        depositLabel = new javax.swing.JLabel();
        txtDeposit = new javax.swing.JTextField();
        changeLabel = new javax.swing.JLabel();
        txtChange = new javax.swing.JTextField();
        warningPanel = new javax.swing.JPanel();
        progressBar = new javax.swing.JProgressBar();
        errorMsgLabel = new javax.swing.JLabel();
        recoveryPanel = new javax.swing.JPanel();
        resetButton = new javax.swing.JButton();
        recoveryMsgLabel = new javax.swing.JLabel();
        backButton = new javax.swing.JButton();

        // Matches mainPanel's 460×470, which the outer GroupLayout at the end also fixes.
        setPreferredSize(new java.awt.Dimension(460, 470));

        mainPanel.setOpaque(false);
        mainPanel.setPreferredSize(new java.awt.Dimension(460, 470));
        // CardLayout holding the "Transaction" and "Recovery" cards added further down. postInit,
        // showRecoveryScreen, doBack and doReset switch between them by those names.
        mainPanel.setLayout(new java.awt.CardLayout());

        transactionPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        transactionPanel.setPreferredSize(new java.awt.Dimension(460, 460));

        // Font style 1 is Font.BOLD and 0 is Font.PLAIN. The text "Pay" only lasts until
        // postInit's setAction replaces it with the action's name.
        fixSalesButton.setFont(new java.awt.Font("SansSerif", 1, 12));
        fixSalesButton.setText("Pay");
        fixSalesButton.setMaximumSize(new java.awt.Dimension(200, 23));
        fixSalesButton.setMinimumSize(new java.awt.Dimension(100, 23));
        fixSalesButton.setName("cancelButton");
        fixSalesButton.setPreferredSize(new java.awt.Dimension(100, 23));

        grantTotalLabel.setFont(new java.awt.Font("SansSerif", 1, 24));
        grantTotalLabel.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        grantTotalLabel.setText("Total:");
        grantTotalLabel.setMaximumSize(new java.awt.Dimension(80, 23));
        grantTotalLabel.setMinimumSize(new java.awt.Dimension(80, 23));
        grantTotalLabel.setName("urlLabel");
        grantTotalLabel.setPreferredSize(new java.awt.Dimension(80, 23));

        // Not editable by default. postInit makes it editable only in debug or replenish mode, and
        // doPay locks it again once a replenishment starts.
        grantTotalTextField.setEditable(false);
        grantTotalTextField.setBackground(new java.awt.Color(0, 255, 0));
        grantTotalTextField.setFont(new java.awt.Font("SansSerif", 1, 24));
        grantTotalTextField.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        grantTotalTextField.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        grantTotalTextField.setMaximumSize(new java.awt.Dimension(150, 23));
        grantTotalTextField.setMinimumSize(new java.awt.Dimension(150, 23));
        grantTotalTextField.setName("urlTextField");
        grantTotalTextField.setPreferredSize(new java.awt.Dimension(150, 23));

        voidButton.setFont(new java.awt.Font("SansSerif", 1, 12));
        voidButton.setText("Void");
        voidButton.setToolTipText("Void Transaction");
        voidButton.setMaximumSize(new java.awt.Dimension(200, 23));
        voidButton.setMinimumSize(new java.awt.Dimension(100, 23));
        voidButton.setName("cancelButton");
        voidButton.setPreferredSize(new java.awt.Dimension(100, 23));

        txtGuidanceLabel.setFont(new java.awt.Font("SansSerif", 0, 18));
        txtGuidanceLabel.setToolTipText("Status Message");
        txtGuidanceLabel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        txtGuidanceLabel.setMaximumSize(new java.awt.Dimension(80, 23));
        txtGuidanceLabel.setMinimumSize(new java.awt.Dimension(80, 23));
        txtGuidanceLabel.setName("urlLabel");
        txtGuidanceLabel.setPreferredSize(new java.awt.Dimension(80, 23));

        signPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        signPanel.setPreferredSize(new java.awt.Dimension(400, 50));
        // GridLayout with a fixed row count ignores the column count. The ten children added here,
        // five captions then five colour cells, form two rows of five with each caption above its
        // colour.
        signPanel.setLayout(new java.awt.GridLayout(2, 10));

        txtSignLabel1.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtSignLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtSignLabel1.setText("EMP");
        txtSignLabel1.setMaximumSize(new java.awt.Dimension(80, 23));
        txtSignLabel1.setMinimumSize(new java.awt.Dimension(80, 23));
        txtSignLabel1.setName("urlLabel");
        txtSignLabel1.setPreferredSize(new java.awt.Dimension(80, 23));
        signPanel.add(txtSignLabel1);

        txtSignLabel2.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtSignLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtSignLabel2.setText("LOW");
        txtSignLabel2.setMaximumSize(new java.awt.Dimension(80, 23));
        txtSignLabel2.setMinimumSize(new java.awt.Dimension(80, 23));
        txtSignLabel2.setName("urlLabel");
        txtSignLabel2.setPreferredSize(new java.awt.Dimension(80, 23));
        signPanel.add(txtSignLabel2);

        txtSignLabel3.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtSignLabel3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtSignLabel3.setText("EXIST");
        txtSignLabel3.setMaximumSize(new java.awt.Dimension(80, 23));
        txtSignLabel3.setMinimumSize(new java.awt.Dimension(80, 23));
        txtSignLabel3.setName("urlLabel");
        txtSignLabel3.setPreferredSize(new java.awt.Dimension(80, 23));
        signPanel.add(txtSignLabel3);

        txtSignLabel4.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtSignLabel4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtSignLabel4.setText("HIGH");
        txtSignLabel4.setMaximumSize(new java.awt.Dimension(80, 23));
        txtSignLabel4.setMinimumSize(new java.awt.Dimension(80, 23));
        txtSignLabel4.setName("urlLabel");
        txtSignLabel4.setPreferredSize(new java.awt.Dimension(80, 23));
        signPanel.add(txtSignLabel4);

        txtSignLabel5.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtSignLabel5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtSignLabel5.setText("FULL");
        txtSignLabel5.setMaximumSize(new java.awt.Dimension(80, 23));
        txtSignLabel5.setMinimumSize(new java.awt.Dimension(80, 23));
        txtSignLabel5.setName("urlLabel");
        txtSignLabel5.setPreferredSize(new java.awt.Dimension(80, 23));
        signPanel.add(txtSignLabel5);

        txtSignValue1.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtSignValue1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtSignValue1.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        txtSignValue1.setMaximumSize(new java.awt.Dimension(80, 23));
        txtSignValue1.setMinimumSize(new java.awt.Dimension(80, 23));
        txtSignValue1.setName("urlLabel");
        // Opaque so that the background colour set in the constructor is actually painted; the
        // same applies to every value cell below.
        txtSignValue1.setOpaque(true);
        txtSignValue1.setPreferredSize(new java.awt.Dimension(80, 23));
        signPanel.add(txtSignValue1);

        txtSignValue2.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtSignValue2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtSignValue2.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        txtSignValue2.setMaximumSize(new java.awt.Dimension(80, 23));
        txtSignValue2.setMinimumSize(new java.awt.Dimension(80, 23));
        txtSignValue2.setName("urlLabel");
        txtSignValue2.setOpaque(true);
        txtSignValue2.setPreferredSize(new java.awt.Dimension(80, 23));
        signPanel.add(txtSignValue2);

        txtSignValue3.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtSignValue3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtSignValue3.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        txtSignValue3.setMaximumSize(new java.awt.Dimension(80, 23));
        txtSignValue3.setMinimumSize(new java.awt.Dimension(80, 23));
        txtSignValue3.setName("urlLabel");
        txtSignValue3.setOpaque(true);
        txtSignValue3.setPreferredSize(new java.awt.Dimension(80, 23));
        signPanel.add(txtSignValue3);

        txtSignValue4.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtSignValue4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtSignValue4.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        txtSignValue4.setMaximumSize(new java.awt.Dimension(80, 23));
        txtSignValue4.setMinimumSize(new java.awt.Dimension(80, 23));
        txtSignValue4.setName("urlLabel");
        txtSignValue4.setOpaque(true);
        txtSignValue4.setPreferredSize(new java.awt.Dimension(80, 23));
        signPanel.add(txtSignValue4);

        txtSignValue5.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtSignValue5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtSignValue5.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        txtSignValue5.setMaximumSize(new java.awt.Dimension(80, 23));
        txtSignValue5.setMinimumSize(new java.awt.Dimension(80, 23));
        txtSignValue5.setName("urlLabel");
        txtSignValue5.setOpaque(true);
        txtSignValue5.setPreferredSize(new java.awt.Dimension(80, 23));
        signPanel.add(txtSignValue5);

        notePanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        notePanel.setPreferredSize(new java.awt.Dimension(400, 50));
        // Two rows of ten: the ten labels added first form the top row and the ten value cells the
        // bottom row, so label slot i sits directly above value slot i.
        notePanel.setLayout(new java.awt.GridLayout(2, 10));

        txtNoteLabel1.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtNoteLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtNoteLabel1.setText("N1");
        txtNoteLabel1.setMaximumSize(new java.awt.Dimension(80, 23));
        txtNoteLabel1.setMinimumSize(new java.awt.Dimension(80, 23));
        txtNoteLabel1.setName("urlLabel");
        txtNoteLabel1.setPreferredSize(new java.awt.Dimension(80, 23));
        notePanel.add(txtNoteLabel1);

        txtNoteLabel2.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtNoteLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtNoteLabel2.setText("N2");
        txtNoteLabel2.setMaximumSize(new java.awt.Dimension(80, 23));
        txtNoteLabel2.setMinimumSize(new java.awt.Dimension(80, 23));
        txtNoteLabel2.setName("urlLabel");
        txtNoteLabel2.setPreferredSize(new java.awt.Dimension(80, 23));
        notePanel.add(txtNoteLabel2);

        txtNoteLabel3.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtNoteLabel3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtNoteLabel3.setText("N3");
        txtNoteLabel3.setMaximumSize(new java.awt.Dimension(80, 23));
        txtNoteLabel3.setMinimumSize(new java.awt.Dimension(80, 23));
        txtNoteLabel3.setName("urlLabel");
        txtNoteLabel3.setPreferredSize(new java.awt.Dimension(80, 23));
        notePanel.add(txtNoteLabel3);

        txtNoteLabel4.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtNoteLabel4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtNoteLabel4.setText("N4");
        txtNoteLabel4.setMaximumSize(new java.awt.Dimension(80, 23));
        txtNoteLabel4.setMinimumSize(new java.awt.Dimension(80, 23));
        txtNoteLabel4.setName("urlLabel");
        txtNoteLabel4.setPreferredSize(new java.awt.Dimension(80, 23));
        notePanel.add(txtNoteLabel4);

        txtNoteLabel5.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtNoteLabel5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtNoteLabel5.setText("N5");
        txtNoteLabel5.setMaximumSize(new java.awt.Dimension(80, 23));
        txtNoteLabel5.setMinimumSize(new java.awt.Dimension(80, 23));
        txtNoteLabel5.setName("urlLabel");
        txtNoteLabel5.setPreferredSize(new java.awt.Dimension(80, 23));
        notePanel.add(txtNoteLabel5);

        txtNoteLabel6.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtNoteLabel6.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtNoteLabel6.setText("N6");
        txtNoteLabel6.setMaximumSize(new java.awt.Dimension(80, 23));
        txtNoteLabel6.setMinimumSize(new java.awt.Dimension(80, 23));
        txtNoteLabel6.setName("urlLabel");
        txtNoteLabel6.setPreferredSize(new java.awt.Dimension(80, 23));
        notePanel.add(txtNoteLabel6);

        txtNoteLabel7.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtNoteLabel7.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtNoteLabel7.setText("N7");
        txtNoteLabel7.setMaximumSize(new java.awt.Dimension(80, 23));
        txtNoteLabel7.setMinimumSize(new java.awt.Dimension(80, 23));
        txtNoteLabel7.setName("urlLabel");
        txtNoteLabel7.setPreferredSize(new java.awt.Dimension(80, 23));
        notePanel.add(txtNoteLabel7);

        txtNoteLabel8.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtNoteLabel8.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtNoteLabel8.setText("N8");
        txtNoteLabel8.setMaximumSize(new java.awt.Dimension(80, 23));
        txtNoteLabel8.setMinimumSize(new java.awt.Dimension(80, 23));
        txtNoteLabel8.setName("urlLabel");
        txtNoteLabel8.setPreferredSize(new java.awt.Dimension(40, 23));
        notePanel.add(txtNoteLabel8);

        txtNoteLabel9.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtNoteLabel9.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtNoteLabel9.setText("N9");
        txtNoteLabel9.setMaximumSize(new java.awt.Dimension(80, 23));
        txtNoteLabel9.setMinimumSize(new java.awt.Dimension(80, 23));
        txtNoteLabel9.setName("urlLabel");
        txtNoteLabel9.setPreferredSize(new java.awt.Dimension(80, 23));
        notePanel.add(txtNoteLabel9);

        txtNoteLabel10.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtNoteLabel10.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtNoteLabel10.setText("N10");
        txtNoteLabel10.setMaximumSize(new java.awt.Dimension(80, 23));
        txtNoteLabel10.setMinimumSize(new java.awt.Dimension(80, 23));
        txtNoteLabel10.setName("urlLabel");
        txtNoteLabel10.setPreferredSize(new java.awt.Dimension(80, 23));
        notePanel.add(txtNoteLabel10);

        txtNoteValue1.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtNoteValue1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtNoteValue1.setText("V1");
        txtNoteValue1.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        txtNoteValue1.setMaximumSize(new java.awt.Dimension(80, 23));
        txtNoteValue1.setMinimumSize(new java.awt.Dimension(80, 23));
        txtNoteValue1.setName("urlLabel");
        // Opaque so that the status colour setInventory sets on a note value cell is painted.
        txtNoteValue1.setOpaque(true);
        txtNoteValue1.setPreferredSize(new java.awt.Dimension(80, 23));
        notePanel.add(txtNoteValue1);

        txtNoteValue2.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtNoteValue2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtNoteValue2.setText("V2");
        txtNoteValue2.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        txtNoteValue2.setMaximumSize(new java.awt.Dimension(80, 23));
        txtNoteValue2.setMinimumSize(new java.awt.Dimension(80, 23));
        txtNoteValue2.setName("urlLabel");
        txtNoteValue2.setOpaque(true);
        txtNoteValue2.setPreferredSize(new java.awt.Dimension(80, 23));
        notePanel.add(txtNoteValue2);

        txtNoteValue3.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtNoteValue3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtNoteValue3.setText("V3");
        txtNoteValue3.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        txtNoteValue3.setMaximumSize(new java.awt.Dimension(80, 23));
        txtNoteValue3.setMinimumSize(new java.awt.Dimension(80, 23));
        txtNoteValue3.setName("urlLabel");
        txtNoteValue3.setOpaque(true);
        txtNoteValue3.setPreferredSize(new java.awt.Dimension(80, 23));
        notePanel.add(txtNoteValue3);

        txtNoteValue4.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtNoteValue4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtNoteValue4.setText("V4");
        txtNoteValue4.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        txtNoteValue4.setMaximumSize(new java.awt.Dimension(80, 23));
        txtNoteValue4.setMinimumSize(new java.awt.Dimension(80, 23));
        txtNoteValue4.setName("urlLabel");
        txtNoteValue4.setOpaque(true);
        txtNoteValue4.setPreferredSize(new java.awt.Dimension(80, 23));
        notePanel.add(txtNoteValue4);

        txtNoteValue5.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtNoteValue5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtNoteValue5.setText("V5");
        txtNoteValue5.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        txtNoteValue5.setMaximumSize(new java.awt.Dimension(80, 23));
        txtNoteValue5.setMinimumSize(new java.awt.Dimension(80, 23));
        txtNoteValue5.setName("urlLabel");
        txtNoteValue5.setOpaque(true);
        txtNoteValue5.setPreferredSize(new java.awt.Dimension(80, 23));
        notePanel.add(txtNoteValue5);

        txtNoteValue6.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtNoteValue6.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtNoteValue6.setText("V6");
        txtNoteValue6.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        txtNoteValue6.setMaximumSize(new java.awt.Dimension(80, 23));
        txtNoteValue6.setMinimumSize(new java.awt.Dimension(80, 23));
        txtNoteValue6.setName("urlLabel");
        txtNoteValue6.setOpaque(true);
        txtNoteValue6.setPreferredSize(new java.awt.Dimension(80, 23));
        notePanel.add(txtNoteValue6);

        txtNoteValue7.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtNoteValue7.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtNoteValue7.setText("V7");
        txtNoteValue7.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        txtNoteValue7.setMaximumSize(new java.awt.Dimension(80, 23));
        txtNoteValue7.setMinimumSize(new java.awt.Dimension(80, 23));
        txtNoteValue7.setName("urlLabel");
        txtNoteValue7.setOpaque(true);
        txtNoteValue7.setPreferredSize(new java.awt.Dimension(80, 23));
        notePanel.add(txtNoteValue7);

        txtNoteValue8.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtNoteValue8.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtNoteValue8.setText("V8");
        txtNoteValue8.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        txtNoteValue8.setMaximumSize(new java.awt.Dimension(80, 23));
        txtNoteValue8.setMinimumSize(new java.awt.Dimension(80, 23));
        txtNoteValue8.setName("urlLabel");
        txtNoteValue8.setOpaque(true);
        txtNoteValue8.setPreferredSize(new java.awt.Dimension(80, 23));
        notePanel.add(txtNoteValue8);

        txtNoteValue9.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtNoteValue9.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtNoteValue9.setText("V9");
        txtNoteValue9.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        txtNoteValue9.setMaximumSize(new java.awt.Dimension(80, 23));
        txtNoteValue9.setMinimumSize(new java.awt.Dimension(80, 23));
        txtNoteValue9.setName("urlLabel");
        txtNoteValue9.setOpaque(true);
        txtNoteValue9.setPreferredSize(new java.awt.Dimension(80, 23));
        notePanel.add(txtNoteValue9);

        txtNoteValue10.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtNoteValue10.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtNoteValue10.setText("V10");
        txtNoteValue10.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        txtNoteValue10.setMaximumSize(new java.awt.Dimension(80, 23));
        txtNoteValue10.setMinimumSize(new java.awt.Dimension(80, 23));
        txtNoteValue10.setName("urlLabel");
        txtNoteValue10.setOpaque(true);
        txtNoteValue10.setPreferredSize(new java.awt.Dimension(80, 23));
        notePanel.add(txtNoteValue10);

        coinPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        coinPanel.setPreferredSize(new java.awt.Dimension(400, 50));
        // Same two-row arrangement as the note grid: coin captions above, coin counts below.
        coinPanel.setLayout(new java.awt.GridLayout(2, 10));

        txtCoinLabel1.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtCoinLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtCoinLabel1.setText("C1");
        txtCoinLabel1.setMaximumSize(new java.awt.Dimension(80, 23));
        txtCoinLabel1.setMinimumSize(new java.awt.Dimension(80, 23));
        txtCoinLabel1.setName("urlLabel");
        txtCoinLabel1.setPreferredSize(new java.awt.Dimension(80, 23));
        coinPanel.add(txtCoinLabel1);

        txtCoinLabel2.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtCoinLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtCoinLabel2.setText("C2");
        txtCoinLabel2.setMaximumSize(new java.awt.Dimension(80, 23));
        txtCoinLabel2.setMinimumSize(new java.awt.Dimension(80, 23));
        txtCoinLabel2.setName("urlLabel");
        txtCoinLabel2.setPreferredSize(new java.awt.Dimension(80, 23));
        coinPanel.add(txtCoinLabel2);

        txtCoinLabel3.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtCoinLabel3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtCoinLabel3.setText("C3");
        txtCoinLabel3.setMaximumSize(new java.awt.Dimension(80, 23));
        txtCoinLabel3.setMinimumSize(new java.awt.Dimension(80, 23));
        txtCoinLabel3.setName("urlLabel");
        txtCoinLabel3.setPreferredSize(new java.awt.Dimension(80, 23));
        coinPanel.add(txtCoinLabel3);

        txtCoinLabel4.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtCoinLabel4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtCoinLabel4.setText("C4");
        txtCoinLabel4.setMaximumSize(new java.awt.Dimension(80, 23));
        txtCoinLabel4.setMinimumSize(new java.awt.Dimension(80, 23));
        txtCoinLabel4.setName("urlLabel");
        txtCoinLabel4.setPreferredSize(new java.awt.Dimension(80, 23));
        coinPanel.add(txtCoinLabel4);

        txtCoinLabel5.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtCoinLabel5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtCoinLabel5.setText("C5");
        txtCoinLabel5.setMaximumSize(new java.awt.Dimension(80, 23));
        txtCoinLabel5.setMinimumSize(new java.awt.Dimension(80, 23));
        txtCoinLabel5.setName("urlLabel");
        txtCoinLabel5.setPreferredSize(new java.awt.Dimension(80, 23));
        coinPanel.add(txtCoinLabel5);

        txtCoinLabel6.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtCoinLabel6.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtCoinLabel6.setText("C6");
        txtCoinLabel6.setMaximumSize(new java.awt.Dimension(80, 23));
        txtCoinLabel6.setMinimumSize(new java.awt.Dimension(80, 23));
        txtCoinLabel6.setName("urlLabel");
        txtCoinLabel6.setPreferredSize(new java.awt.Dimension(80, 23));
        coinPanel.add(txtCoinLabel6);

        txtCoinLabel7.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtCoinLabel7.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtCoinLabel7.setText("C7");
        txtCoinLabel7.setMaximumSize(new java.awt.Dimension(80, 23));
        txtCoinLabel7.setMinimumSize(new java.awt.Dimension(80, 23));
        txtCoinLabel7.setName("urlLabel");
        txtCoinLabel7.setPreferredSize(new java.awt.Dimension(80, 23));
        coinPanel.add(txtCoinLabel7);

        txtCoinLabel8.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtCoinLabel8.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtCoinLabel8.setText("C8");
        txtCoinLabel8.setMaximumSize(new java.awt.Dimension(80, 23));
        txtCoinLabel8.setMinimumSize(new java.awt.Dimension(80, 23));
        txtCoinLabel8.setName("urlLabel");
        txtCoinLabel8.setPreferredSize(new java.awt.Dimension(40, 23));
        coinPanel.add(txtCoinLabel8);

        txtCoinLabel9.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtCoinLabel9.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtCoinLabel9.setText("C9");
        txtCoinLabel9.setMaximumSize(new java.awt.Dimension(80, 23));
        txtCoinLabel9.setMinimumSize(new java.awt.Dimension(80, 23));
        txtCoinLabel9.setName("urlLabel");
        txtCoinLabel9.setPreferredSize(new java.awt.Dimension(80, 23));
        coinPanel.add(txtCoinLabel9);

        txtCoinLabel10.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtCoinLabel10.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtCoinLabel10.setText("C10");
        txtCoinLabel10.setMaximumSize(new java.awt.Dimension(80, 23));
        txtCoinLabel10.setMinimumSize(new java.awt.Dimension(80, 23));
        txtCoinLabel10.setName("urlLabel");
        txtCoinLabel10.setPreferredSize(new java.awt.Dimension(80, 23));
        coinPanel.add(txtCoinLabel10);

        txtCoinValue1.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtCoinValue1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtCoinValue1.setText("V1");
        txtCoinValue1.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        txtCoinValue1.setMaximumSize(new java.awt.Dimension(80, 23));
        txtCoinValue1.setMinimumSize(new java.awt.Dimension(80, 23));
        txtCoinValue1.setName("urlLabel");
        // Opaque so that the status colour setInventory sets on a coin value cell is painted.
        txtCoinValue1.setOpaque(true);
        txtCoinValue1.setPreferredSize(new java.awt.Dimension(80, 23));
        coinPanel.add(txtCoinValue1);

        txtCoinValue2.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtCoinValue2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtCoinValue2.setText("V2");
        txtCoinValue2.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        txtCoinValue2.setMaximumSize(new java.awt.Dimension(80, 23));
        txtCoinValue2.setMinimumSize(new java.awt.Dimension(80, 23));
        txtCoinValue2.setName("urlLabel");
        txtCoinValue2.setOpaque(true);
        txtCoinValue2.setPreferredSize(new java.awt.Dimension(80, 23));
        coinPanel.add(txtCoinValue2);

        txtCoinValue3.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtCoinValue3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtCoinValue3.setText("V3");
        txtCoinValue3.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        txtCoinValue3.setMaximumSize(new java.awt.Dimension(80, 23));
        txtCoinValue3.setMinimumSize(new java.awt.Dimension(80, 23));
        txtCoinValue3.setName("urlLabel");
        txtCoinValue3.setOpaque(true);
        txtCoinValue3.setPreferredSize(new java.awt.Dimension(80, 23));
        coinPanel.add(txtCoinValue3);

        txtCoinValue4.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtCoinValue4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtCoinValue4.setText("V4");
        txtCoinValue4.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        txtCoinValue4.setMaximumSize(new java.awt.Dimension(80, 23));
        txtCoinValue4.setMinimumSize(new java.awt.Dimension(80, 23));
        txtCoinValue4.setName("urlLabel");
        txtCoinValue4.setOpaque(true);
        txtCoinValue4.setPreferredSize(new java.awt.Dimension(80, 23));
        coinPanel.add(txtCoinValue4);

        txtCoinValue5.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtCoinValue5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtCoinValue5.setText("V5");
        txtCoinValue5.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        txtCoinValue5.setMaximumSize(new java.awt.Dimension(80, 23));
        txtCoinValue5.setMinimumSize(new java.awt.Dimension(80, 23));
        txtCoinValue5.setName("urlLabel");
        txtCoinValue5.setOpaque(true);
        txtCoinValue5.setPreferredSize(new java.awt.Dimension(80, 23));
        coinPanel.add(txtCoinValue5);

        txtCoinValue6.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtCoinValue6.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtCoinValue6.setText("V6");
        txtCoinValue6.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        txtCoinValue6.setMaximumSize(new java.awt.Dimension(80, 23));
        txtCoinValue6.setMinimumSize(new java.awt.Dimension(80, 23));
        txtCoinValue6.setName("urlLabel");
        txtCoinValue6.setOpaque(true);
        txtCoinValue6.setPreferredSize(new java.awt.Dimension(80, 23));
        coinPanel.add(txtCoinValue6);

        txtCoinValue7.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtCoinValue7.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtCoinValue7.setText("V7");
        txtCoinValue7.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        txtCoinValue7.setMaximumSize(new java.awt.Dimension(80, 23));
        txtCoinValue7.setMinimumSize(new java.awt.Dimension(80, 23));
        txtCoinValue7.setName("urlLabel");
        txtCoinValue7.setOpaque(true);
        txtCoinValue7.setPreferredSize(new java.awt.Dimension(80, 23));
        coinPanel.add(txtCoinValue7);

        txtCoinValue8.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtCoinValue8.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtCoinValue8.setText("V8");
        txtCoinValue8.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        txtCoinValue8.setMaximumSize(new java.awt.Dimension(80, 23));
        txtCoinValue8.setMinimumSize(new java.awt.Dimension(80, 23));
        txtCoinValue8.setName("urlLabel");
        txtCoinValue8.setOpaque(true);
        txtCoinValue8.setPreferredSize(new java.awt.Dimension(80, 23));
        coinPanel.add(txtCoinValue8);

        txtCoinValue9.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtCoinValue9.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtCoinValue9.setText("V9");
        txtCoinValue9.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        txtCoinValue9.setMaximumSize(new java.awt.Dimension(80, 23));
        txtCoinValue9.setMinimumSize(new java.awt.Dimension(80, 23));
        txtCoinValue9.setName("urlLabel");
        txtCoinValue9.setOpaque(true);
        txtCoinValue9.setPreferredSize(new java.awt.Dimension(80, 23));
        coinPanel.add(txtCoinValue9);

        txtCoinValue10.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtCoinValue10.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtCoinValue10.setText("V10");
        txtCoinValue10.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        txtCoinValue10.setMaximumSize(new java.awt.Dimension(80, 23));
        txtCoinValue10.setMinimumSize(new java.awt.Dimension(80, 23));
        txtCoinValue10.setName("urlLabel");
        txtCoinValue10.setOpaque(true);
        txtCoinValue10.setPreferredSize(new java.awt.Dimension(80, 23));
        coinPanel.add(txtCoinValue10);

        // Target of setStatus(1, ...); it is not placed in any grid and sits in the transaction
        // layout beside the guidance label.
        txtNoteStatusLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtNoteStatusLabel.setToolTipText("Note Status");
        txtNoteStatusLabel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        txtNoteStatusLabel.setMaximumSize(new java.awt.Dimension(80, 23));
        txtNoteStatusLabel.setMinimumSize(new java.awt.Dimension(80, 23));
        txtNoteStatusLabel.setName("urlLabel");
        txtNoteStatusLabel.setPreferredSize(new java.awt.Dimension(80, 23));

        txtCoinStatusLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
        txtCoinStatusLabel.setToolTipText("Coin Status");
        txtCoinStatusLabel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        txtCoinStatusLabel.setMaximumSize(new java.awt.Dimension(80, 23));
        txtCoinStatusLabel.setMinimumSize(new java.awt.Dimension(80, 23));
        txtCoinStatusLabel.setName("urlLabel");
        txtCoinStatusLabel.setPreferredSize(new java.awt.Dimension(80, 23));

        depositLabel.setFont(new java.awt.Font("SansSerif", 1, 24));
        depositLabel.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        depositLabel.setText("Deposit:");
        depositLabel.setMaximumSize(new java.awt.Dimension(80, 23));
        depositLabel.setMinimumSize(new java.awt.Dimension(80, 23));
        depositLabel.setName("urlLabel");
        depositLabel.setPreferredSize(new java.awt.Dimension(80, 23));

        // Starts at "0" so calcChange can parse it before any deposit arrives; setDeposit replaces
        // the text.
        txtDeposit.setEditable(false);
        txtDeposit.setFont(new java.awt.Font("SansSerif", 1, 24));
        txtDeposit.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        txtDeposit.setText("0");
        txtDeposit.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtDeposit.setMaximumSize(new java.awt.Dimension(150, 23));
        txtDeposit.setMinimumSize(new java.awt.Dimension(150, 23));
        txtDeposit.setName("urlTextField");
        txtDeposit.setPreferredSize(new java.awt.Dimension(150, 23));

        changeLabel.setFont(new java.awt.Font("SansSerif", 1, 24));
        changeLabel.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        changeLabel.setText("Change:");
        changeLabel.setMaximumSize(new java.awt.Dimension(80, 23));
        changeLabel.setMinimumSize(new java.awt.Dimension(80, 23));
        changeLabel.setName("urlLabel");
        changeLabel.setPreferredSize(new java.awt.Dimension(80, 23));

        // Read-only and written only by calcChange.
        txtChange.setEditable(false);
        txtChange.setFont(new java.awt.Font("SansSerif", 1, 24));
        txtChange.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        txtChange.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtChange.setMaximumSize(new java.awt.Dimension(150, 23));
        txtChange.setMinimumSize(new java.awt.Dimension(150, 23));
        txtChange.setName("urlTextField");
        txtChange.setPreferredSize(new java.awt.Dimension(150, 23));

        warningPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        warningPanel.setPreferredSize(new java.awt.Dimension(400, 50));
        // CardLayout with the "progress" card (progressBar) and the "errorMsg" card
        // (errorMsgLabel). adjustProgressBar and receiveCompleteResponse select them by these
        // names, and the first card added is shown initially.
        warningPanel.setLayout(new java.awt.CardLayout());

        progressBar.setPreferredSize(new java.awt.Dimension(100, 14));
        warningPanel.add(progressBar, "progress");

        errorMsgLabel.setFont(new java.awt.Font("SansSerif", 1, 14));
        errorMsgLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        errorMsgLabel.setToolTipText("Coin Status");
        errorMsgLabel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        errorMsgLabel.setMaximumSize(new java.awt.Dimension(80, 23));
        errorMsgLabel.setMinimumSize(new java.awt.Dimension(80, 23));
        errorMsgLabel.setName("urlLabel");
        errorMsgLabel.setPreferredSize(new java.awt.Dimension(80, 23));
        warningPanel.add(errorMsgLabel, "errorMsg");

        // Horizontal: a 20-pixel left margin and 15 on the right. Each caption is 120 wide beside
        // a 250-wide field, and Pay and Void share the column under the total field. Guidance and
        // legend (180 wide) sit beside the two status labels (235 wide), and the note, coin and
        // warning panels span 420.
        GroupLayout transactionPanelLayout = new GroupLayout(transactionPanel);
        transactionPanel.setLayout(transactionPanelLayout);
        transactionPanelLayout.setHorizontalGroup(
            transactionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(transactionPanelLayout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(transactionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(transactionPanelLayout.createSequentialGroup()
                        .addGap(1, 1, 1)
                        .addGroup(transactionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(transactionPanelLayout.createSequentialGroup()
                                .addComponent(depositLabel, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtDeposit, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE))
                            .addGroup(transactionPanelLayout.createSequentialGroup()
                                .addComponent(grantTotalLabel, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(transactionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(transactionPanelLayout.createSequentialGroup()
                                        .addComponent(fixSalesButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(voidButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                    .addComponent(grantTotalTextField, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)))
                            .addGroup(transactionPanelLayout.createSequentialGroup()
                                .addComponent(changeLabel, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtChange, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE))))
                    .addGroup(transactionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, transactionPanelLayout.createSequentialGroup()
                            .addGroup(transactionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(txtGuidanceLabel, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                                .addComponent(signPanel, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))
                            .addGap(6, 6, 6)
                            .addGroup(transactionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(txtNoteStatusLabel, GroupLayout.PREFERRED_SIZE, 235, GroupLayout.PREFERRED_SIZE)
                                .addComponent(txtCoinStatusLabel, GroupLayout.PREFERRED_SIZE, 235, GroupLayout.PREFERRED_SIZE)))
                        .addComponent(notePanel, GroupLayout.PREFERRED_SIZE, 420, GroupLayout.PREFERRED_SIZE)
                        .addGroup(transactionPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(warningPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(coinPanel, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 420, Short.MAX_VALUE))))
                .addGap(15, 15, 15))
        );
        // Vertical order from the top: the total, deposit and change rows (40 each), the button
        // row (23), guidance and legend beside the status labels, then the note grid (50), the
        // coin grid and the 40-high warning panel.
        transactionPanelLayout.setVerticalGroup(
            transactionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, transactionPanelLayout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(transactionPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(grantTotalLabel, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                    .addComponent(grantTotalTextField, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(transactionPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(depositLabel, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtDeposit, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(transactionPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(changeLabel, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtChange, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(transactionPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(fixSalesButton, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                    .addComponent(voidButton, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(transactionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(transactionPanelLayout.createSequentialGroup()
                        .addComponent(txtNoteStatusLabel, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtCoinStatusLabel, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
                    .addGroup(transactionPanelLayout.createSequentialGroup()
                        .addComponent(txtGuidanceLabel, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(signPanel, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(notePanel, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(coinPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(warningPanel, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // The card name must match the "Transaction" string passed to cl.show in postInit, doBack
        // and doReset.
        mainPanel.add(transactionPanel, "Transaction");

        recoveryPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        recoveryPanel.setPreferredSize(new java.awt.Dimension(460, 470));

        resetButton.setFont(new java.awt.Font("SansSerif", 1, 12));
        resetButton.setText("Reset");
        resetButton.setMaximumSize(new java.awt.Dimension(80, 23));
        resetButton.setMinimumSize(new java.awt.Dimension(80, 23));
        resetButton.setName("cancelButton");
        resetButton.setPreferredSize(new java.awt.Dimension(80, 23));

        recoveryMsgLabel.setFont(new java.awt.Font("SansSerif", 1, 24));
        recoveryMsgLabel.setForeground(new java.awt.Color(255, 0, 0));
        recoveryMsgLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        recoveryMsgLabel.setText("Error");
        recoveryMsgLabel.setMaximumSize(new java.awt.Dimension(80, 23));
        recoveryMsgLabel.setMinimumSize(new java.awt.Dimension(80, 23));
        recoveryMsgLabel.setName("urlLabel");
        recoveryMsgLabel.setPreferredSize(new java.awt.Dimension(80, 23));

        backButton.setFont(new java.awt.Font("SansSerif", 1, 12));
        backButton.setText("Back");
        backButton.setToolTipText("Back to pay");
        backButton.setMaximumSize(new java.awt.Dimension(80, 23));
        backButton.setMinimumSize(new java.awt.Dimension(80, 23));
        backButton.setName("cancelButton");
        backButton.setPreferredSize(new java.awt.Dimension(80, 23));

        // The message label spans the full width, and Reset and Back are stacked in a 100-wide
        // column held near the middle by the 180 and 176 gaps.
        GroupLayout recoveryPanelLayout = new GroupLayout(recoveryPanel);
        recoveryPanel.setLayout(recoveryPanelLayout);
        recoveryPanelLayout.setHorizontalGroup(
            recoveryPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(recoveryMsgLabel, GroupLayout.DEFAULT_SIZE, 456, Short.MAX_VALUE)
            .addGroup(GroupLayout.Alignment.TRAILING, recoveryPanelLayout.createSequentialGroup()
                .addContainerGap(180, Short.MAX_VALUE)
                .addGroup(recoveryPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(backButton, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                    .addComponent(resetButton, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))
                .addGap(176, 176, 176))
        );
        recoveryPanelLayout.setVerticalGroup(
            recoveryPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(recoveryPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(recoveryMsgLabel, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(resetButton, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(backButton, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(357, Short.MAX_VALUE))
        );

        // The card name must match the "Recovery" string used by showRecoveryScreen.
        mainPanel.add(recoveryPanel, "Recovery");

        // Pins mainPanel at exactly 460×470 with zero gaps, so dialog.pack in showDialog sizes the
        // dialog to this panel.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(mainPanel, GroupLayout.PREFERRED_SIZE, 460, GroupLayout.PREFERRED_SIZE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(mainPanel, GroupLayout.PREFERRED_SIZE, 470, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0))
        );
    }

    // Variables declaration
    public javax.swing.JButton backButton;
    private javax.swing.ButtonGroup buttonGroup;
    public javax.swing.JLabel changeLabel;
    public javax.swing.JPanel coinPanel;
    public javax.swing.JLabel depositLabel;
    public javax.swing.JLabel errorMsgLabel;
    public javax.swing.JButton fixSalesButton;
    public javax.swing.JLabel grantTotalLabel;
    /**
     * doPay reads the total from this field, not from receiable, so in debug or replenish mode the
     * typed value is what is sent to the device.
     */
    public javax.swing.JTextField grantTotalTextField;
    /**
     * Private, unlike most components here, and used only for the card switching in this class.
     */
    private javax.swing.JPanel mainPanel;
    public javax.swing.JPanel notePanel;
    /**
     * Its visibility, indeterminate state and text are changed only through adjustProgressBar's
     * invokeLater task.
     */
    private javax.swing.JProgressBar progressBar;
    public javax.swing.JLabel recoveryMsgLabel;
    public javax.swing.JPanel recoveryPanel;
    public javax.swing.JButton resetButton;
    public javax.swing.JPanel signPanel;
    public javax.swing.JPanel transactionPanel;
    public javax.swing.JTextField txtChange;
    public javax.swing.JLabel txtCoinLabel1;
    public javax.swing.JLabel txtCoinLabel10;
    public javax.swing.JLabel txtCoinLabel2;
    public javax.swing.JLabel txtCoinLabel3;
    public javax.swing.JLabel txtCoinLabel4;
    public javax.swing.JLabel txtCoinLabel5;
    public javax.swing.JLabel txtCoinLabel6;
    public javax.swing.JLabel txtCoinLabel7;
    public javax.swing.JLabel txtCoinLabel8;
    public javax.swing.JLabel txtCoinLabel9;
    public javax.swing.JLabel txtCoinStatusLabel;
    public javax.swing.JLabel txtCoinValue1;
    public javax.swing.JLabel txtCoinValue10;
    public javax.swing.JLabel txtCoinValue2;
    public javax.swing.JLabel txtCoinValue3;
    public javax.swing.JLabel txtCoinValue4;
    public javax.swing.JLabel txtCoinValue5;
    public javax.swing.JLabel txtCoinValue6;
    public javax.swing.JLabel txtCoinValue7;
    public javax.swing.JLabel txtCoinValue8;
    public javax.swing.JLabel txtCoinValue9;
    /**
     * Its text feeds calcChange and is replaced by setDeposit.
     */
    public javax.swing.JTextField txtDeposit;
    /**
     * Written by setGuidance and by postInit's startup status query.
     */
    public javax.swing.JLabel txtGuidanceLabel;
    public javax.swing.JLabel txtNoteLabel1;
    public javax.swing.JLabel txtNoteLabel10;
    public javax.swing.JLabel txtNoteLabel2;
    public javax.swing.JLabel txtNoteLabel3;
    public javax.swing.JLabel txtNoteLabel4;
    public javax.swing.JLabel txtNoteLabel5;
    public javax.swing.JLabel txtNoteLabel6;
    public javax.swing.JLabel txtNoteLabel7;
    public javax.swing.JLabel txtNoteLabel8;
    public javax.swing.JLabel txtNoteLabel9;
    public javax.swing.JLabel txtNoteStatusLabel;
    public javax.swing.JLabel txtNoteValue1;
    public javax.swing.JLabel txtNoteValue10;
    public javax.swing.JLabel txtNoteValue2;
    public javax.swing.JLabel txtNoteValue3;
    public javax.swing.JLabel txtNoteValue4;
    public javax.swing.JLabel txtNoteValue5;
    public javax.swing.JLabel txtNoteValue6;
    public javax.swing.JLabel txtNoteValue7;
    public javax.swing.JLabel txtNoteValue8;
    public javax.swing.JLabel txtNoteValue9;
    public javax.swing.JLabel txtSignLabel1;
    public javax.swing.JLabel txtSignLabel2;
    public javax.swing.JLabel txtSignLabel3;
    public javax.swing.JLabel txtSignLabel4;
    public javax.swing.JLabel txtSignLabel5;
    public javax.swing.JLabel txtSignValue1;
    public javax.swing.JLabel txtSignValue2;
    public javax.swing.JLabel txtSignValue3;
    public javax.swing.JLabel txtSignValue4;
    public javax.swing.JLabel txtSignValue5;
    public javax.swing.JButton voidButton;
    /**
     * Card host for the progress bar and the message label; both cards share its 40-pixel height
     * in the transaction layout.
     */
    public javax.swing.JPanel warningPanel;
    // End of variables declaration                   
    
}
