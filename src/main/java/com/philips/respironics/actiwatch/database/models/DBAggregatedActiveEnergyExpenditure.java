package com.philips.respironics.actiwatch.database.models;

/**
 * <h1>DBAggregatedActiveEnergyExpenditure</h1>
 * This class represents Aggregated Active energy expenditure data model
 *
 */
public class DBAggregatedActiveEnergyExpenditure extends DBAggregatedObservation {

    /**
     * Represents aggregated total active energy expenditure of the day
     */
    private double mTotalActiveEnergyExpenditure;

    /**
     * @return Total active energy expenditure
     */
    public double getTotalActiveEnergyExpenditure() {
        // Meaningful only when isAggregatedValuePresent is true; otherwise it is the default zero.
        return mTotalActiveEnergyExpenditure;
    }

    /**
     * @param totalActiveEnergyExpenditure Total active energy expenditure of the day
     */
    public void setTotalActiveEnergyExpenditure(double totalActiveEnergyExpenditure) {
        this.mTotalActiveEnergyExpenditure = totalActiveEnergyExpenditure;
    }

}
