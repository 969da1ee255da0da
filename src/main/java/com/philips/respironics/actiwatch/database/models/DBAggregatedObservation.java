package com.philips.respironics.actiwatch.database.models;

/**
 * <h1>DBAggregatedObservation</h1>
 * This abstract class represents base for all observation data models
 *
 */
public abstract class DBAggregatedObservation {

    /**
     * Keeps track of whether an aggregated value is present for the data model
     */
    private boolean mAggregatedValuePresent = true;

    /**
     * @return true if aggregated value is present, false otherwise
     */
    public boolean isAggregatedValuePresent() {
        // True unless an aggregator cleared it, because the field starts as true.
        return mAggregatedValuePresent;
    }

    /**
     * @param aggregatedValuePresent true to mark aggregated value is present,
     *                               false otherwise.
     */
    public void setAggregatedValuePresent(boolean aggregatedValuePresent) {
        this.mAggregatedValuePresent = aggregatedValuePresent;
    }

}
