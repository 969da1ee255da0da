/*
 * Callbacks carrying user configuration values and the cleared notice back to the caller. Most of
 * them pass a leading valueSet flag before the value. NotificationBlockTimeResponse,
 * HeartBeatLogWindowResponse, LocalesResponse and UserConfigCleared take no such flag. Values use
 * the same types the IConfig setters accept, such as Sex, Handedness, SensingPosition and
 * LocalisationInfo.
 */
package com.philips.pins.packetcommunication;

public interface IConfigEvents {

    // Notifies MMCU that configuration has been cleared
    void UserConfigCleared();

    // Also called User Instant Profile In HMI
    void HeightResponse(boolean valueSet, byte height);

    // Also called User Instant Profile In HMI
    void WeightResponse(boolean valueSet, int weight);

    /**
     * No valueSet flag here; the BlockTime object is the whole reply.
     */
    void NotificationBlockTimeResponse(BlockTime blockTime);

    /**
     * The birthdate arrives split into a short year and byte month and day, matching the
     * parameters of SetBirthdate.
     */
    void BirthdateResponse(boolean valueSet, short birthdate_year, byte birthdate_month, byte birthdate_day);

    void SexResponse(boolean valueSet, Sex sex);

    void BlindFlagResponse(boolean valueSet, boolean enabled);

    void TargetStepsResponse(boolean valueSet, short steps);

    void TargetActiveMinutesResponse(boolean valueSet, short activeMinutes);

    void TargetEnergyExpenditureResponse(boolean valueSet, short energyExpenditure);

    void HeartBeatLogWindowResponse(TimeWindow timeWindow);

    void BmrResponse(boolean valueSet, short bmr);

    // .e.g. "NL-nl,UK-en"
    void LocalesResponse(PCString languagesCsv);

    /**
     * Uses the same LocalisationInfo type that SetLocalisation sends.
     */
    void LocalisationResponse(boolean valueSet, LocalisationInfo locales);

    /**
     * Date and time stay in the packed int form that SetDateTime takes; nothing here decodes them.
     */
    void DateTimeResponse(boolean valueSet, int dateEncoded, int timeEncoded);

    void SedentaryNotificationEnabledResponse(boolean valueSet, boolean enabled);

    void HandednessResponse(boolean valueSet, Handedness handedness);

    void SensingPositionResponse(boolean valueSet, SensingPosition sensingPosition);

    void SedentaryPeriodResponse(boolean valueSet, short minutes);

    void RestingHeartRateResponse(boolean valueSet, byte restingHeartRate);

    // e-marker device only
    void EnergyIntakeConfigurationResponse(boolean valueSet, EnergyIntakeConfiguration configuration);

    void DaylightSavingTimeDataResponse(boolean valueSet, DaylightSavingTimeData daylightSavingTimeData);

    // e-marker device only
    void EMarkerUIDisableFlagResponse(boolean valueSet, boolean disable);

    /**
     * Zones come as a HeartRateZonesInfo, whose own configured field sits beside this valueSet
     * flag.
     */
    void DEPRECATED_HeartRateZonesResponse(boolean valueSet, HeartRateZonesInfo heartRateZonesInfo);

    void UserConfigChangeIncrementResponse(boolean valueSet, int changeIncrement);
}
