// Stand-in for the BLE library's energy intake value.
package com.philips.pins.shinelib.datatypes;

public class SHNDataEnergyIntake extends SHNData {
    private final short energyIntake;

    public SHNDataEnergyIntake(short energyIntake) {
        this.energyIntake = energyIntake;
    }

    @Override
    public SHNDataType getSHNDataType() {
        return SHNDataType.EnergyIntake;
    }
}
