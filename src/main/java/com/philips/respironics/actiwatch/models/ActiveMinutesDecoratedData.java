package com.philips.respironics.actiwatch.models;

/**
 * Activity minutes to be published by Active minutes UI.
 */
public class ActiveMinutesDecoratedData extends ObservationDecoratedData {

    /**
     * Display text only; no numeric value is kept here, unlike in other decorated data models.
     */
    private String mHrsValue;
    private String mMinsValue;
    private String mHrsUnit;
    private String mMinsUnit;

    /**
     * @return Hours value
     */
    public String getHrsValue() {
        return mHrsValue;
    }

    /**
     * Sets the hours value
     *
     * @param hrsValue hours value
     */
    public void setHrsValue(final String hrsValue) {
        this.mHrsValue = hrsValue;
    }

    /**
     * @return minutes value
     */
    public String getMinsValue() {
        return mMinsValue;
    }

    /**
     * sets minutes value
     *
     * @param minsValue minutes value
     */
    public void setMinsValue(final String minsValue) {
        this.mMinsValue = minsValue;
    }

    /**
     * returns hours
     *
     * @return hours as string
     */
    public String getHrsUnit() {
        return mHrsUnit;
    }

    /**
     * sets hours
     *
     * @param hrsUnit hours string
     */
    public void setHrsUnit(final String hrsUnit) {
        this.mHrsUnit = hrsUnit;
    }

    /**
     * @return minutes as String
     */
    public String getMinsUnit() {
        return mMinsUnit;
    }

    /**
     * set minutes
     *
     * @param minsUnit minutes string
     */
    public void setMinsUnit(final String minsUnit) {
        this.mMinsUnit = minsUnit;
    }

}
