/*
 * Implements the configuration events callback by writing one verbose SHNLogger line per event and
 * doing nothing else, so it can be passed to SetEventsListener wherever a trace of these events is
 * wanted. Each handler builds its message by string concatenation of its arguments. No state is
 * kept between calls, and no handler forwards the event or returns a value.
 */
package com.philips.pins.packetcommunication;

import com.philips.pins.shinelib.utility.SHNLogger;

/**
 * Logs every configuration event it receives.
 */

public class LoggingConfigEvents implements IConfigEvents {
    /**
     * Tag sent with every log line; it equals the class name, so filtering the log on this text
     * isolates these events.
     */
    private static final String TAG = "LoggingConfigEvents";

    /**
     * The UTC value and the offset are logged as plain decimal ints with no conversion to a date,
     * so an offset of 60 minutes simply appears as 60.
     */
    @Override
    public void DateTimeResponse(boolean isDefaultValue, int utcDateTime_u, int timeZoneMinutesOffset) {
        SHNLogger.v(TAG, "DateTimeResponse() called with: isDefaultValue = [" + isDefaultValue + "], utcDateTime_u = [" + utcDateTime_u + "], timeZoneMinutesOffset = [" + timeZoneMinutesOffset + "]");
    }

    @Override
    public void LocalesResponse(PCString language) {
        SHNLogger.v(TAG, "LocalesResponse() called with: language = [" + language + "]");
    }

    /**
     * Object arguments are turned into text by string concatenation, so a null argument logs as
     * the word null instead of throwing; this holds for every object-taking handler here except
     * HeartBeatLogWindowResponse.
     */
    @Override
    public void LocalisationResponse(boolean isDefaultValue, LocalisationInfo info) {
        SHNLogger.v(TAG, "LocalisationResponse() called with: isDefaultValue = [" + isDefaultValue + "], localisationIno = [" + info + "]");
    }

    /**
     * The log label drops the DEPRECATED_ prefix, so search the log for HeartRateZonesResponse
     * rather than the method name.
     */
    @Override
    public void DEPRECATED_HeartRateZonesResponse(boolean isDefaultValue, HeartRateZonesInfo info) {
        SHNLogger.v(TAG, "HeartRateZonesResponse() called with: isDefaultValue = [" + isDefaultValue + "], heartRateZonesInfo = [" + info + "]");
    }

    @Override
    public void RestingHeartRateResponse(boolean isDefaultValue, byte restingHeartRateBpm_u) {
        SHNLogger.v(TAG, "RestingHeartRateResponse() called with: isDefaultValue = [" + isDefaultValue + "], restingHeartRateBpm_u = [" + restingHeartRateBpm_u + "]");
    }

    /**
     * byte is signed in Java, so a raw value above 127 logs as negative: 0xB4 (180) appears as
     * -76; RestingHeartRateResponse behaves the same way.
     */
    @Override
    public void HeightResponse(boolean isDefaultValue, byte heightCm_u) {
        SHNLogger.v(TAG, "HeightResponse() called with: isDefaultValue = [" + isDefaultValue + "], heightCm_u = [" + heightCm_u + "]");
    }

    @Override
    public void WeightResponse(boolean isDefaultValue, int weightGram_u) {
        SHNLogger.v(TAG, "WeightResponse() called with: isDefaultValue = [" + isDefaultValue + "], weightGram_u = [" + weightGram_u + "]");
    }

    /**
     * The three date parts are logged separately as numbers, not as a formatted date, and nothing
     * checks that they form a valid date.
     */
    @Override
    public void BirthdateResponse(boolean isDefaultValue, short year_u, byte month_u, byte day_u) {
        SHNLogger.v(TAG, "BirthdateResponse() called with: isDefaultValue = [" + isDefaultValue + "], year_u = [" + year_u + "], month_u = [" + month_u + "], day_u = [" + day_u + "]");
    }

    @Override
    public void HandednessResponse(boolean isDefaultValue, Handedness handedness) {
        SHNLogger.v(TAG, "HandednessResponse() called with: isDefaultValue = [" + isDefaultValue + "], handedness = [" + handedness + "]");
    }

    @Override
    public void SensingPositionResponse(boolean isDefaultValue, SensingPosition position) {
        SHNLogger.v(TAG, "SensingPositionResponse() called with: isDefaultValue = [" + isDefaultValue + "], sensingPosition = [" + position + "]");
    }

    @Override
    public void SexResponse(boolean isDefaultValue, Sex sex) {
        SHNLogger.v(TAG, "SexResponse() called with: isDefaultValue = [" + isDefaultValue + "], sex = [" + sex + "]");
    }

    @Override
    public void BmrResponse(boolean isDefaultValue, short bmrKCalDay_u) {
        SHNLogger.v(TAG, "BmrResponse() called with: isDefaultValue = [" + isDefaultValue + "], bmrKCalDay_u = [" + bmrKCalDay_u + "]");
    }

    @Override
    public void UserConfigChangeIncrementResponse(boolean isDefaultValue, int increment_u) {
        SHNLogger.v(TAG, "UserConfigChangeIncrementResponse() called with: isDefaultValue = [" + isDefaultValue + "], increment_u = [" + increment_u + "]");
    }

    /**
     * The event has no arguments, so the message ends right after the colon.
     */
    @Override
    public void UserConfigCleared() {
        SHNLogger.v(TAG, "UserConfigCleared() called with: ");
    }

    /**
     * short is signed in Java, so a target of 40000 carried as raw 16-bit data logs as -25536;
     * every other short value in this class prints the same way.
     */
    @Override
    public void TargetStepsResponse(boolean isDefaultValue, short targetSteps_u) {
        SHNLogger.v(TAG, "TargetStepsResponse() called with: isDefaultValue = [" + isDefaultValue + "], targetSteps_u = [" + targetSteps_u + "]");
    }

    @Override
    public void TargetEnergyExpenditureResponse(boolean isDefaultValue, short targetEnergyExpenditure_u) {
        SHNLogger.v(TAG, "TargetEnergyExpenditureResponse() called with: isDefaultValue = [" + isDefaultValue + "], targetEnergyExpenditure_u = [" + targetEnergyExpenditure_u + "]");
    }

    @Override
    public void TargetActiveMinutesResponse(boolean isDefaultValue, short targetActiveMinutes_u) {
        SHNLogger.v(TAG, "TargetActiveMinutesResponse() called with: isDefaultValue = [" + isDefaultValue + "], targetActiveMinutes_u = [" + targetActiveMinutes_u + "]");
    }

    @Override
    public void SedentaryPeriodResponse(boolean isDefaultValue, short sedentaryPeriodInMinutes_u) {
        SHNLogger.v(TAG, "SedentaryPeriodResponse() called with: isDefaultValue = [" + isDefaultValue + "], sedentaryPeriodInMinutes_u = [" + sedentaryPeriodInMinutes_u + "]");
    }

    @Override
    public void SedentaryNotificationEnabledResponse(boolean isDefaultValue, boolean sedentaryNotificationEnabled) {
        SHNLogger.v(TAG, "SedentaryNotificationEnabledResponse() called with: isDefaultValue = [" + isDefaultValue + "], sedentaryNotificationEnabled = [" + sedentaryNotificationEnabled + "]");
    }

    @Override
    public void EnergyIntakeConfigurationResponse(boolean isDefaultValue, EnergyIntakeConfiguration configuration) {
        SHNLogger.v(TAG, "EnergyIntakeConfigurationResponse() called with: isDefaultValue = [" + isDefaultValue + "], energyIntakeConfiguration = [" + configuration + "]");
    }

    @Override
    public void DaylightSavingTimeDataResponse(boolean isDefaultValue, DaylightSavingTimeData data) {
        SHNLogger.v(TAG, "DaylightSavingTimeDataResponse() called with: isDefaultValue = [" + isDefaultValue + "], dayLightSavingTimeData = [" + data + "]");
    }

    /**
     * Like LocalesResponse, this handler and HeartBeatLogWindowResponse carry no isDefaultValue
     * flag, so only the value itself is logged.
     */
    @Override
    public void NotificationBlockTimeResponse(BlockTime time) {
        SHNLogger.v(TAG, "NotificationBlockTimeResponse() called with: block = [" + time + "]");
    }

    /**
     * Reads the start fields of window directly, so window must not be null here. The hours and
     * the minutes are appended as text one after the other with no separator, so hours 12 and
     * minutes 30 log as 1230. No other TimeWindow field appears in the message.
     */
    @Override
    public void HeartBeatLogWindowResponse(TimeWindow window) {
        SHNLogger.v(TAG, "HeartBeatLogWindowResponse() called with: block = [" + window.startTimeHours_u + window.startTimeMinutes_u + "]");
    }

    /**
     * Logged under the label BlindModeStatusResponse rather than the method name, which matters
     * when searching the logs.
     */
    @Override
    public void BlindFlagResponse(boolean isDefaultValue, boolean blindModeStatus) {
        SHNLogger.v(TAG, "BlindModeStatusResponse() called with: isDefaultValue = [" + isDefaultValue + "], blindModeStatus = [" + blindModeStatus + "]");
    }

    /**
     * Logged under the label EventMarkerEnabledStatusResponse, with the boolean shown exactly as
     * received.
     */
    @Override
    public void EMarkerUIDisableFlagResponse(boolean isDefaultValue, boolean eventMarkerStatus) {
        SHNLogger.v(TAG, "EventMarkerEnabledStatusResponse() called with: isDefaultValue = [" + isDefaultValue + "], eventMarkerStatus = [" + eventMarkerStatus + "]");
    }

}
