/*
 * Base64-encodes and decodes strings, using java.util.Base64 on API 26 (O) and newer and
 * android.util.Base64 below that, with the platform default charset both ways. The DEFAULT flag on
 * the older path adds line breaks to encoded output, so the encoded text can differ by API level.
 */
package com.philips.respironics.actiwatch.utilities;

import android.os.Build;

import java.util.Base64;

public class Base64utils {

    public static String encode(String temp) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            return Base64.getEncoder().encodeToString(temp.getBytes());
        else
            return new String(android.util.Base64.encode(temp.getBytes(), android.util.Base64.DEFAULT));
    }


    public static String decode(String temp) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            byte[] decoded = Base64.getDecoder().decode(temp);
            return new String(decoded);
        } else
            return new String(android.util.Base64.decode(temp, android.util.Base64.DEFAULT));
    }
}
