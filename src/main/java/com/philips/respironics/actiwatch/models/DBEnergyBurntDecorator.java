/*
 * Extends an aggregated observation record with an integer energy-burnt target, which stays 0
 * until setEnergyBurntTarget is called.
 */
package com.philips.respironics.actiwatch.models;

import com.philips.respironics.actiwatch.database.models.DBAggregatedObservation;

public class DBEnergyBurntDecorator extends DBAggregatedObservation {
    private int mEnergyBurntTarget;

    public int getEnergyBurntTarget() {
        return mEnergyBurntTarget;
    }

    public void setEnergyBurntTarget(final int energyBurntTarget) {
        mEnergyBurntTarget = energyBurntTarget;
    }

}
