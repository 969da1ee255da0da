/*
 * Decodes a one-byte heart rate from the buffer into a SHNDataHeartRate; the private constructor
 * leaves the static factory as the only entry point.
 */
package com.philips.pins.shinepluginmoonshinelib.datatypes;

import com.philips.pins.shinelib.datatypes.SHNDataHeartRate;
import com.philips.pins.shinelib.utility.ScalarConverters;

import java.nio.ByteBuffer;

public class SHNDataHeartRateMoonshine {

    private SHNDataHeartRateMoonshine() {}

    public static SHNDataHeartRate createNewFromMoonshineByteBuffer(final ByteBuffer byteBuffer) {
        int bpm = ScalarConverters.ubyteToInt(byteBuffer.get());
        // The byte is read unsigned; 255 is kept as the bpm but flagged not valid, so 0xFF gives
        // (255, false).
        return new SHNDataHeartRate(bpm, bpm != 255);
    }
}
