/*
 * Decodes a one-byte sensing-position code from a Moonshine config-change payload into an enum and
 * wraps it as SHNData. The public constructor also lets callers build one directly from an enum
 * value.
 */
package com.philips.pins.shinepluginmoonshinelib.datatypes;

import com.philips.pins.shinelib.datatypes.SHNData;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinelib.utility.ScalarConverters;

import java.nio.ByteBuffer;

public class SHNDataUserConfigChangedEventSensingPositionMoonshine extends SHNData {

    /**
     * Decoding does not depend on this declaration order, because codes are mapped explicitly by
     * convertToSensingPosition rather than by ordinal.
     */
    public enum SensingPosition {
        Unspecified,
        RightWrist,
        LeftWrist,
        UnspecifiedWrist
    };

    private SensingPosition sensingPosition;

    public SHNDataUserConfigChangedEventSensingPositionMoonshine(final SensingPosition sensingPosition) {
        this.sensingPosition = sensingPosition;
    }

    public static SHNData createNewFromMoonshineByteBuffer(ByteBuffer byteBuffer) {
        return new SHNDataUserConfigChangedEventSensingPositionMoonshine(convertToSensingPosition(ScalarConverters.ubyteToInt(byteBuffer.get())));
    }

    public SensingPosition getSensingPosition() {
        return sensingPosition;
    }

    /**
     * Maps 1, 2 and 3 to the three wrist values. Code 0 and every other code, for example 7, fall
     * back to Unspecified, so an unknown code never throws.
     */
    private static SensingPosition convertToSensingPosition(int sensingPosition) {
        switch (sensingPosition) {
            case 1: {
                return SensingPosition.RightWrist;
            }
            case 2: {
                return SensingPosition.LeftWrist;
            }
            case 3: {
                return SensingPosition.UnspecifiedWrist;
            }
            default: return SensingPosition.Unspecified;
        }
    }

    @Override
    public SHNDataType getSHNDataType() {
        // Consumers that dispatch on SHNDataType find this object under
        // UserConfigChangedEventWearingPositionMoonshine.
        return SHNDataType.UserConfigChangedEventWearingPositionMoonshine;
    }

    @Override
    public String toString() {
        return "new SensingPosition: " + getSensingPosition().name();
    }
}
