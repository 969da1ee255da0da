/*
 * Decodes a single-byte VO2 max reading from a Moonshine buffer into SHNData tagged with the
 * general Vo2Max type.
 */
package com.philips.pins.shinepluginmoonshinelib.datatypes;

import com.philips.pins.shinelib.datatypes.SHNData;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinelib.utility.ScalarConverters;

import java.nio.ByteBuffer;

public class SHNDataVo2MaxMoonshine extends SHNData {
    private final int vo2MaxMlMin;

    public SHNDataVo2MaxMoonshine(int vo2MaxMlMin) {
        this.vo2MaxMlMin = vo2MaxMlMin;
    }

    public static SHNData createNewFromMoonshineByteBuffer(ByteBuffer byteBuffer) {
        // Consumes exactly one byte at the current position; an empty buffer throws
        // BufferUnderflowException.
        return new SHNDataVo2MaxMoonshine(ScalarConverters.ubyteToInt(byteBuffer.get()));
    }

    public int getVo2MaxMlMin() {
        return vo2MaxMlMin;
    }

    @Override
    public SHNDataType getSHNDataType() {
        return SHNDataType.Vo2Max;
    }

    @Override
    public String toString() {
        return "Vo2Max: " + getVo2MaxMlMin();
    }
}
