package com.philips.respironics.actiwatch.models;

/**
 * Model to handle PalDecoratedData of Pal module
 */

public class PalDecoratedData extends ObservationDecoratedData {

    private String mSedentary;
    private String mLight;
    private String mMedium;
    private String mVigorous;
    /**
     * Each double defaults to 0.0 until set.
     */
    private double mSedentaryValue;
    private double mLightValue;
    private double mMediumValue;
    private double mVigorousValue;

    /**
     * @return sedentary type
     */
    public String getSedentary() {
        return mSedentary;
    }

    /**
     * sets sedentary type
     *
     * @param sedentary type
     */
    public void setSedentary(final String sedentary) {
        this.mSedentary = sedentary;
    }

    /**
     * @return return light
     */
    public String getLight() {
        return mLight;
    }

    /**
     * Sets light type
     *
     * @param light type
     */
    public void setLight(final String light) {
        this.mLight = light;
    }

    /**
     * @return medum type
     */
    public String getMedium() {
        return mMedium;
    }

    /**
     * sets medium type
     *
     * @param medium type
     */
    public void setMedium(final String medium) {
        this.mMedium = medium;
    }

    /**
     * @return vigorous type
     */
    public String getVigorous() {
        return mVigorous;
    }

    /**
     * sets vigorous type
     *
     * @param vigorous type
     */
    public void setVigorous(final String vigorous) {
        this.mVigorous = vigorous;
    }

    public double getSedentaryValue() {
        return mSedentaryValue;
    }

    public void setSedentaryValue(final double sedentaryValue) {
        this.mSedentaryValue = sedentaryValue;
    }

    public double getLightValue() {
        return mLightValue;
    }

    public void setLightValue(final double lightValue) {
        this.mLightValue = lightValue;
    }

    public double getMediumValue() {
        return mMediumValue;
    }

    public void setMediumValue(final double mediumValue) {
        this.mMediumValue = mediumValue;
    }

    public double getVigorousValue() {
        return mVigorousValue;
    }

    public void setVigorousValue(final double vigorousValue) {
        this.mVigorousValue = vigorousValue;
    }

}
