/*
 * Reads a four-byte float energy expenditure, widens it to double and wraps it in
 * SHNDataEnergyExpenditure with a caller-chosen SHNDataType, so one parser serves every record
 * type with this layout.
 */
package com.philips.pins.shinepluginmoonshinelib.datatypes;

import com.philips.pins.shinelib.datatypes.SHNDataEnergyExpenditure;
import com.philips.pins.shinelib.datatypes.SHNDataType;

import java.nio.ByteBuffer;

public class SHNDataEnergyExpenditureMoonshine {

    private SHNDataEnergyExpenditureMoonshine() {
    }

    public static SHNDataEnergyExpenditure createNewFromMoonshineByteBuffer(final ByteBuffer buffer, SHNDataType shnDataType) {
        double energyExpenditure = buffer.getFloat();

        return new SHNDataEnergyExpenditure(energyExpenditure, shnDataType);
    }
}
