// Stand-in for the BLE library's energy expenditure value; its type is the one it is made with.
package com.philips.pins.shinelib.datatypes;

public class SHNDataEnergyExpenditure extends SHNData {
    private final double energyExpenditure;
    private final SHNDataType shnDataType;

    public SHNDataEnergyExpenditure(double energyExpenditure, SHNDataType shnDataType) {
        this.energyExpenditure = energyExpenditure;
        this.shnDataType = shnDataType;
    }

    public double getEnergyExpenditure() {
        return energyExpenditure;
    }

    @Override
    public SHNDataType getSHNDataType() {
        return shnDataType;
    }
}
