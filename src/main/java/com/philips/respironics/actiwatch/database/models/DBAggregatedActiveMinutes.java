package com.philips.respironics.actiwatch.database.models;

/**
 * <h1>DBAggregatedActiveMinutes</h1>
 * This class represents Aggregated active minutes observation data model
 *
 */
public class DBAggregatedActiveMinutes extends DBAggregatedObservation {

    /**
     * Represents total active minutes of the day
     */
    private int mTotalActiveMinutes;

    /**
     * @return Total active minutes
     */
    public int getTotalActiveMinutes() {
        // Defaults to zero when the day is flagged as not present.
        return mTotalActiveMinutes;
    }

    /**
     * @param totalActiveMinutes Total active minutes
     */
    public void setTotalActiveMinutes(int totalActiveMinutes) {
        this.mTotalActiveMinutes = totalActiveMinutes;
    }

}
