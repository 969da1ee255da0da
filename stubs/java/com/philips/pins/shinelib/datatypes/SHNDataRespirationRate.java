// Stand-in for the BLE library's respiration rate value.
package com.philips.pins.shinelib.datatypes;

public class SHNDataRespirationRate extends SHNData {
    private final int respirationRateBrpm;

    public SHNDataRespirationRate(int respirationRateBrpm) {
        this.respirationRateBrpm = respirationRateBrpm;
    }

    public int getRespirationRateBrpm() {
        return respirationRateBrpm;
    }

    @Override
    public SHNDataType getSHNDataType() {
        return SHNDataType.RespirationRate;
    }
}
