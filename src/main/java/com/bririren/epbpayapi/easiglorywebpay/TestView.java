/*
 * A modal Swing dialog for calling the EasiGlory web-pay API by hand. The user types a base URL
 * and an amount, and each of five buttons sends one EasiglorywebpayApi call with that URL and the
 * current time. Each button is a CallAction. It reads its name and the URL on the event thread,
 * runs the call on a new thread so the dialog stays responsive, and passes the answer or error
 * text back to the event thread. There it is appended to the result area. Only StartDeposit reads
 * the amount.
 */
package com.bririren.epbpayapi.easiglorywebpay;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TestView extends JPanel {

    /**
     * Returns only when the user closes the dialog, because setVisible(true) on a modal dialog
     * blocks until then. The method is synchronized, so the class lock is held all that time and a
     * second caller on another thread waits for the first dialog to close.
     */
    public static synchronized void showDialog() {
        final TestView view = new TestView();
        final JDialog dialog = new JDialog((Frame) null, true);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.getContentPane().add(view);
        dialog.pack();
        dialog.setLocationRelativeTo(null);
        dialog.setTitle("EasiGlory web pay test");
        dialog.setVisible(true);
    }

    private abstract class CallAction extends AbstractAction {

        CallAction(String name) {
            super(name);
        }

        /**
         * Does one API call with the trimmed URL and the time of the click. It runs off the event
         * thread and may throw; actionPerformed turns anything thrown into text.
         */
        abstract String call(String url, Date actionTime);

        @Override
        public void actionPerformed(ActionEvent e) {
            // Name and URL are read here on the event thread before the worker starts, so the call
            // uses the URL as it stood at the click.
            final String name = (String) getValue(NAME);
            final String url = urlTextField.getText().trim();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String result;
                    try {
                        result = call(url, new Date());
                    } catch (NumberFormatException ex) {
                        result = "Amount is not a number: " + amountTextField.getText();
                    } catch (Throwable thr) {
                        LOG.error("Failed to call " + name, thr);
                        result = thr.toString();
                    }
                    showResult(name + ": " + result);
                }
            }).start();
        }
    }

    /**
     * The append goes through invokeLater because the workers are not the event thread. Results of
     * quickly repeated clicks appear in the order their calls finish.
     */
    private void showResult(final String text) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                resultTextArea.append(text + "\n");
            }
        });
    }

    /**
     * Parses the trimmed text exactly, so 12.30 keeps its two decimals; text BigDecimal cannot
     * parse throws NumberFormatException.
     */
    private BigDecimal getAmount() {
        return new BigDecimal(amountTextField.getText().trim());
    }

    private TestView() {
        // The fields declared at the end of the class are already set here, since instance
        // initialisers run right after the super call and before the rest of the constructor.
        super(new BorderLayout());
        // The URL field is added before the amount field. TestViewTest relies on this order when
        // it takes the first editable field as the URL and the second as the amount.
        JPanel fieldPanel = new JPanel(new GridLayout(2, 2));
        fieldPanel.add(new JLabel("URL:"));
        fieldPanel.add(urlTextField);
        fieldPanel.add(new JLabel("Amount:"));
        fieldPanel.add(amountTextField);
        JPanel buttonPanel = new JPanel(new FlowLayout());
        buttonPanel.add(new JButton(new CallAction("CreateConnection") {
            @Override
            String call(String url, Date actionTime) {
                return EasiglorywebpayApi.createConnection(url, actionTime);
            }
        }));
        buttonPanel.add(new JButton(new CallAction("Status") {
            @Override
            String call(String url, Date actionTime) {
                return EasiglorywebpayApi.checkStatus(url, actionTime);
            }
        }));
        buttonPanel.add(new JButton(new CallAction("StartDeposit") {
            @Override
            String call(String url, Date actionTime) {
                return EasiglorywebpayApi.startDeposit(url, getAmount(), actionTime);
            }
        }));
        buttonPanel.add(new JButton(new CallAction("ConfirmDeposit") {
            @Override
            String call(String url, Date actionTime) {
                return EasiglorywebpayApi.confirmDeposit(url, actionTime);
            }
        }));
        buttonPanel.add(new JButton(new CallAction("CancelDeposit") {
            @Override
            String call(String url, Date actionTime) {
                return EasiglorywebpayApi.cancelDeposit(url, actionTime);
            }
        }));
        // Being read-only also keeps the result area out of the editable fields the tests collect.
        resultTextArea.setEditable(false);
        resultTextArea.setRows(12);
        add(fieldPanel, BorderLayout.NORTH);
        add(buttonPanel, BorderLayout.CENTER);
        add(new JScrollPane(resultTextArea), BorderLayout.SOUTH);
    }

    private final JTextField urlTextField = new JTextField(30);
    private final JTextField amountTextField = new JTextField(10);
    private final JTextArea resultTextArea = new JTextArea();
    private static final Log LOG = LogFactory.getLog(TestView.class);
}
