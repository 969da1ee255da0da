/*
 * Holds an opaque WeST payload copied out of a Moonshine buffer and capped at MAX_DATA_SIZE bytes.
 * It hands the payload back as a fresh little-endian read-only view, and toString renders it as
 * grouped hex.
 */
package com.philips.pins.shinepluginmoonshinelib.datatypes;

import com.philips.pins.shinelib.datatypes.SHNData;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinelib.utility.SHNLogger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SHNDataWeSTMoonshine extends SHNData {

    private static final String TAG = SHNDataWeSTMoonshine.class.getSimpleName();

    public static final int MAX_DATA_SIZE = 345; // Max. WeST data size accepted from a Moonshine buffer

    private final byte[] data;

    private SHNDataWeSTMoonshine(final byte[] data) {
        this.data = data;
    }

    public static SHNData createNewFromMoonshineByteBuffer(ByteBuffer byteBuffer) {
        // limit minus position is the count of remaining bytes, so up to 345 remaining bytes are
        // accepted. Anything longer returns null with nothing consumed, and callers must handle
        // that null.
        if(byteBuffer.limit()-byteBuffer.position() <= MAX_DATA_SIZE) {
            // Copying into a new array detaches this object from the caller's buffer and advances
            // that buffer to its limit.
            byte[] data = new byte[byteBuffer.remaining()];
            byteBuffer.get(data);
            return new SHNDataWeSTMoonshine(data);
        } else {
            SHNLogger.d(TAG, "Can't convert SHNDataWeSTMoonshine because the input data size (" + byteBuffer.limit() + ") is bigger than the max. size (" + MAX_DATA_SIZE + ")");
            return null;
        }
    }

    public ByteBuffer getDataAsBuffer() {
        // Each call returns a new view positioned at 0 over the stored array. Because the view is
        // read-only, it cannot be used to write back into the array.
        ByteBuffer buffer = ByteBuffer.wrap(data).asReadOnlyBuffer();
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        return buffer;
    }

    @Override
    public SHNDataType getSHNDataType() {
        return SHNDataType.WeSTDataMoonshine;
    }

    @Override
    public String toString() {
        final StringBuilder b = new StringBuilder();
        int sliceIndex = 0;
        for (byte byteValue : data) {
            // Masking with 0xFF keeps each negative byte as two hex digits, so (byte) -1 prints as
            // ff.
            b.append(String.format("%02x", byteValue & 0xFF));
            sliceIndex++;
            // A space follows every fourth byte unless that group ends at or past the
            // second-to-last byte. For example, eight bytes print as 01020304 05060708 with no
            // trailing space.
            if (sliceIndex % 4 == 0 && sliceIndex < data.length-1) {
                b.append(" ");
            }
        }
        if (b.length() == 0) {
            b.append("none");
        }
        b.insert(0, "WeST data (Moonshine):\n<");
        b.append(">");
        return b.toString();
    }
}
