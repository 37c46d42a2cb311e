// Stand-in for the EPB shell's com.ipt.epbfrw.EpbSharedObjects (framework jar not available):
// the shell's shared session values. Outside the shell no user has signed in, so the user id is null.
package com.ipt.epbfrw;

import java.text.DecimalFormat;

public class EpbSharedObjects {

    public static DecimalFormat getAmountFormat() {
        return new DecimalFormat("#,##0.00");
    }

    public static String getUserId() {
        return null;
    }

    public static String getCharset() {
        return "UTF-8";
    }

    public static String getSiteNum() {
        return "1";
    }
}
