// Stand-in for the BLE library's logger: the static calls the project makes, written to
// java.util.logging so that plain JVM tests can run them.
package com.philips.pins.shinelib.utility;

import java.util.logging.Level;
import java.util.logging.Logger;

public class SHNLogger {

    private static void log(Level level, String tag, String msg) {
        Logger.getLogger(tag == null ? "SHNLogger" : tag).log(level, msg);
    }

    public static void v(String tag, String msg) {
        log(Level.FINEST, tag, msg);
    }

    public static void d(String tag, String msg) {
        log(Level.FINE, tag, msg);
    }

    public static void i(String tag, String msg) {
        log(Level.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        log(Level.WARNING, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(Level.SEVERE, tag, msg);
    }

    public static void wtf(String tag, String msg) {
        log(Level.SEVERE, tag, msg);
    }
}
