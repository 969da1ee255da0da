/*
 * Holds log file name constants and small byte and file-name helpers. writeToFile has an empty
 * body, so every call to it, including the ones in NotificationPublisher, does nothing.
 */
package com.philips.respironics.actiwatch.utilities;

import android.content.Context;

import java.math.BigInteger;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class SampleUtils {


    public static final String FILE_NAME = "htttplogs.doc";
    public static final String FILE_NAME_SHINELIB = "shinelib.doc";
    /**
     * This is a system property key, passed by callers to System.getProperty to get the platform
     * line separator. It is not the separator itself.
     */
    public static final String LINE_SEPARATOR = "line.separator";
    private static final String EXPORTED_DB_FOLDER_NAME = "HttpLogs";

    private static final boolean isFileWriteEnabled = false;

    // File logging is disabled; calls are accepted and ignored.
    public static void writeToFile(Context context, String message, String fileName) {
    }

    /**
     * BigInteger.toByteArray returns the minimal big-endian two's-complement form. For example,
     * 255 becomes the two bytes 0x00 0xFF, and 0 becomes one zero byte.
     */
    public static byte[] bigIntToByteArray(int i) {
        BigInteger b = BigInteger.valueOf(i);
        byte[] packetData = b.toByteArray();
        return packetData;
    }

    /**
     * The pattern puts no separator between the date and the hour, and it leaves colons in the
     * time. A time of 14:05:09 gives a name ending "14:05:09_Data.doc".
     */
    public static String getFXCNameData() {
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyyMMddHH:mm:ss");
        LocalDateTime now = LocalDateTime.now();
        return dtf.format(now) + "_Data.doc";
    }

    public static String getFXCNameTime() {
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyyMMddHH:mm:ss");
        LocalDateTime now = LocalDateTime.now();
        return dtf.format(now) + "_Time.doc";
    }

}
