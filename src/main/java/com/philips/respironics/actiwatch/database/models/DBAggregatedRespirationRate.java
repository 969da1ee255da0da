package com.philips.respironics.actiwatch.database.models;

/**
 * <h1>DBAggregatedRespirationRate</h1>
 * This class represents Aggregated respiration rate observation data model
 * Respiration rate observation has variations for average rate, min rate and max rate.
 * this data model is used to store respiration rate with min,max and avg rates
 *
 */
public class DBAggregatedRespirationRate extends DBAggregatedObservation {

    /**
     * Min respiration rate of the day
     */
    private int mMinRespirationRate;
    /**
     * max respiration rate of the day
     */
    private int mMaxRespirationRate;
    /**
     * average respiration rate of the day
     */
    private double mAvgRespirationRate;

    /**
     * @return the min respiration rate of the day
     */
    public int getMinRespirationRate() {
        // Min and max are ints while the average is a double, so the average can lie between whole
        // values.
        return mMinRespirationRate;
    }


    /**
     * @param minRespirationRate min respiration rate of the day
     */
    public void setMinRespirationRate(int minRespirationRate) {
        this.mMinRespirationRate = minRespirationRate;
    }

    /**
     * @return the max respiration rate of the day
     */
    public int getMaxRespirationRate() {
        return mMaxRespirationRate;
    }


    /**
     * @param maxRespirationRate max respiration rate of the day
     */
    public void setMaxRespirationRate(int maxRespirationRate) {
        this.mMaxRespirationRate = maxRespirationRate;
    }

    /**
     * @return the average respiration rate of the day
     */
    public double getAvgRespirationRate() {
        return mAvgRespirationRate;
    }

    /**
     * @param avgRespirationRate average respiration rate of the day
     */
    public void setAvgRespirationRate(double avgRespirationRate) {
        // Stored as given; the caller has already divided by the count.
        this.mAvgRespirationRate = avgRespirationRate;
    }
}
