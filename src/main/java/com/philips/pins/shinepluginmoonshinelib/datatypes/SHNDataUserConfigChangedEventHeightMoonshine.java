/*
 * Decodes a changed user height, in centimetres, from a 16-bit value into SHNData of type
 * UserConfigChangedEventHeightMoonshine.
 */
package com.philips.pins.shinepluginmoonshinelib.datatypes;

import com.philips.pins.shinelib.datatypes.SHNData;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinelib.utility.ScalarConverters;

import java.nio.ByteBuffer;

public class SHNDataUserConfigChangedEventHeightMoonshine extends SHNData {
    /**
     * Ranges from 0 to 65535 when decoded; no sanity check is applied.
     */
    private final int heightCm;

    private SHNDataUserConfigChangedEventHeightMoonshine(int heightCm) {
        this.heightCm = heightCm;
    }

    public int getHeightCm() {
        return heightCm;
    }

    public static SHNData createNewFromMoonshineByteBuffer(ByteBuffer byteBuffer) {
        // Reads two bytes unsigned in the buffer's byte order, e.g. 0x00B4 in big-endian order
        // gives 180 cm.
        return new SHNDataUserConfigChangedEventHeightMoonshine(ScalarConverters.ushortToInt(byteBuffer.getShort()));
    }

    @Override
    public SHNDataType getSHNDataType() {
        return SHNDataType.UserConfigChangedEventHeightMoonshine;
    }

    @Override
    public String toString() {
        return "new Height: " + getHeightCm() + " cm";
    }
}
