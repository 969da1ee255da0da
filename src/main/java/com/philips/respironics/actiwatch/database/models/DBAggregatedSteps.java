package com.philips.respironics.actiwatch.database.models;

/**
 * <h1>DBAggregatedSteps</h1>
 * This class represents Aggregated steps observation data model
 *
 */
public class DBAggregatedSteps extends DBAggregatedObservation {

    /**
     * Represents total steps taken during the day
     */
    private int mTotalSteps;

    /**
     * @return total steps taken during the day
     */
    public int getTotalSteps() {
        return mTotalSteps;
    }

    /**
     * @param totalSteps Total steps taken during the day
     */
    public void setTotalSteps(int totalSteps) {
        // Zero when flagged not present.
        this.mTotalSteps = totalSteps;
    }
}
