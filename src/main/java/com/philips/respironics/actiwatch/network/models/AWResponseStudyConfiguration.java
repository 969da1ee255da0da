/*
 * Holds one study configuration decoded from a JSON response by Gson, which fills the private
 * fields by reflection through the @SerializedName keys rather than through the setters. Most
 * values pass through unchanged as String or Integer getters. Two flags are turned into booleans
 * by comparing them with 1, and the event-marker flag is returned inverted. The setters only
 * overwrite a field, so a caller can build or patch an instance in any order.
 */
package com.philips.respironics.actiwatch.network.models;

import com.google.gson.annotations.SerializedName;

/**
 * Model class for a study configuration received from the API.
 */
public class AWResponseStudyConfiguration {

    @SerializedName("configName")
    private String mConfigName;
    @SerializedName("wearingPosition")
    private String mWearingPosition;
    @SerializedName("language")
    private String mFirmwareLanguage;
    @SerializedName("dominantHand")
    private String mDominantHand;
    /**
     * Unlike the other numeric settings this is a primitive int, so a missing key leaves 0 instead
     * of null, which getEventMarkerEnabled then reports as 1.
     */
    @SerializedName("eventMarkerEnabled")
    private int mEventMarkerEnabled;
    @SerializedName("firmwareVersion")
    private String mFirmwareVersionFetched;
    @SerializedName("displayType")
    private String mDisplayType;
    /**
     * Kept as a raw Integer and returned unchanged by getDisplayBlinded, while the similar
     * mobileAppBlinded flag is read as a boolean through isMobileAppBlinded.
     */
    @SerializedName("displayBlinded")
    private Integer mDisplayBlinded;
    @SerializedName("mobileAppBlinded")
    private Integer mMobileAppBlinded;
    @SerializedName("maxHeartRate")
    private Integer mMaxHeartRate;
    @SerializedName("restingHeartRate")
    private Integer mRestingHeartRate;
    @SerializedName("gender")
    private String mGender;
    @SerializedName("height")
    private Integer mHeight;
    @SerializedName("weight")
    private Integer mWeight;
    @SerializedName("displayHeight")
    private Integer mDisplayHeight;
    @SerializedName("displayHeightUnit")
    private String mDisplayHeightUnit;
    @SerializedName("displayWeight")
    private Integer mDisplayWeight;
    @SerializedName("displayWeightUnit")
    private String mDisplayWeightUnit;
    /**
     * The pal bounds come in min/max pairs for sedentary, light and medium, while vigorous has
     * only a minimum. No code here checks that a min is below its max or that the ranges do not
     * overlap.
     */
    @SerializedName("palSedentaryMin")
    private Integer mPalSedentaryMin;
    @SerializedName("palSedentaryMax")
    private Integer mPalSedentaryMax;
    @SerializedName("palLightMin")
    private Integer mPalLightMin;
    @SerializedName("palLightMax")
    private Integer mPalLightMax;
    @SerializedName("palMediumMin")
    private Integer mPalMediumMin;
    @SerializedName("palMediumMax")
    private Integer mPalMediumMax;
    @SerializedName("palVigorousMin")
    private Integer mPalVigorousMin;
    /**
     * The enabled flag is read as a boolean by isSedentaryAlertEnabled, while sedentaryAlert is a
     * separate number passed through unchanged.
     */
    @SerializedName("sedentaryAlertEnabled")
    private Integer mSedentaryAlertEnabled;
    @SerializedName("sedentaryAlert")
    private Integer mSedentaryAlert;
    @SerializedName("targetAee")
    private Integer mTargetAee;
    @SerializedName("targetSteps")
    private Integer mTargetSteps;

    public String getConfigName() {
        return mConfigName;
    }

    public void setConfigName(String mConfigName) {
        this.mConfigName = mConfigName;
    }

    public String getGender() {
        return mGender;
    }

    public void setGender(String mGender) {
        this.mGender = mGender;
    }

    public Integer getHeight() {
        return mHeight;
    }

    public void setHeight(Integer mHeight) {
        this.mHeight = mHeight;
    }

    public Integer getWeight() {
        return mWeight;
    }

    public void setWeight(Integer mWeight) {
        this.mWeight = mWeight;
    }

    public Integer getDisplayHeight() {
        return mDisplayHeight;
    }

    public void setDisplayHeight(Integer mDisplayHeight) {
        this.mDisplayHeight = mDisplayHeight;
    }

    public String getDisplayHeightUnit() {
        return mDisplayHeightUnit;
    }

    public void setDisplayHeightUnit(String mDisplayHeightUnit) {
        this.mDisplayHeightUnit = mDisplayHeightUnit;
    }

    public Integer getDisplayWeight() {
        return mDisplayWeight;
    }

    public void setDisplayWeight(Integer mDisplayWeight) {
        this.mDisplayWeight = mDisplayWeight;
    }

    public String getDisplayWeightUnit() {
        return mDisplayWeightUnit;
    }

    public void setDisplayWeightUnit(String mDisplayWeightUnit) {
        this.mDisplayWeightUnit = mDisplayWeightUnit;
    }

    public String getDominantHand() {
        return mDominantHand;
    }

    public void setDominantHand(String mDominantHand) {
        this.mDominantHand = mDominantHand;
    }

    public String getWearingPosition() {
        return mWearingPosition;
    }

    public void setWearingPosition(String mWearingPosition) {
        this.mWearingPosition = mWearingPosition;
    }

    public Integer getMaxHeartRate() {
        return mMaxHeartRate;
    }

    public void setMaxHeartRate(Integer mMaxHeartRate) {
        this.mMaxHeartRate = mMaxHeartRate;
    }

    public Integer getRestingHeartRate() {
        return mRestingHeartRate;
    }

    public void setRestingHeartRate(Integer mRestingHeartRate) {
        this.mRestingHeartRate = mRestingHeartRate;
    }

    public String getDisplayType() {
        return mDisplayType;
    }

    public void setDisplayType(String mDisplayType) {
        this.mDisplayType = mDisplayType;
    }

    public Integer getDisplayBlinded() {
        return mDisplayBlinded;
    }

    public void setDisplayBlinded(Integer mDisplayBlinded) {
        this.mDisplayBlinded = mDisplayBlinded;
    }

    /**
     * The Integer is unboxed for the comparison, so a null value, as when the key is absent,
     * throws NullPointerException. Only exactly 1 gives true, so 0 or 2 gives false.
     */
    public boolean isMobileAppBlinded() {
        return mMobileAppBlinded == 1;
    }

    /**
     * Accepts null, which is stored without complaint but makes a later isMobileAppBlinded call
     * throw.
     */
    public void setMobileAppBlinded(Integer mMobileAppBlinded) {
        this.mMobileAppBlinded = mMobileAppBlinded;
    }

    public Integer getPalSedentaryMin() {
        return mPalSedentaryMin;
    }

    public void setPalSedentaryMin(Integer mPalSedentaryMin) {
        this.mPalSedentaryMin = mPalSedentaryMin;
    }

    public Integer getPalSedentaryMax() {
        return mPalSedentaryMax;
    }

    public void setPalSedentaryMax(Integer mPalSedentaryMax) {
        this.mPalSedentaryMax = mPalSedentaryMax;
    }

    public Integer getPalLightMin() {
        return mPalLightMin;
    }

    public void setPalLightMin(Integer mPalLightMin) {
        this.mPalLightMin = mPalLightMin;
    }

    public Integer getPalLightMax() {
        return mPalLightMax;
    }

    public void setPalLightMax(Integer mPalLightMax) {
        this.mPalLightMax = mPalLightMax;
    }

    public Integer getPalMediumMin() {
        return mPalMediumMin;
    }

    public void setPalMediumMin(Integer mPalMediumMin) {
        this.mPalMediumMin = mPalMediumMin;
    }

    public Integer getPalMediumMax() {
        return mPalMediumMax;
    }

    public void setPalMediumMax(Integer mPalMediumMax) {
        this.mPalMediumMax = mPalMediumMax;
    }

    public Integer getPalVigorousMin() {
        return mPalVigorousMin;
    }

    public void setPalVigorousMin(Integer mPalVigorousMin) {
        this.mPalVigorousMin = mPalVigorousMin;
    }

    /**
     * Same rule as isMobileAppBlinded: 1 is true, any other number is false, and null throws
     * NullPointerException on unboxing.
     */
    public boolean isSedentaryAlertEnabled() {
        return mSedentaryAlertEnabled == 1;
    }

    public void setSedentaryAlertEnabled(Integer mSedentaryAlertEnabled) {
        this.mSedentaryAlertEnabled = mSedentaryAlertEnabled;
    }

    public Integer getSedentaryAlert() {
        return mSedentaryAlert;
    }

    public void setSedentaryAlert(Integer mSedentaryAlert) {
        this.mSedentaryAlert = mSedentaryAlert;
    }

    public Integer getTargetSteps() {
        return mTargetSteps;
    }

    public void setTargetSteps(Integer mTargetSteps) {
        this.mTargetSteps = mTargetSteps;
    }

    public Integer getTargetAee() {
        return mTargetAee;
    }

    public void setTargetAee(Integer mTargetAee) {
        this.mTargetAee = mTargetAee;
    }

    public String getFirmwareLanguage() {
        return mFirmwareLanguage;
    }

    public void setFirmwareLanguage(String mFirmwareLanguage) {
        this.mFirmwareLanguage = mFirmwareLanguage;
    }

    public String getFirmwareVersionFetched() {
        return mFirmwareVersionFetched;
    }

    public void setFirmwareVersionFetched(String mFirmwareVersionFetched) {
        this.mFirmwareVersionFetched = mFirmwareVersionFetched;
    }

    public int getEventMarkerEnabled() {

        // Inverts the stored flag: 0, including the default when the key is absent, returns 1, and
        // any other value, such as 1 or 5, returns 0.
        return (mEventMarkerEnabled == 0) ? 1 : 0;
    }

    /**
     * Stores the value as given, so setEventMarkerEnabled(1) makes getEventMarkerEnabled return 0.
     */
    public void setEventMarkerEnabled(int mEventMarkerEnabled) {
        this.mEventMarkerEnabled = mEventMarkerEnabled;
    }
}
