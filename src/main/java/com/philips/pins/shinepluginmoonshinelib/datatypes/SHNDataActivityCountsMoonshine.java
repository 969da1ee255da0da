/*
 * Reads one 32-bit value as an unsigned long (0..4294967295) and wraps it in the shared-library
 * SHNDataActivityCounts instead of a Moonshine-specific type.
 */
package com.philips.pins.shinepluginmoonshinelib.datatypes;

import com.philips.pins.shinelib.datatypes.SHNData;
import com.philips.pins.shinelib.datatypes.SHNDataActivityCounts;
import com.philips.pins.shinelib.utility.ScalarConverters;

import java.nio.ByteBuffer;

public class SHNDataActivityCountsMoonshine {

    public static SHNData createNewFromMoonshineByteBuffer(ByteBuffer byteBuffer) {
        return new SHNDataActivityCounts(ScalarConverters.uintToLong(byteBuffer.getInt()));
    }
}
