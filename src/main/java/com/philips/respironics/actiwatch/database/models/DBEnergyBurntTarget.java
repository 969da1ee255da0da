package com.philips.respironics.actiwatch.database.models;

public class DBEnergyBurntTarget extends DBAggregatedObservation {


    /**
     * Represents Target value for the energy details
     */
    private int mEnergyBurntTarget;

    /**
     * @return the Target value for the energy details
     */
    public int getEnergyBurntTarget() {
        return mEnergyBurntTarget;
    }

    /**
     * @param energyTarget The Target value for the energy details
     */
    public void setEnergyBurntTarget(int energyTarget) {
        // Stored as an int; zero until set.
        this.mEnergyBurntTarget = energyTarget;
    }
}
