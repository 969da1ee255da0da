/*
 * Decodes a one-byte respiration rate, in breaths per minute, into a SHNDataRespirationRate.
 */
package com.philips.pins.shinepluginmoonshinelib.datatypes;

import com.philips.pins.shinelib.datatypes.SHNData;
import com.philips.pins.shinelib.datatypes.SHNDataRespirationRate;
import com.philips.pins.shinelib.utility.ScalarConverters;

import java.nio.ByteBuffer;

public class SHNDataRespirationRateMoonshine {

    public static SHNData createNewFromMoonshineByteBuffer(final ByteBuffer byteBuffer) {
        int breathPerMinute = ScalarConverters.ubyteToInt(byteBuffer.get());
        // Unlike the heart rate decoders, no value is treated as invalid here; 255 passes through
        // as 255.
        return new SHNDataRespirationRate(breathPerMinute);
    }
}
