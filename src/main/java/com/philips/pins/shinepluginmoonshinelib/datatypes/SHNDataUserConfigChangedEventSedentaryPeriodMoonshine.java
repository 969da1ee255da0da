/*
 * Decodes the sedentary period, in minutes, from a two-byte field of a Moonshine config-change
 * payload and exposes it as SHNData tagged UserConfigChangedEventSedentaryPeriodMoonshine.
 */
package com.philips.pins.shinepluginmoonshinelib.datatypes;

import com.philips.pins.shinelib.datatypes.SHNData;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinelib.utility.ScalarConverters;

import java.nio.ByteBuffer;

public class SHNDataUserConfigChangedEventSedentaryPeriodMoonshine extends SHNData {

    private int sedentaryPeriodMinutes;

    private SHNDataUserConfigChangedEventSedentaryPeriodMoonshine(final int sedentaryPeriodMinutes) {
        this.sedentaryPeriodMinutes = sedentaryPeriodMinutes;
    }

    public static SHNData createNewFromMoonshineByteBuffer(ByteBuffer byteBuffer) {
        // getShort consumes two bytes in whatever order the caller set on the buffer, which is
        // big-endian by default, so bytes 00 3C read big-endian give 60 minutes. Fewer than two
        // remaining bytes throw BufferUnderflowException.
        return new SHNDataUserConfigChangedEventSedentaryPeriodMoonshine(ScalarConverters.ushortToInt(byteBuffer.getShort()));
    }

    public int getSedentaryPeriodMinutes() {
        return sedentaryPeriodMinutes;
    }

    @Override
    public SHNDataType getSHNDataType() {
        return SHNDataType.UserConfigChangedEventSedentaryPeriodMoonshine;
    }

    @Override
    public String toString() {
        return "new Sedentary Period: " + getSedentaryPeriodMinutes() + " minutes";
    }
}
