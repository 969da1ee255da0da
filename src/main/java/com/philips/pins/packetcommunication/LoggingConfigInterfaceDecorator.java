/*
 * Wraps another IConfig. For each configuration call it writes one verbose log line with the
 * call's name and arguments, then passes the same arguments unchanged to the wrapped object. The
 * Get methods return void, and the matching ...Response methods live on IConfigEvents, whose
 * listener SetEventsListener forwards as given; pairing this class with LoggingConfigEvents logs
 * both directions. The wrapped object is the only state and is set once in the constructor.
 * Because logging comes first, a call that then throws in the wrapped object still leaves its log
 * line.
 */
package com.philips.pins.packetcommunication;

import com.philips.pins.shinelib.utility.SHNLogger;

/**
 * Logs every configuration call before passing it on to the wrapped IConfig.
 */

public class LoggingConfigInterfaceDecorator implements IConfig {
    /**
     * Log tag; it is shorter than the class name, so filter on LoggingConfigInterface to see these
     * lines.
     */
    private static final String TAG = "LoggingConfigInterface";

    /**
     * Delegate that every call is forwarded to. It is never null-checked, so a null given to the
     * constructor fails only at the first forwarded call, with a NullPointerException raised after
     * that call's log line is written.
     */
    private IConfig iConfig;

    /**
     * Stores the delegate without copying or checking it. The class adds nothing beyond logging,
     * so it can wrap any IConfig, including another decorator.
     */
    public LoggingConfigInterfaceDecorator(IConfig iConfig) {
        this.iConfig = iConfig;
    }

    /**
     * The listener is logged and then handed to the delegate as is. It is not wrapped, so events
     * reach it directly without passing through this class.
     */
    @Override
    public void SetEventsListener(IConfigEvents eventsListener) {
        SHNLogger.v(TAG, "SetEventsListener() called with: eventsListener = [" + eventsListener + "]");
        iConfig.SetEventsListener(eventsListener);
    }

    /**
     * Both values are logged as raw decimal ints before forwarding; no validation or conversion
     * happens here, so out-of-range values reach the delegate unchanged.
     */
    @Override
    public void SetDateTime(int utcDateTime_u, int timeZoneMinutesOffset) {
        SHNLogger.v(TAG, "SetDateTime() called with: utcDateTime_u = [" + utcDateTime_u + "], timeZoneMinutesOffset = [" + timeZoneMinutesOffset + "]");
        iConfig.SetDateTime(utcDateTime_u, timeZoneMinutesOffset);
    }

    /**
     * Each Get method logs its name with an empty argument list, hence the trailing colon, and
     * forwards with no arguments.
     */
    @Override
    public void GetDateTime() {
        SHNLogger.v(TAG, "GetDateTime() called with: ");
        iConfig.GetDateTime();
    }

    @Override
    public void GetLocales() {
        SHNLogger.v(TAG, "GetLocales() called with: ");
        iConfig.GetLocales();
    }

    /**
     * The object is concatenated into the message, so a null localisationInfo logs as null and is
     * still forwarded; any null handling is left to the delegate.
     */
    @Override
    public void SetLocalisation(LocalisationInfo localisationInfo) {
        SHNLogger.v(TAG, "SetLocalisation() called with: localisationInfo = [" + localisationInfo + "]");
        iConfig.SetLocalisation(localisationInfo);
    }

    @Override
    public void GetLocalisation() {
        SHNLogger.v(TAG, "GetLocalisation() called with: ");
        iConfig.GetLocalisation();

    }

    /**
     * Logs under its full DEPRECATED_ name, while the matching getter below logs as
     * GetHeartRateZones without the prefix.
     */
    @Override
    public void DEPRECATED_SetHeartRateZones(HeartRateZonesInfo heartRateZonesInfo) {
        SHNLogger.v(TAG, "DEPRECATED_SetHeartRateZones() called with: heartRateZonesInfo = [" + heartRateZonesInfo + "]");
        iConfig.DEPRECATED_SetHeartRateZones(heartRateZonesInfo);
    }

    @Override
    public void DEPRECATED_GetHeartRateZones() {
        SHNLogger.v(TAG, "GetHeartRateZones() called with: ");
        iConfig.DEPRECATED_GetHeartRateZones();
    }

    /**
     * byte is signed in Java, so a rate carried as raw 0xB4 logs as -76 yet is forwarded bit for
     * bit; SetHeight behaves the same way.
     */
    @Override
    public void SetRestingHeartRate(byte restingHeartRateBpm_u) {
        SHNLogger.v(TAG, "SetRestingHeartRate() called with: restingHeartRateBpm_u = [" + restingHeartRateBpm_u + "]");
        iConfig.SetRestingHeartRate(restingHeartRateBpm_u);
    }

    @Override
    public void GetRestingHeartRate() {
        SHNLogger.v(TAG, "GetRestingHeartRate() called with: ");
        iConfig.GetRestingHeartRate();
    }

    @Override
    public void SetHeight(byte heightCm_u) {
        SHNLogger.v(TAG, "SetHeight() called with: heightCm_u = [" + heightCm_u + "]");
        iConfig.SetHeight(heightCm_u);
    }

    @Override
    public void GetHeight() {
        SHNLogger.v(TAG, "GetHeight() called with: ");
        iConfig.GetHeight();
    }

    @Override
    public void SetWeight(int weightGram_u) {
        SHNLogger.v(TAG, "SetWeight() called with: weightGram_u = [" + weightGram_u + "]");
        iConfig.SetWeight(weightGram_u);
    }

    @Override
    public void GetWeight() {
        SHNLogger.v(TAG, "GetWeight() called with: ");
        iConfig.GetWeight();
    }

    /**
     * The parts are logged separately and forwarded without any check that they form a valid date,
     * so day 31 in month 2 passes straight through.
     */
    @Override
    public void SetBirthdate(short year_u, byte month_u, byte day_u) {
        SHNLogger.v(TAG, "SetBirthdate() called with: year_u = [" + year_u + "], month_u = [" + month_u + "], day_u = [" + day_u + "]");
        iConfig.SetBirthdate(year_u, month_u, day_u);
    }

    @Override
    public void GetBirthdate() {
        SHNLogger.v(TAG, "GetBirthdate() called with: ");
        iConfig.GetBirthdate();
    }

    @Override
    public void SetHandedness(Handedness handedness) {
        SHNLogger.v(TAG, "SetHandedness() called with: handedness = [" + handedness + "]");
        iConfig.SetHandedness(handedness);
    }

    @Override
    public void GetHandedness() {
        SHNLogger.v(TAG, "GetHandedness() called with: ");
        iConfig.GetHandedness();
    }

    @Override
    public void SetSensingPosition(SensingPosition sensingPosition) {
        SHNLogger.v(TAG, "SetSensingPosition() called with: sensingPosition = [" + sensingPosition + "]");
        iConfig.SetSensingPosition(sensingPosition);
    }

    @Override
    public void GetSensingPosition() {
        SHNLogger.v(TAG, "GetSensingPosition() called with: ");
        iConfig.GetSensingPosition();
    }

    @Override
    public void SetSex(Sex sex) {
        SHNLogger.v(TAG, "SetSex() called with: sex = [" + sex + "]");
        iConfig.SetSex(sex);
    }

    @Override
    public void GetSex() {
        SHNLogger.v(TAG, "GetSex() called with: ");
        iConfig.GetSex();
    }

    @Override
    public void SetBmr(short bmrKCalDay_u) {
        SHNLogger.v(TAG, "SetBmr() called with: bmrKCalDay_u = [" + bmrKCalDay_u + "]");
        iConfig.SetBmr(bmrKCalDay_u);
    }

    @Override
    public void GetBmr() {
        SHNLogger.v(TAG, "GetBmr() called with: ");
        iConfig.GetBmr();
    }

    @Override
    public void SetUserConfigChangeIncrement(int increment_u) {
        SHNLogger.v(TAG, "SetUserConfigChangeIncrement() called with: increment_u = [" + increment_u + "]");
        iConfig.SetUserConfigChangeIncrement(increment_u);
    }

    @Override
    public void GetUserConfigChangeIncrement() {
        SHNLogger.v(TAG, "GetUserConfigChangeIncrement() called with: ");
        iConfig.GetUserConfigChangeIncrement();
    }

    /**
     * Takes no arguments and, like the Get methods, logs an empty argument list before forwarding.
     */
    @Override
    public void ClearUserConfig() {
        SHNLogger.v(TAG, "ClearUserConfig() called with: ");
        iConfig.ClearUserConfig();
    }

    /**
     * short is signed, so a target of 40000 in raw 16-bit form logs as -25536 but reaches the
     * delegate unchanged; the other short setters behave the same way.
     */
    @Override
    public void SetTargetSteps(short targetSteps_u) {
        SHNLogger.v(TAG, "SetTargetSteps() called with: targetSteps_u = [" + targetSteps_u + "]");
        iConfig.SetTargetSteps(targetSteps_u);
    }

    @Override
    public void GetTargetSteps() {
        SHNLogger.v(TAG, "GetTargetSteps() called with: ");
        iConfig.GetTargetSteps();
    }

    @Override
    public void SetTargetEnergyExpenditure(short targetEnergyExpenditure_u) {
        SHNLogger.v(TAG, "SetTargetEnergyExpenditure() called with: targetEnergyExpenditure_u = [" + targetEnergyExpenditure_u + "]");
        iConfig.SetTargetEnergyExpenditure(targetEnergyExpenditure_u);
    }

    @Override
    public void GetTargetEnergyExpenditure() {
        SHNLogger.v(TAG, "GetTargetEnergyExpenditure() called with: ");
        iConfig.GetTargetEnergyExpenditure();
    }

    @Override
    public void SetTargetActiveMinutes(short targetActiveMinutes_u) {
        SHNLogger.v(TAG, "SetTargetActiveMinutes() called with: targetActiveMinutes_u = [" + targetActiveMinutes_u + "]");
        iConfig.SetTargetActiveMinutes(targetActiveMinutes_u);
    }

    @Override
    public void GetTargetActiveMinutes() {
        SHNLogger.v(TAG, "GetTargetActiveMinutes() called with: ");
        iConfig.GetTargetActiveMinutes();
    }

    @Override
    public void SetSedentaryPeriod(short sedentaryPeriodInMinutes_u) {
        SHNLogger.v(TAG, "SetSedentaryPeriod() called with: sedentaryPeriodInMinutes_u = [" + sedentaryPeriodInMinutes_u + "]");
        iConfig.SetSedentaryPeriod(sedentaryPeriodInMinutes_u);
    }

    @Override
    public void GetSedentaryPeriod() {
        SHNLogger.v(TAG, "GetSedentaryPeriod() called with: ");
        iConfig.GetSedentaryPeriod();
    }

    @Override
    public void SetSedentaryNotificationEnabled(boolean enabled) {
        SHNLogger.v(TAG, "SetSedentaryNotificationEnabled() called with: enabled = [" + enabled + "]");
        iConfig.SetSedentaryNotificationEnabled(enabled);
    }

    @Override
    public void GetSedentaryNotificationEnabled() {
        SHNLogger.v(TAG, "GetSedentaryNotificationEnabled() called with: ");
        iConfig.GetSedentaryNotificationEnabled();
    }

    @Override
    public void SetEnergyIntakeConfiguration(EnergyIntakeConfiguration energyIntakeConfiguration) {
        SHNLogger.v(TAG, "SetEnergyIntakeConfiguration() called with: energyIntakeConfiguration = [" + energyIntakeConfiguration + "]");
        iConfig.SetEnergyIntakeConfiguration(energyIntakeConfiguration);
    }

    @Override
    public void GetEnergyIntakeConfiguration() {
        SHNLogger.v(TAG, "GetEnergyIntakeConfiguration() called with: ");
        iConfig.GetEnergyIntakeConfiguration();
    }

    @Override
    public void SetDaylightSavingTimeData(DaylightSavingTimeData dayLightSavingTimeData) {
        SHNLogger.v(TAG, "SetDaylightSavingTimeData() called with: dayLightSavingTimeData = [" + dayLightSavingTimeData + "]");
        iConfig.SetDaylightSavingTimeData(dayLightSavingTimeData);
    }

    @Override
    public void GetDaylightSavingTimeData() {
        SHNLogger.v(TAG, "GetDaylightSavingTimeData() called with: ");
        iConfig.GetDaylightSavingTimeData();
    }

    @Override
    public void GetNotificationBlockTime() {
        SHNLogger.v(TAG, "GetNotificationBlockTime() called with: ");
        iConfig.GetNotificationBlockTime();
    }

    /**
     * The start fields of window are read while the message is built, so a null window throws
     * NullPointerException before the delegate is called. Hours and minutes are appended with no
     * separator, so 12 and 30 give 1230. The line is labelled HeartBeatLogWindowResponse, the same
     * label LoggingConfigEvents uses for the reply, so the request and the reply look alike in the
     * log.
     */
    @Override
    public void SetHeartBeatLogWindow(TimeWindow window) {

        SHNLogger.v(TAG, "HeartBeatLogWindowResponse() called with: block = [" + window.startTimeHours_u + window.startTimeMinutes_u + "]");
        iConfig.SetHeartBeatLogWindow(window);
    }

    @Override
    public void GetHeartBeatLogWindow() {
        SHNLogger.v(TAG, "GetHeartBeatLogWindow() called with: ");
        iConfig.GetHeartBeatLogWindow();
    }

    /**
     * Logged as SetBlindModeStatus, and the getter below as GetBlindModeStatus; search for those
     * labels, not for the method names.
     */
    @Override
    public void SetBlindFlag(boolean blindMode) {
        SHNLogger.v(TAG, "SetBlindModeStatus() called with: blindMode = [" + blindMode + "]");
        iConfig.SetBlindFlag(blindMode);
    }

    @Override
    public void GetBlindFlag() {
        SHNLogger.v(TAG, "GetBlindModeStatus() called with: ");
        iConfig.GetBlindFlag();
    }

    /**
     * Logged as SetEventMarkerEnabledStatus, and the getter below as GetEventMarkerEnabledStatus;
     * the value is forwarded exactly as logged.
     */
    @Override
    public void SetEMarkerUIDisableFlag(boolean eventMarkerMode) {
        SHNLogger.v(TAG, "SetEventMarkerEnabledStatus() called with: eventMarkerMode = [" + eventMarkerMode + "]");
        iConfig.SetEMarkerUIDisableFlag(eventMarkerMode);
    }

    @Override
    public void GetEMarkerUIDisableFlag() {
        SHNLogger.v(TAG, "GetEventMarkerEnabledStatus() called with: ");
        iConfig.GetEMarkerUIDisableFlag();
    }

    /**
     * The whole BlockTime is logged through its text form and then forwarded. Unlike
     * SetHeartBeatLogWindow, no field is read here, so a null time logs as null and is passed on.
     */
    @Override
    public void SetNotificationBlockTime(BlockTime time) {
        SHNLogger.v(TAG, "SetNotificationBlockTime() called with: block = [" + time + "]");
        iConfig.SetNotificationBlockTime(time);

    }
}
