package com.philips.respironics.actiwatch.database.models;

import com.philips.respironics.actiwatch.models.ObservationDecoratedData;

public class SleepTotalDecoratedData extends ObservationDecoratedData {

    /**
     * Represents hours of the sleep total
     */
    private String mHrs;

    /**
     * Represents minutes of the sleep total
     */
    private String mMin;


    /**
     * @return hours of the sleep total
     */
    public String getHrs() {
        return mHrs;
    }


    /**
     * @param hrs hours of the sleep total
     */
    public void setHrs(String hrs) {
        this.mHrs = hrs;
    }

    /**
     * Minutes part of the sleep total, kept as text alongside the hours.
     */
    public String getMin() {
        return mMin;
    }

    public void setMin(String min) {
        this.mMin = min;
    }
}
