package com.philips.respironics.actiwatch.database.models;

/**
 * <h1>DBAggregatedActivityNotWorn</h1>
 * This class represents Aggregated activity not worn observation data model
 *
 */
public class DBAggregatedActivityNotWorn extends DBAggregatedObservation {


    /**
     * Represents Total activity not worn duration for the day
     */
    private long mNotWornSessionDuration;

    /**
     * @return the Total activity not worn duration for the day
     */
    public long getNotWornSessionDuration() {
        // A long holds the duration; the unit is set by whoever fills it.
        return mNotWornSessionDuration;
    }

    /**
     * @param notWornSessionDuration Total activity not worn duration for the day
     */
    public void setNotWornSessionDuration(long notWornSessionDuration) {
        this.mNotWornSessionDuration = notWornSessionDuration;
    }

}
