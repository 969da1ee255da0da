// Stand-in for the BLE library's heart rate value.
package com.philips.pins.shinelib.datatypes;

public class SHNDataHeartRate extends SHNData {
    private final int heartRate;
    private final boolean valid;

    public SHNDataHeartRate(int heartRate, boolean valid) {
        this.heartRate = heartRate;
        this.valid = valid;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public boolean isValid() {
        return valid;
    }

    @Override
    public SHNDataType getSHNDataType() {
        return SHNDataType.HeartRate;
    }
}
