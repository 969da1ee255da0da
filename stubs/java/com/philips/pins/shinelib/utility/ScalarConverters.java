// Stand-in for the BLE library's unsigned widening helpers.
package com.philips.pins.shinelib.utility;

public class ScalarConverters {

    public static int ubyteToInt(byte value) {
        return value & 0xFF;
    }

    public static int ushortToInt(short value) {
        return value & 0xFFFF;
    }

    public static long uintToLong(int value) {
        return value & 0xFFFFFFFFL;
    }
}
