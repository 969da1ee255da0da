/*
 * Holds minimum, maximum and average respiration rate as ints, each 0 until set.
 */
package com.philips.respironics.actiwatch.models;

/**
 * Model to handle RespirationRateDecoratedData
 */

public class RespirationRateDecoratedData extends ObservationDecoratedData {
    private int mMinRespirationRate;
    private int mMaxRespirationRate;
    private int mAvgRespirationRate;

    public int getMinRespirationRate() {
        return mMinRespirationRate;
    }

    public void setMinRespirationRate(final int minRespirationRate) {
        this.mMinRespirationRate = minRespirationRate;
    }

    public int getMaxRespirationRate() {
        return mMaxRespirationRate;
    }

    public void setMaxRespirationRate(final int maxRespirationRate) {
        this.mMaxRespirationRate = maxRespirationRate;
    }

    /**
     * Declared double though the field is int, so the value is widened and always whole:
     * setAvgRespirationRate(14) makes this return 14.0.
     */
    public double getAvgRespirationRate() {
        return mAvgRespirationRate;
    }

    public void setAvgRespirationRate(final int avgRespirationRate) {
        this.mAvgRespirationRate = avgRespirationRate;
    }
}
