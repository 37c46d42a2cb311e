package com.bririren.epbpayapi.fccglory;

import java.net.ServerSocket;
import java.text.DecimalFormat;

import org.dom4j.Element;

public interface IUserInterface extends FCCConst {

    public static final DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");

    void setGuidance(String string);

    void setDeposit(String string);

    void setStatus(int status, String text);

    String getStatusString(int status);

    void showRecoveryScreen(String fmt, String locktime);

    void setWarningLabel(int bill, String msg, String name);

    void startRepFC();

    boolean getRepFCState();

    void setEventInventory(Element element);

    boolean getExitScheduled();

    ServerSocket getServerSocket();

}
