/*
 * Launches the program by opening the dialog shown by TestView.
 */
package com.bririren.epbpayapi.easiglorywebpay;

public class Main {

    public static void main(final String args[]) {
        TestView.showDialog();
    }
}
