package com.philips.respironics.actiwatch.database.models;

/**
 * <h1>DBAggregatedSleepData</h1>
 * This class represents Aggregated sleep data observation data model
 * sleep data has variations like total sleep time and sleep efficiency
 */
public class DBAggregatedSleepData extends DBAggregatedObservation {

    /**
     * Represents total time asleep in the day by the user
     */
    private double mTotalSleep;

    /**
     * Represents quality of sleep considering the time lying on the bed
     */
    private double mSleepEfficiency;


    /**
     * @return the total time asleep in the day by the user
     */
    public double getTotalSleep() {
        return mTotalSleep;
    }

    /**
     * @param totalSleep Total time asleep in the night
     */
    public void setTotalSleep(double totalSleep) {
        this.mTotalSleep = totalSleep;
    }

    /**
     * @return the quality of sleep considering the time lying on the bed
     */
    public double getSleepEfficiency() {
        return mSleepEfficiency;
    }

    /**
     * Stores the given efficiency ratio as a percentage
     *
     * @param sleepEfficiency Quality of sleep considering the time lying on the bed
     */
    public void setSleepEfficiency(double sleepEfficiency) {
        // Multiplies by 100, so pass a ratio like 0.85 to store 85.0; passing a percentage would
        // give 8500.
        this.mSleepEfficiency = sleepEfficiency * 100.0;
    }

}
