/*
 * Carries a target energy burnt value as text alongside the fields inherited from
 * ObservationDecoratedData.
 */
package com.philips.respironics.actiwatch.database.models;

import com.philips.respironics.actiwatch.models.ObservationDecoratedData;

public class EnergyBurntTargetDecoratedData extends ObservationDecoratedData {
    /**
     * Represents the target energy burnt value
     */
    private String mTargetEnergyBurntValue;

    public String getTargetEnergyBurntValue() {
        return mTargetEnergyBurntValue;
    }

    /**
     * Stores the string as given, without parsing or checking; null is accepted.
     */
    public void setTargetEnergyBurntValue(String targetValueEnergyBurnt) {
        this.mTargetEnergyBurntValue = targetValueEnergyBurnt;
    }
}
