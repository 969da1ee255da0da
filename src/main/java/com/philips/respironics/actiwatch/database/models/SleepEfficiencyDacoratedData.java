/*
 * Holds sleep efficiency as text, added to what ObservationDecoratedData carries.
 */
package com.philips.respironics.actiwatch.database.models;

import com.philips.respironics.actiwatch.models.ObservationDecoratedData;

public class SleepEfficiencyDacoratedData extends ObservationDecoratedData {

    private String mEfficiency;


    /**
     * Returns null until setEfficiency is called.
     */
    public String getEfficiency() {
        return mEfficiency;
    }

    public void setEfficiency(String efficiency) {
        this.mEfficiency = efficiency;
    }
}
