/*
 * Decodes a 4-byte float total energy expenditure, in kcal, and wraps it as SHNData reported under
 * the DailyCumulativeTotalEnergyExpenditure data type. The factory reads the float and hands it to
 * the public constructor, which callers may also use directly.
 */
package com.philips.pins.shinepluginmoonshinelib.datatypes;

import com.philips.pins.shinelib.datatypes.SHNData;
import com.philips.pins.shinelib.datatypes.SHNDataType;

import java.nio.ByteBuffer;

public class SHNDataTotalEnergyExpenditureMoonshine extends SHNData {
    /**
     * Only set in the constructor; no method changes it afterwards.
     */
    private float totalEnergyExpenditureKcal;

    /**
     * Stores the value as given, with no range or NaN check.
     */
    public SHNDataTotalEnergyExpenditureMoonshine(float totalEnergyExpenditureKcal) {
        this.totalEnergyExpenditureKcal = totalEnergyExpenditureKcal;
    }

    /**
     * Factory method for the Moonshine format
     *
     * Stream Description:
     *  +--------+--------------------------+--------------------------------------------------------------+
     *  | SIZE   | CONTENT                  | DESCRIPTION                                                  |
     *  | (BYTES)|                          |                                                              |
     *  |--------+--------------------------+--------------------------------------------------------------+
     *  |      4 | FLOAT                    | Total energy expenditure (Basal metabolic rate + activity)   |
     *  |--------+--------------------------+--------------------------------------------------------------+
     *
     * @param byteBuffer A Moonshine encoded ByteBuffer
     */
    public static SHNData createNewFromMoonshineByteBuffer(final ByteBuffer byteBuffer) {
        // getFloat reads four bytes as an IEEE 754 single-precision value in the buffer's byte
        // order and advances the position by four.
        return new SHNDataTotalEnergyExpenditureMoonshine(byteBuffer.getFloat());
    }

    public float getTotalEnergyExpenditureKcal() {
        return totalEnergyExpenditureKcal;
    }

    @Override
    public SHNDataType getSHNDataType() {
        // Reported under the shared daily cumulative type, not a Moonshine-specific one.
        return SHNDataType.DailyCumulativeTotalEnergyExpenditure;
    }

    @Override
    public String toString() {
        // No space follows the colon, e.g. "Total energy expenditure:1850.5kCal".
        return "Total energy expenditure:" + getTotalEnergyExpenditureKcal() + "kCal";
    }
}
