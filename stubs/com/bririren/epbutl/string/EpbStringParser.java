// Stand-in for the EPB utility jar's com.bririren.epbutl.string.EpbStringParser (not available):
// lays a text out in a fixed width, aligned left (L), right (R) or centred (C); cutFlag "Y" cuts a longer text.
// The meaning of the fourth flag is not known here; it is taken and not used.
package com.bririren.epbutl.string;

public class EpbStringParser {

    public static String setStringAlignment(String str, String alignment, int length, String flag, String cutFlag) {
        String text = str == null ? "" : str;
        if (text.length() >= length) {
            return "Y".equals(cutFlag) ? text.substring(0, length) : text;
        }
        int space = length - text.length();
        int left = "R".equals(alignment) ? space : "C".equals(alignment) ? space / 2 : 0;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            builder.append(' ');
        }
        builder.replace(left, left + text.length(), text);
        return builder.toString();
    }
}
