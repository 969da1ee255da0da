/*
 * Wraps a device debug text as an SHNData value: the static factory drains the given buffer into a
 * String, while the type tag and toString expose it to consumers of SHNData.
 */
package com.philips.pins.shinepluginmoonshinelib.datatypes;

import com.philips.pins.shinelib.datatypes.SHNData;
import com.philips.pins.shinelib.datatypes.SHNDataType;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * A debug text from the device. The field is length-prefixed, so the buffer holds exactly the
 * text's bytes.
 */
public class SHNDataDebugStringMoonshine extends SHNData {

    private final String debugString;

    private SHNDataDebugStringMoonshine(String debugString) {
        this.debugString = debugString;
    }

    /**
     * Consumes every remaining byte as UTF-8 text.
     */
    public static SHNDataDebugStringMoonshine createNewFromMoonshineByteBuffer(final ByteBuffer buffer) {
        // Takes remaining() rather than the capacity, so only the bytes from the buffer's current
        // position to its limit are copied, and the position ends at the limit; an empty buffer
        // gives an empty text.
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data);

        // Malformed UTF-8 sequences are replaced with the replacement character; this String
        // constructor does not throw for them.
        return new SHNDataDebugStringMoonshine(new String(data, StandardCharsets.UTF_8));
    }

    @Override
    public SHNDataType getSHNDataType() {
        return SHNDataType.DebugStringMoonshine;
    }

    @Override
    public String toString() {
        return "Debug string: " + debugString;
    }
}
