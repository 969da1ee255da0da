/*
 * Parses a battery packet made of a level byte and a charging-state byte. The state byte is mapped
 * to the nested ChargingState enum, and anything other than 1 or 2 counts as Unknown.
 */
package com.philips.pins.shinepluginmoonshinelib.datatypes;

import com.philips.pins.shinelib.datatypes.SHNData;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinelib.utility.ScalarConverters;

import java.nio.ByteBuffer;

public class SHNDataBatteryMoonshine extends SHNData {

    public enum ChargingState {
        Unknown,
        Charging,
        NotCharging
    }

    private int level;
    private ChargingState chargingState;

    private SHNDataBatteryMoonshine(int level, ChargingState chargingState) {
        this.level = level;
        this.chargingState = chargingState;
    }

    public static SHNData createNewFromMoonshineByteBuffer(ByteBuffer byteBuffer) {
        // The level is kept as a signed byte, so 0x80–0xFF become negative, and toString prints
        // "Undefined" for them. For example, 0xFF gives -1 and prints "Undefined".
        final byte level = byteBuffer.get();
        final ChargingState chargingState = convertToChargingState(ScalarConverters.ubyteToInt(byteBuffer.get()));

        return new SHNDataBatteryMoonshine(level, chargingState);
    }

    private static ChargingState convertToChargingState(int value) {
        switch (value) {
            case 0x01:
                return ChargingState.Charging;
            case 0x02:
                return ChargingState.NotCharging;
            case 0x00:
            default:
                return ChargingState.Unknown;
        }
    }

    public int getLevel() {
        return level;
    }

    public ChargingState getChargingState() {
        return chargingState;
    }

    @Override
    public SHNDataType getSHNDataType() {
        return SHNDataType.BatteryStateMoonshine;
    }

    @Override
    public String toString() {
        return "Battery state: Level " + (getLevel() >= 0 ? getLevel() : "Undefined") + " Charging state " + getChargingState().name();
    }
}
