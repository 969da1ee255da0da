package com.philips.respironics.actiwatch.database.models;

/**
 * <h1>DBAggregatedActivityCount</h1>
 * This class represents Aggregated activity count observation data model
 *
 */
public class DBAggregatedActivityCount extends DBAggregatedObservation {

    /**
     * Represents Percentage of sedentary activity counts for a particular day
     */
    private double mPercentageSedentary;

    /**
     * Represents Percentage of light activity counts for a particular day
     */
    private double mPercentageLight;

    /**
     * Represents Percentage of moderate activity counts for a particular day
     */
    private double mPercentageMedium;

    /**
     * Represents Percentage of vigorous activity counts for a particular day
     */
    private double mPercentageVigorous;

    /**
     * @return Percentage of sedentary activity counts
     */
    public double getPercentageSedentary() {
        // The four percentages are plain fields; nothing here forces them to sum to 100.
        return mPercentageSedentary;
    }

    /**
     * @param percentageSedentary Percentage sedentary activity counts
     */
    public void setPercentageSedentary(double percentageSedentary) {
        this.mPercentageSedentary = percentageSedentary;
    }

    /**
     * @return Percentage light activity counts
     */
    public double getPercentageLight() {
        return mPercentageLight;
    }

    /**
     * @param percentageLight Percentage light activity counts
     */
    public void setPercentageLight(double percentageLight) {
        this.mPercentageLight = percentageLight;
    }

    /**
     * @return Percentage moderate activity counts
     */
    public double getPercentageMedium() {
        return mPercentageMedium;
    }

    /**
     * @param percentageMedium Percentage moderate activity counts
     */
    public void setPercentageMedium(double percentageMedium) {
        this.mPercentageMedium = percentageMedium;
    }

    /**
     * @return Percentage vigorous activity counts
     */
    public double getPercentageVigorous() {
        return mPercentageVigorous;
    }

    /**
     * @param percentageVigorous Percentage vigorous activity counts
     */
    public void setPercentageVigorous(double percentageVigorous) {
        this.mPercentageVigorous = percentageVigorous;
    }

}
