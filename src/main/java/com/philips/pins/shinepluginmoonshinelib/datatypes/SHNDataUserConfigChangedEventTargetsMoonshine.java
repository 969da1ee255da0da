/*
 * Decodes the three targets of a Moonshine config-change event (energy in kcal, steps and active
 * minutes) from consecutive 16-bit fields and wraps them as SHNData tagged
 * UserConfigChangedEventTargetsMoonshine.
 */
package com.philips.pins.shinepluginmoonshinelib.datatypes;

import com.philips.pins.shinelib.datatypes.SHNData;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinelib.utility.ScalarConverters;

import java.nio.ByteBuffer;

public class SHNDataUserConfigChangedEventTargetsMoonshine extends SHNData {

    private int targetEnergyExpenditureKcal;
    private final int targetSteps;
    private final int targetActiveMinutes;

    private SHNDataUserConfigChangedEventTargetsMoonshine(final int targetEnergyExpenditureKcal, final int targetSteps, final int targetActiveMinutes) {
        this.targetEnergyExpenditureKcal = targetEnergyExpenditureKcal;
        this.targetSteps = targetSteps;
        this.targetActiveMinutes = targetActiveMinutes;
    }

    /**
     * The three fields are read back to back in this fixed order, six bytes in all, each in the
     * buffer's configured byte order. For example, big-endian bytes 07 D0 27 10 00 1E give 2000
     * kcal, 10000 steps and 30 minutes. If fewer than six bytes remain, BufferUnderflowException
     * is thrown after the earlier reads have already moved the position.
     */
    public static SHNData createNewFromMoonshineByteBuffer(ByteBuffer byteBuffer) {
        final int targetEnergyExpenditureKcal = ScalarConverters.ushortToInt(byteBuffer.getShort());
        final int targetSteps = ScalarConverters.ushortToInt(byteBuffer.getShort());
        final int targetActiveMinutes = ScalarConverters.ushortToInt(byteBuffer.getShort());
        return new SHNDataUserConfigChangedEventTargetsMoonshine(targetEnergyExpenditureKcal, targetSteps, targetActiveMinutes);
    }

    public int getTargetEnergyExpenditureKcal() {
        return targetEnergyExpenditureKcal;
    }

    public int getTargetSteps() {
        return targetSteps;
    }

    public int getTargetActiveMinutes() {
        return targetActiveMinutes;
    }

    @Override
    public SHNDataType getSHNDataType() {
        return SHNDataType.UserConfigChangedEventTargetsMoonshine;
    }

    @Override
    public String toString() {
        return "new Targets: "
                + "energyExpenditure " + getTargetEnergyExpenditureKcal() + "kcal"
                + "steps " + getTargetSteps()
                + "active minutes" + getTargetActiveMinutes();
    }
}
