/*
 * Display model for energy burnt holding a text form and an int form, set by separate setters;
 * nothing here keeps the two consistent, so callers must update both.
 */
package com.philips.respironics.actiwatch.models;

public class EnergyBurntDecoratedData extends ObservationDecoratedData {
    private String mEnergyBurnt;

    private int mEnergyBurntValue;

    public String getEnergyBurnt() {
        return mEnergyBurnt;
    }

    public void setEnergyBurnt(final String energyBurnt) {
        mEnergyBurnt = energyBurnt;
    }

    public int getEnergyBurntValue() {
        return mEnergyBurntValue;
    }

    public void setEnergyBurntValue(final int energyBurntValue) {
        mEnergyBurntValue = energyBurntValue;
    }
}
