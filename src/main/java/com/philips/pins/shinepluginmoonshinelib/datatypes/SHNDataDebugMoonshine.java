/*
 * Decodes a four-byte debug value, read through uintToLong, into the shared SHNDataDebug type;
 * only the static factory is usable, as the constructor is private.
 */
package com.philips.pins.shinepluginmoonshinelib.datatypes;

import com.philips.pins.shinelib.datatypes.SHNDataDebug;
import com.philips.pins.shinelib.utility.ScalarConverters;

import java.nio.ByteBuffer;

public class SHNDataDebugMoonshine {

    private SHNDataDebugMoonshine() {
    }

    public static SHNDataDebug createNewFromMoonshineByteBuffer(final ByteBuffer buffer) {
        final long data = ScalarConverters.uintToLong(buffer.getInt());

        return new SHNDataDebug(data);
    }
}
