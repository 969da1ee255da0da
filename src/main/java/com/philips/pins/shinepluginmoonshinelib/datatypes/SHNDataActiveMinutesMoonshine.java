/*
 * Wraps an active-minutes value read as an unsigned 16-bit number, so its range is 0..65535 and
 * 0xFFFF gives 65535, not -1. It reports itself as SHNDataType.ActiveMinutes.
 */
package com.philips.pins.shinepluginmoonshinelib.datatypes;

import com.philips.pins.shinelib.datatypes.SHNData;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinelib.utility.ScalarConverters;

import java.nio.ByteBuffer;

public class SHNDataActiveMinutesMoonshine extends SHNData {

    private int activeMinutes;

    private SHNDataActiveMinutesMoonshine(int activeMinutes) {
        this.activeMinutes = activeMinutes;
    }

    public static SHNData createNewFromMoonshineByteBuffer(ByteBuffer byteBuffer) {
        return new SHNDataActiveMinutesMoonshine(ScalarConverters.ushortToInt(byteBuffer.getShort()));
    }

    public int getActiveMinutes() {
        return activeMinutes;
    }

    @Override
    public SHNDataType getSHNDataType() {
        return SHNDataType.ActiveMinutes;
    }

    @Override
    public String toString() {
        return "Active minutes " + getActiveMinutes() + " mins";
    }
}
