package com.philips.respironics.actiwatch.database.models;

/**
 * <h1>DBStepsTarget</h1>
 * This class represents data model for steps target observation data
 *
 */
public class DBStepsTarget extends DBAggregatedObservation {

    /**
     * Represents steps target for a specific date
     */

    private int mStepsTarget;


    /**
     * @return Target steps target for a specific date
     */
    public int getStepsTarget() {
        return mStepsTarget;
    }

    /**
     * @param stepsTarget steps target for a specific date
     */
    public void setStepsTarget(int stepsTarget) {
        // The same target is stored for any date when it comes from the single study
        // configuration.
        this.mStepsTarget = stepsTarget;
    }

}
