/*
 * Decodes body weight in hectograms from a two-byte field of a Moonshine config-change payload
 * into SHNData tagged UserConfigChangedEventWeightMoonshine.
 */
package com.philips.pins.shinepluginmoonshinelib.datatypes;

import com.philips.pins.shinelib.datatypes.SHNData;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinelib.utility.ScalarConverters;

import java.nio.ByteBuffer;

public class SHNDataUserConfigChangedEventWeightMoonshine extends SHNData {

    private final int weightHectoGram;

    public SHNDataUserConfigChangedEventWeightMoonshine(int weightHectoGram) {
        this.weightHectoGram = weightHectoGram;
    }

    public static SHNData createNewFromMoonshineByteBuffer(ByteBuffer byteBuffer) {
        // Reads two bytes in the buffer's configured order, so big-endian 02 EE gives 750
        // hectograms, that is 75 kg. Fewer than two remaining bytes throw
        // BufferUnderflowException.
        return new SHNDataUserConfigChangedEventWeightMoonshine(ScalarConverters.ushortToInt(byteBuffer.getShort()));
    }

    public int getWeightHectoGram() {
        return weightHectoGram;
    }

    @Override
    public SHNDataType getSHNDataType() {
        return SHNDataType.UserConfigChangedEventWeightMoonshine;
    }

    @Override
    public String toString() {
        return "new Weight: " + getWeightHectoGram() + " hecto gram";
    }
}
