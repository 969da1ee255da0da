/*
 * Decodes a 12-byte self-test record (test type, actual result, expected result) into a
 * SHNDataTestResult. The three fields are read one after another from the buffer's current
 * position, in the buffer's byte order.
 */
package com.philips.pins.shinepluginmoonshinelib.datatypes;

import com.philips.pins.shinelib.datatypes.SHNDataTestResult;
import com.philips.pins.shinelib.utility.ScalarConverters;

import java.nio.ByteBuffer;

public class SHNDataTestResultMoonshine {

    /**
     * Not instantiable; only the static factory is used.
     */
    private SHNDataTestResultMoonshine() {}

    /**
     * Factory method for the Moonshine format
     *
     * Stream Description:
     *  +-------------------+-----------------------------+---------------------------------------+
     *  | SIZE (BYTES)      | CONTENT                     | DESCRIPTION                           |
     *  |-------------------+-----------------------------+---------------------------------------+
     *  |               4   | UINT32_T                    | `self-test-type`                      |
     *  |-------------------+-----------------------------+---------------------------------------+
     *  |               4   | INT32_T                     | `actual-result`                       |
     *  |-------------------+-----------------------------+---------------------------------------+
     *  |               4   | INT32_T                     | `expected`                            |
     *  |-------------------+-----------------------------+---------------------------------------+
     *
     * @param byteBuffer A Moonshine encoded ByteBuffer
     */
    public static SHNDataTestResult createNewFromMoonshineByteBuffer(final ByteBuffer byteBuffer) {
        // The test type is unsigned 32-bit, so it is widened into a long; 0x80000000 stays
        // 2147483648 instead of turning negative.
        long testType = ScalarConverters.uintToLong(byteBuffer.getInt());
        // Actual and expected results are signed 32-bit values per the stream table, so they are
        // kept as raw ints with no conversion.
        int actualResult = byteBuffer.getInt();
        int expectedResult = byteBuffer.getInt();

        // Argument order must match the table: type, then actual, then expected.
        return new SHNDataTestResult(testType, actualResult, expectedResult);
    }
}
