/*
 * Converts raw activity-type bytes into shared-library enums. The factory reads three unsigned
 * bytes: two general activity types and one CM3-specific type. It combines them into an
 * SHNDataActivityType. The private constructor leaves the class with static members only.
 */
package com.philips.pins.shinepluginmoonshinelib.datatypes;

import com.philips.pins.shinelib.datatypes.SHNActivityType;
import com.philips.pins.shinelib.datatypes.SHNDataActivityType;
import com.philips.pins.shinelib.utility.ScalarConverters;

import java.nio.ByteBuffer;

public class SHNDataActivityTypeMoonshine {

    private SHNDataActivityTypeMoonshine() {}

    public static SHNDataActivityType createNewFromMoonshineByteBuffer(ByteBuffer byteBuffer) {
        final int activityType1 = ScalarConverters.ubyteToInt(byteBuffer.get());
        final int activityType2 = ScalarConverters.ubyteToInt(byteBuffer.get());
        final int cm3ActivityType = ScalarConverters.ubyteToInt(byteBuffer.get());

        return new SHNDataActivityType(valueToActivityType(activityType1), valueToActivityType(activityType2), valueToCM3ActivityType(cm3ActivityType));
    }

    /**
     * Values 0x01–0x06 map to specific CM3 types. 0xFF and every other value fall to Unspecified,
     * including 0x00, which this table does not use, unlike valueToActivityType.
     */
    private static SHNDataActivityType.SHNCM3ActivityType valueToCM3ActivityType(int value) {
        switch (value) {
            case 0x01:
                return SHNDataActivityType.SHNCM3ActivityType.SHNCM3ActivityTypeOther;
            case 0x02:
                return SHNDataActivityType.SHNCM3ActivityType.SHNCM3ActivityTypeWalk;
            case 0x03:
                return SHNDataActivityType.SHNCM3ActivityType.SHNCM3ActivityTypeCycleIndoor;
            case 0x04:
                return SHNDataActivityType.SHNCM3ActivityType.SHNCM3ActivityTypeRun;
            case 0x05:
                return SHNDataActivityType.SHNCM3ActivityType.SHNCM3ActivityTypeCycleOutdoor;
            case 0x06:
                return SHNDataActivityType.SHNCM3ActivityType.SHNCM3ActivityTypeCycle;
            case 0xFF:
            default:
                return SHNDataActivityType.SHNCM3ActivityType.SHNCM3ActivityTypeUnspecified;
        }
    }

    /**
     * Public because the session parser also uses it. Here 0x00 means Cycle, 0x00–0x04 are mapped,
     * and anything else, such as 0x05, gives Unspecified.
     */
    public static SHNActivityType valueToActivityType(int value) {
        switch (value) {
            case 0x00:
                return SHNActivityType.Cycle;
            case 0x01:
                return SHNActivityType.Run;
            case 0x02:
                return SHNActivityType.Walk;
            case 0x03:
                return SHNActivityType.Sleep;
            case 0x04:
                return SHNActivityType.NotWorn;
            case 0xFF:
            default:
                return SHNActivityType.Unspecified;
        }
    }
}
