/*
 * Carries a steps target value as text, added to what ObservationDecoratedData carries.
 */
package com.philips.respironics.actiwatch.database.models;

import com.philips.respironics.actiwatch.models.ObservationDecoratedData;

public class StepsTargetDecoratedData extends ObservationDecoratedData {
    /**
     * Represents the steps target value
     */

    private String mTargetValue;

    public String getTargetValue() {
        return mTargetValue;
    }

    /**
     * Kept as a String, so no numeric check or formatting happens here.
     */
    public void setTargetValue(String targetValue) {
        this.mTargetValue = targetValue;
    }


}
