/*
 * Decodes a changed handedness setting from one unsigned byte into a Handedness value, wrapped as
 * SHNData of type UserConfigChangedEventHandednessMoonshine.
 */
package com.philips.pins.shinepluginmoonshinelib.datatypes;

import com.philips.pins.shinelib.datatypes.SHNData;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinelib.utility.ScalarConverters;

import java.nio.ByteBuffer;

public class SHNDataUserConfigChangedEventHandednessMoonshine  extends SHNData {
    /**
     * Always a non-null enum constant, because convertToHandedness returns one for every input.
     */
    private Handedness handedness;

    private SHNDataUserConfigChangedEventHandednessMoonshine (Handedness handedness) {
        this.handedness = handedness;
    }

    public static SHNData createNewFromMoonshineByteBuffer(ByteBuffer byteBuffer) {
        // Reads the byte unsigned before mapping, so 0xFF becomes 255 and falls through to
        // Unspecified.
        return new SHNDataUserConfigChangedEventHandednessMoonshine(convertToHandedness(ScalarConverters.ubyteToInt(byteBuffer.get())));
    }

    public Handedness getHandedness() {
        return handedness;
    }

    /**
     * Wire codes are 1 right, 2 left and 3 mixed; here the enum ordinals happen to equal these
     * codes, but the mapping is explicit.
     */
    private static Handedness convertToHandedness(int intValue) {
        switch (intValue) {
            case 1: return Handedness.RightHanded;
            case 2: return Handedness.LeftHanded;
            case 3: return Handedness.MixedHanded;
            // Both 0 and every code above 3 give Unspecified.
            default: return Handedness.Unspecified;
        }
    }

    @Override
    public SHNDataType getSHNDataType() {
        return SHNDataType.UserConfigChangedEventHandednessMoonshine;
    }

    @Override
    public String toString() {
        return "new Handedness: " + getHandedness().name();
    }

    /**
     * Unspecified is also the fallback for unknown codes.
     */
    public enum Handedness {
        Unspecified,
        RightHanded,
        LeftHanded,
        MixedHanded
    }
}
