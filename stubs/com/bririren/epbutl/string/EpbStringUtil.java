// Stand-in for the EPB utility jar's com.bririren.epbutl.string.EpbStringUtil (not available): string padding.
package com.bririren.epbutl.string;

public class EpbStringUtil {

    public static String lpad(String str, int length, char padChar) {
        StringBuilder builder = new StringBuilder(str == null ? "" : str);
        while (builder.length() < length) {
            builder.insert(0, padChar);
        }
        return builder.toString();
    }
}
