/*
 * Decodes a 16-bit total step count from the buffer into a SHNDataSteps object.
 */
package com.philips.pins.shinepluginmoonshinelib.datatypes;

import com.philips.pins.shinelib.datatypes.SHNDataSteps;
import com.philips.pins.shinelib.utility.ScalarConverters;

import java.nio.ByteBuffer;

public class SHNDataStepsMoonshine {

    private SHNDataStepsMoonshine() {}

    public static SHNDataSteps createNewFromMoonshineByteBuffer(final ByteBuffer byteBuffer) {
        // The two bytes are read unsigned, so the count spans 0 to 65535, e.g. 0xFFFF gives 65535,
        // not -1.
        int totalStepCounter = ScalarConverters.ushortToInt(byteBuffer.getShort());

        return new SHNDataSteps(totalStepCounter);
    }
}
