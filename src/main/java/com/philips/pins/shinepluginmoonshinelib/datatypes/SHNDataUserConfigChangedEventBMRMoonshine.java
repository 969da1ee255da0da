/*
 * Decodes a changed basal metabolic rate, in kcal per day, from a 4-byte unsigned value into
 * SHNData of type UserConfigChangedEventBMRMoonshine.
 */
package com.philips.pins.shinepluginmoonshinelib.datatypes;

import com.philips.pins.shinelib.datatypes.SHNData;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinelib.utility.ScalarConverters;

import java.nio.ByteBuffer;

public class SHNDataUserConfigChangedEventBMRMoonshine extends SHNData {

    /**
     * Held as a long so the full unsigned 32-bit range fits; only the constructor sets it.
     */
    private long bmrKcalDay;

    public SHNDataUserConfigChangedEventBMRMoonshine(long bmrKcalDay) {
        this.bmrKcalDay = bmrKcalDay;
    }

    public static SHNData createNewFromMoonshineByteBuffer(ByteBuffer byteBuffer) {
        // Reads four bytes and widens them unsigned, e.g. 0x000005DC gives 1500 and 0xFFFFFFFF
        // gives 4294967295.
        return new SHNDataUserConfigChangedEventBMRMoonshine(ScalarConverters.uintToLong(byteBuffer.getInt()));
    }

    public long getBmrKcalDay() {
        return bmrKcalDay;
    }

    @Override
    public SHNDataType getSHNDataType() {
        return SHNDataType.UserConfigChangedEventBMRMoonshine;
    }

    @Override
    public String toString() {
        return "new BMR: " + getBmrKcalDay() + " Kcal/Day";
    }

}
