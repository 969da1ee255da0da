/*
 * Decodes a one-byte recovery heart rate into a SHNDataRecoveryHeartRate, keeping the unsigned
 * value in every case.
 */
package com.philips.pins.shinepluginmoonshinelib.datatypes;

import com.philips.pins.shinelib.datatypes.SHNData;
import com.philips.pins.shinelib.datatypes.SHNDataRecoveryHeartRate;
import com.philips.pins.shinelib.utility.ScalarConverters;

import java.nio.ByteBuffer;

public class SHNDataRecoveryHeartRateMoonshine {
    public static SHNData createNewFromMoonshineByteBuffer(final ByteBuffer byteBuffer) {
        int bpm = ScalarConverters.ubyteToInt(byteBuffer.get());
        // A byte of 255 yields (255, false); any other value, 0 included, is marked valid.
        return new SHNDataRecoveryHeartRate(bpm, bpm != 255);
    }
}
