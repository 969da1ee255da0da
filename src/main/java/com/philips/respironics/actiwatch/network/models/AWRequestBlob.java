/*
 * Gathers every kind of measurement for one upload into a single Gson-serialized object, one list
 * per kind, each written under the key in its annotation. Callers fill the lists through the
 * setters, which store the given list reference rather than a copy, so later changes to that list
 * show up in the blob. isBlobEmpty then reports whether all 23 lists are empty. A null list that
 * it reaches throws NullPointerException, so callers set every list, even to an empty one, before
 * calling it. The westData list holds FXCSleepSession objects from another package rather than an
 * AWRequest type.
 */
package com.philips.respironics.actiwatch.network.models;

import com.google.gson.annotations.SerializedName;
import com.philips.ips.vso.Example.FXCSleepSession;

import java.util.List;

public class AWRequestBlob {

    /**
     * The Java field names can change freely, but the annotation strings are the JSON keys the
     * server sees; editing one renames that key in the request.
     */
    @SerializedName("activeEnergyExpenditureInKcal")
    private List<AWRequestActiveEnergyExpenditureInKcal> mActiveEnergyExpenditureInKcal;
    @SerializedName("activeMinutes")
    private List<AWRequestActiveMinutes> mActiveMinutes;
    @SerializedName("activityCountPerMinute")
    private List<AWRequestActivityCountPerMinute> mActivityCountPerMinute;
    @SerializedName("heartRateBpm")
    private List<AWRequestHeartRateBpm> mHeartRateBpm;
    @SerializedName("heartRateRecoveryBpm")
    private List<AWRequestHeartRateRecoveryBpm> mHeartRateRecoveryBpm;
    @SerializedName("respirationRateBpm")
    private List<AWRequestRespirationRateBpm> mRespirationRateBpm;
    @SerializedName("activitySession")
    private List<AWRequestActivitySession> mActivitySession;
    @SerializedName("steps")
    private List<AWRequestSteps> mSteps;
    @SerializedName("questionnaire")
    private List<AWRequestQuestionnaire> mQuestionnaire;
    @SerializedName("sleep")
    private List<AWRequestSleep> mSleep;
    /**
     * The JSON key ends in Bpm while the element type is AWRequestRestingHeartRate; the server
     * receives the key, not the class name.
     */
    @SerializedName("restingHeartRateBpm")
    private List<AWRequestRestingHeartRate> mRestingHeartRateBpm;
    @SerializedName("cardioFitnessIndex")
    private List<AWRequestCardioFitnessIndex> mCardioFitnessIndex;
    /**
     * The singular key vo2Max maps to the plural field mVo2Maxes, which is reached through
     * getVo2Maxes and setVo2Maxes.
     */
    @SerializedName("vo2Max")
    private List<AWRequestVO2Max> mVo2Maxes;
    /**
     * Four parallel lists, one for each zone from 1 to 4, whose element types each carry a Long
     * under their own heartRateZoneNDurationInSec key.
     */
    @SerializedName("dailyHeartRateZone1")
    private List<AWRequestDailyHearRateZone1> mDailyHeartRateZone1;
    @SerializedName("dailyHeartRateZone2")
    private List<AWRequestDailyHearRateZone2> mDailyHeartRateZone2;
    @SerializedName("dailyHeartRateZone3")
    private List<AWRequestDailyHearRateZone3> mDailyHeartRateZone3;
    @SerializedName("dailyHeartRateZone4")
    private List<AWRequestDailyHearRateZone4> mDailyHeartRateZone4;
    /**
     * The plural key batteryEvents maps to the singular field mBatteryEvent; each element pairs a
     * timestamp with a DBEventMoonshine.EventMoonshine value.
     */
    @SerializedName("batteryEvents")
    private List<AWRequestEventMoonshine> mBatteryEvent;
    /**
     * The key batteryState, the field mBatteryStateMoonshine and the accessors
     * getBatteryStateMoonshine and setBatteryStateMoonshine all use different names, so search by
     * the key when tracing the JSON.
     */
    @SerializedName("batteryState")
    private List<AWRequestBatteryStateMoonshine> mBatteryStateMoonshine;
    /**
     * Unlike the other lists, this one holds FXCSleepSession objects from the
     * com.philips.ips.vso.Example package; Gson serializes them by their own fields, which this
     * class does not define.
     */
    @SerializedName("westData")
    private List<FXCSleepSession> mWestData;
    @SerializedName("resetSource")
    private List<AWRequestResetSource> mResetSource;
    /**
     * The key totalEnergyExpenditureInKcal maps to mTotalEnergyExpenditures, and the setter takes
     * a parameter with the singular name totalEnergyExpenditure.
     */
    @SerializedName("totalEnergyExpenditureInKcal")
    private List<AWRequestTotalEnergyExpenditure> mTotalEnergyExpenditures;
    @SerializedName("unpromptedFeedback")
    private List<AWRequestUnpromptedFeedback> mUnpromptedFeedback;

    /**
     * Each getter returns the stored list itself, so adding to the result changes what the blob
     * will serialize; the result is null if the matching setter was never called.
     */
    public List<AWRequestSteps> getSteps() {
        return mSteps;
    }

    /**
     * Stores the reference as given, so passing null leaves the steps list null, and isBlobEmpty
     * then throws if its evaluation reaches that list.
     */
    public void setSteps(List<AWRequestSteps> steps) {
        this.mSteps = steps;
    }

    public List<AWRequestActiveMinutes> getActiveMinutes() {
        return mActiveMinutes;
    }

    public void setActiveMinutes(List<AWRequestActiveMinutes> activeMinutes) {
        this.mActiveMinutes = activeMinutes;
    }

    public List<AWRequestActiveEnergyExpenditureInKcal> getActiveEnergyExpenditureInKcal() {
        return mActiveEnergyExpenditureInKcal;
    }

    public void setActiveEnergyExpenditureInKcal(List<AWRequestActiveEnergyExpenditureInKcal> activeEnergyExpenditureInKcal) {
        this.mActiveEnergyExpenditureInKcal = activeEnergyExpenditureInKcal;
    }

    public List<AWRequestActivityCountPerMinute> getActivityCountPerMinute() {
        return mActivityCountPerMinute;
    }

    public void setActivityCountPerMinute(List<AWRequestActivityCountPerMinute> activityCountPerMinute) {
        this.mActivityCountPerMinute = activityCountPerMinute;
    }

    public List<AWRequestHeartRateBpm> getHeartRateBpm() {
        return mHeartRateBpm;
    }

    public void setHeartRateBpm(List<AWRequestHeartRateBpm> heartRateBpm) {
        this.mHeartRateBpm = heartRateBpm;
    }

    public List<AWRequestHeartRateRecoveryBpm> getHeartRateRecoveryBpm() {
        return mHeartRateRecoveryBpm;
    }

    public void setHeartRateRecoveryBpm(List<AWRequestHeartRateRecoveryBpm> heartRateRecoveryBpm) {
        this.mHeartRateRecoveryBpm = heartRateRecoveryBpm;
    }

    public List<AWRequestRespirationRateBpm> getRespirationRateBpm() {
        return mRespirationRateBpm;
    }

    public void setRespirationRateBpm(List<AWRequestRespirationRateBpm> respirationRateBpm) {
        this.mRespirationRateBpm = respirationRateBpm;
    }

    public List<AWRequestActivitySession> getActivitySession() {
        return mActivitySession;
    }

    public void setActivitySession(List<AWRequestActivitySession> activitySession) {
        this.mActivitySession = activitySession;
    }

    public List<AWRequestQuestionnaire> getQuestionnaire() {
        return mQuestionnaire;
    }

    public void setQuestionnaire(List<AWRequestQuestionnaire> questionnaire) {
        this.mQuestionnaire = questionnaire;
    }

    public List<AWRequestSleep> getSleep() {
        return mSleep;
    }

    public void setSleep(List<AWRequestSleep> sleep) {
        this.mSleep = sleep;
    }

    public List<AWRequestRestingHeartRate> getRestingHeartRateBpm() {
        return mRestingHeartRateBpm;
    }

    public void setRestingHeartRateBpm(List<AWRequestRestingHeartRate> restingHeartRateBpm) {
        this.mRestingHeartRateBpm = restingHeartRateBpm;
    }

    public List<AWRequestCardioFitnessIndex> getCardioFitnessIndex() {
        return mCardioFitnessIndex;
    }

    public void setCardioFitnessIndex(List<AWRequestCardioFitnessIndex> cardioFitnessIndex) {
        this.mCardioFitnessIndex = cardioFitnessIndex;
    }

    public List<AWRequestVO2Max> getVo2Maxes() {
        return mVo2Maxes;
    }

    public void setVo2Maxes(List<AWRequestVO2Max> vo2Maxes) {
        this.mVo2Maxes = vo2Maxes;
    }

    public List<AWRequestDailyHearRateZone1> getDailyHeartRateZone1() {
        return mDailyHeartRateZone1;
    }

    public void setDailyHeartRateZone1(List<AWRequestDailyHearRateZone1> dailyHeartRateZone1) {
        this.mDailyHeartRateZone1 = dailyHeartRateZone1;
    }

    public List<AWRequestDailyHearRateZone2> getDailyHeartRateZone2() {
        return mDailyHeartRateZone2;
    }

    public void setDailyHeartRateZone2(List<AWRequestDailyHearRateZone2> dailyHeartRateZone2) {
        this.mDailyHeartRateZone2 = dailyHeartRateZone2;
    }

    public List<AWRequestDailyHearRateZone3> getDailyHeartRateZone3() {
        return mDailyHeartRateZone3;
    }

    public void setDailyHeartRateZone3(List<AWRequestDailyHearRateZone3> dailyHeartRateZone3) {
        this.mDailyHeartRateZone3 = dailyHeartRateZone3;
    }

    public List<AWRequestDailyHearRateZone4> getDailyHeartRateZone4() {
        return mDailyHeartRateZone4;
    }

    public void setDailyHeartRateZone4(List<AWRequestDailyHearRateZone4> dailyHeartRateZone4) {
        this.mDailyHeartRateZone4 = dailyHeartRateZone4;
    }

    public List<AWRequestEventMoonshine> getBatteryEvent() {
        return mBatteryEvent;
    }

    public void setBatteryEvent(List<AWRequestEventMoonshine> batteryEvent) {
        this.mBatteryEvent = batteryEvent;
    }

    public List<AWRequestBatteryStateMoonshine> getBatteryStateMoonshine() {
        return mBatteryStateMoonshine;
    }

    /**
     * The parameter is named batteryState, after the JSON key rather than after the field.
     */
    public void setBatteryStateMoonshine(List<AWRequestBatteryStateMoonshine> batteryState) {
        this.mBatteryStateMoonshine = batteryState;
    }

    public List<FXCSleepSession> getWestData() {
        return mWestData;
    }

    /**
     * No conversion is applied here: the FXCSleepSession list is stored exactly as it is passed
     * in.
     */
    public void setWestData(List<FXCSleepSession> westData) {
        this.mWestData = westData;
    }

    public List<AWRequestResetSource> getResetSource() {
        return mResetSource;
    }

    public void setResetSource(List<AWRequestResetSource> resetSource) {
        this.mResetSource = resetSource;
    }

    public List<AWRequestTotalEnergyExpenditure> getTotalEnergyExpenditures() {
        return mTotalEnergyExpenditures;
    }

    public void setTotalEnergyExpenditures(List<AWRequestTotalEnergyExpenditure> totalEnergyExpenditure) {
        this.mTotalEnergyExpenditures = totalEnergyExpenditure;
    }

    public List<AWRequestUnpromptedFeedback> getUnpromptedFeedback() {
        return mUnpromptedFeedback;
    }

    /**
     * This is the last setter; isBlobEmpty checks this list at the end of its chain, so the list
     * is read only when every other list is empty.
     */
    public void setUnpromptedFeedback(List<AWRequestUnpromptedFeedback> unpromptedFeedback) {
        this.mUnpromptedFeedback = unpromptedFeedback;
    }

    /**
     * Method that check is blob is empty. If at least single variable in class is not empty, false will be returned
     *
     * @return false if not empty, true on empty
     */
    public boolean isBlobEmpty() {
        // The && chain short-circuits. For example, with one item in
        // mActiveEnergyExpenditureInKcal it returns false after a single size() call, while with
        // every list empty it calls size() 23 times and returns true. A list that is still null
        // when reached throws NullPointerException instead of counting as empty.
        return mActiveEnergyExpenditureInKcal.size() == 0 && mActiveMinutes.size() == 0 && mActivityCountPerMinute.size() == 0 && mActivitySession.size() == 0
                && mHeartRateBpm.size() == 0 && mHeartRateRecoveryBpm.size() == 0 && mRespirationRateBpm.size() == 0 && mSteps.size() == 0 && mQuestionnaire.size() == 0 && mSleep.size() == 0
                && mRestingHeartRateBpm.size() == 0 && mCardioFitnessIndex.size() == 0 && mVo2Maxes.size() == 0 && mDailyHeartRateZone1.size() == 0 && mDailyHeartRateZone2.size() == 0 && mDailyHeartRateZone3.size() == 0
                && mDailyHeartRateZone4.size() == 0 && mBatteryEvent.size() == 0 && mBatteryStateMoonshine.size() == 0 && mWestData.size() == 0 && mResetSource.size() == 0 && mTotalEnergyExpenditures.size() == 0
                && mUnpromptedFeedback.size() == 0;
    }
}
