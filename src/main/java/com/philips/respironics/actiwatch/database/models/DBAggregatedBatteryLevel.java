package com.philips.respironics.actiwatch.database.models;

/**
 * Aggregated battery level; zero until set, check the present flag.
 */
public class DBAggregatedBatteryLevel extends DBAggregatedObservation {

    /**
     * Represents battery level of the day
     */
    private int mBatteryLevel;

    /**
     * @return Battery level of the day
     */
    public int getBatteryLevel() {
        return mBatteryLevel;
    }

    /**
     * @param batteryLevel Battery level of the day
     */
    public void setBatteryLevel(int batteryLevel) {
        this.mBatteryLevel = batteryLevel;
    }

}
