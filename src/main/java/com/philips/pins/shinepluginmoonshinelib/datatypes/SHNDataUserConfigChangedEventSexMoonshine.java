/*
 * Decodes a one-byte sex code from a Moonshine config-change payload into the Sex enum and wraps
 * it as SHNData. The public constructor also allows building one directly from an enum value.
 */
package com.philips.pins.shinepluginmoonshinelib.datatypes;

import com.philips.pins.shinelib.datatypes.SHNData;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinelib.utility.ScalarConverters;

import java.nio.ByteBuffer;

public class SHNDataUserConfigChangedEventSexMoonshine extends SHNData {

    public enum Sex {
        Unspecified,
        Male,
        Female;
    };

    /**
     * These are the wire codes for the field. Decoding compares against these values, not against
     * the enum ordinals.
     */
    private static final int SEX_UNSPECIFIED = 0;
    private static final int SEX_MALE = 1;
    private static final int SEX_FEMALE = 2;

    private final Sex sex;

    /**
     * Only 1 and 2 are recognised. Code 0 and any other value, for example 5, map to Unspecified,
     * so an unknown code never throws.
     */
    private static Sex fromValue(int value) {
        if (value == SEX_MALE) {
            return Sex.Male;
        } else if (value == SEX_FEMALE) {
            return Sex.Female;
        }
        return Sex.Unspecified;
    }

    public SHNDataUserConfigChangedEventSexMoonshine(final Sex sex) {
        this.sex = sex;
    }

    /**
     * Consumes one byte at the current position; an empty buffer throws BufferUnderflowException.
     */
    public static SHNData createNewFromMoonshineByteBuffer(ByteBuffer byteBuffer) {
        return new SHNDataUserConfigChangedEventSexMoonshine(fromValue(ScalarConverters.ubyteToInt(byteBuffer.get())));
    }

    public Sex getSex() {
        return sex;
    }

    @Override
    public SHNDataType getSHNDataType() {
        return SHNDataType.UserConfigChangedEventSexMoonshine;
    }

    @Override
    public String toString() {
        return "new Sex: " + getSex().name();
    }
}
