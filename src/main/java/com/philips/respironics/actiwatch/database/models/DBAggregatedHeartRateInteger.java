package com.philips.respironics.actiwatch.database.models;

/**
 * <h1>DBAggregatedHeartRateInteger</h1>
 * This class represents Aggregated heart rate observation data model
 * Heart rate observation has variations for average rate, low rate, max rate, recovery rate.
 * this data model is used to store integer heart rate values such as low and recovery rate
 *
 */
public class DBAggregatedHeartRateInteger extends DBAggregatedObservation {

    /**
     * Stays zero when no readings exist; the present flag tells that apart from a real zero.
     */
    private int mHeartRate;


    /**
     * @return heart rate
     */
    public int getHeartRate() {
        return mHeartRate;
    }

    /**
     * @param heartRate Heart rate
     */
    public void setHeartRate(int heartRate) {
        this.mHeartRate = heartRate;
    }
}
