package com.philips.respironics.actiwatch.database.models;

/**
 * Double variant of the heart rate model, for values that may carry a fraction.
 */
public class DBAggregatedHeartRateDouble extends DBAggregatedObservation {

    /**
     * Represents aggregated heart rate value of the day
     */
    private double mHeartRate;

    /**
     * @return heart rate
     */
    public double getHeartRate() {
        return mHeartRate;
    }

    /**
     * @param heartRate Heart rate
     */
    public void setHeartRate(double heartRate) {
        this.mHeartRate = heartRate;
    }

}
