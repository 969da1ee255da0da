// Stand-in for the BLE library's byte formatting helper (used for logging).
package com.philips.pins.shinelib.utility;

public class Utilities {

    /** Hex bytes separated by spaces, e.g. "DD 01 01"; "null" for null. */
    public static String byteToString(byte[] bytes) {
        if (bytes == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(String.format("%02X", b));
        }
        return builder.toString();
    }
}
