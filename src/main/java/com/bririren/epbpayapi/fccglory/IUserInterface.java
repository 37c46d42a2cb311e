/*
 * Declares what a user interface implementation must provide: guidance, deposit, status, warning
 * and recovery display, inventory updates from an XML element, and queries for its state and
 * server socket.
 */
package com.bririren.epbpayapi.fccglory;

import java.net.ServerSocket;
import java.text.DecimalFormat;

import org.dom4j.Element;

public interface IUserInterface extends FCCConst {

    /**
     * Interface fields are implicitly static and final, so every implementation shares this one
     * formatter; it groups thousands and keeps two decimals, e.g. 1234.5 formats as 1,234.50 using
     * default-locale symbols.
     */
    public static final DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");

    void setGuidance(String msg);

    void setDeposit(String amount);

    void setStatus(int devid, String msg);

    String getStatusString(int statusCode);

    void showRecoveryScreen(String errCode, String text);

    void setWarningLabel(int proc, String devid, String fv);

    void startRepFC();

    boolean getRepFCState();

    void setEventInventory(Element node);

    boolean getExitScheduled();

    ServerSocket getServerSocket();

}
