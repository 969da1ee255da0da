package com.philips.respironics.actiwatch.models;

/**
 * Model to handle values published by cardio module
 */
public class CardioDecoratedData extends ObservationDecoratedData {

    private String mCardioType;
    private String mHeartRate;

    /**
     * Defaults to 0 until set, so 0 cannot be told apart from a value that was never assigned.
     */
    private int mHeartRateValue;

    /**
     * @return type of cardio
     */
    public String getCardioType() {
        return mCardioType;
    }

    /**
     * sets the cardio type
     *
     * @param cardioType type of cardio
     */
    public void setCardioType(final String cardioType) {
        this.mCardioType = cardioType;
    }

    /**
     * @return heart rate string
     */
    public String getHeartRate() {
        return mHeartRate;
    }

    /**
     * sets heart rate string
     *
     * @param heartRate heartrate string
     */
    public void setHeartRate(final String heartRate) {
        this.mHeartRate = heartRate;
    }

    /**
     * @return heart rate value
     */
    public int getHeartRateValue() {
        // Numeric counterpart to getHeartRate(); nothing keeps the two in sync.
        return mHeartRateValue;
    }

    /**
     * sets heartrate value
     *
     * @param heartRateValue heartrate value
     */
    public void setHeartRateValue(final int heartRateValue) {
        this.mHeartRateValue = heartRateValue;
    }

}
