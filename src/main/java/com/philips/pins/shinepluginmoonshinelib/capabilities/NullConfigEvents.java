/*
 * Gives IConfigEvents a base whose every callback is empty, so a listener passed to
 * IConfig.SetEventsListener can react to the few device replies it needs and let all others fall
 * through unhandled. SHNCapabilityClearUserDataMoonshine uses it in this way through an anonymous
 * subclass that reacts only to UserConfigCleared.
 */
package com.philips.pins.shinepluginmoonshinelib.capabilities;

import com.philips.pins.packetcommunication.BlockTime;
import com.philips.pins.packetcommunication.DaylightSavingTimeData;
import com.philips.pins.packetcommunication.EnergyIntakeConfiguration;
import com.philips.pins.packetcommunication.Handedness;
import com.philips.pins.packetcommunication.HeartRateZonesInfo;
import com.philips.pins.packetcommunication.IConfigEvents;
import com.philips.pins.packetcommunication.LocalisationInfo;
import com.philips.pins.packetcommunication.PCString;
import com.philips.pins.packetcommunication.SensingPosition;
import com.philips.pins.packetcommunication.Sex;
import com.philips.pins.packetcommunication.TimeWindow;

/**
 * No-op implementation of IConfigEvents; subclasses override only the events they handle.
 */
public class NullConfigEvents implements IConfigEvents {

    /**
     * An empty body means the event is lost. A subclass that must complete a pending request from
     * a reply has to override the matching method.
     */
    @Override
    public void BirthdateResponse(boolean success, short year, byte month, byte day) {

    }

    @Override
    public void BlindFlagResponse(boolean success, boolean blindFlag) {

    }

    @Override
    public void BmrResponse(boolean success, short bmr) {

    }

    /**
     * This method is still declared by IConfigEvents, so it has to be implemented here even though
     * its name marks it deprecated.
     */
    @Override
    public void DEPRECATED_HeartRateZonesResponse(boolean success, HeartRateZonesInfo heartRateZonesInfo) {

    }

    /**
     * The time arrives split into two ints, minutesSinceMidnight2000 and secondsRemainder, and an
     * override must combine them itself.
     */
    @Override
    public void DateTimeResponse(boolean success, int minutesSinceMidnight2000, int secondsRemainder) {

    }

    @Override
    public void DaylightSavingTimeDataResponse(boolean success, DaylightSavingTimeData daylightSavingTimeData) {

    }

    @Override
    public void EMarkerUIDisableFlagResponse(boolean success, boolean emarkerUIDisabled) {

    }

    @Override
    public void EnergyIntakeConfigurationResponse(boolean success, EnergyIntakeConfiguration configuration) {

    }

    @Override
    public void HandednessResponse(boolean success, Handedness handednessValue) {

    }

    /**
     * Like LocalesResponse, NotificationBlockTimeResponse and UserConfigCleared, this callback
     * carries no success flag, so an override has none to check.
     */
    @Override
    public void HeartBeatLogWindowResponse(TimeWindow heartBeatLogWindow) {

    }

    @Override
    public void HeightResponse(boolean success, byte reply) {

    }

    @Override
    public void LocalesResponse(PCString locales) {

    }

    @Override
    public void LocalisationResponse(boolean success, LocalisationInfo localisation) {

    }

    @Override
    public void NotificationBlockTimeResponse(BlockTime blockTime) {

    }

    @Override
    public void RestingHeartRateResponse(boolean success, byte restingHeartRate) {

    }

    @Override
    public void SedentaryNotificationEnabledResponse(boolean success, boolean enabled) {

    }

    @Override
    public void SedentaryPeriodResponse(boolean success, short sedentaryNotificationPeriod) {

    }

    @Override
    public void SensingPositionResponse(boolean success, SensingPosition sensingPosition) {

    }

    @Override
    public void SexResponse(boolean success, Sex sex) {

    }

    @Override
    public void TargetActiveMinutesResponse(boolean success, short reply) {

    }

    @Override
    public void TargetEnergyExpenditureResponse(boolean success, short reply) {

    }

    @Override
    public void TargetStepsResponse(boolean success, short reply) {

    }

    @Override
    public void UserConfigChangeIncrementResponse(boolean success, int increment) {

    }

    /**
     * SHNCapabilityClearUserDataMoonshine overrides this to complete its oldest pending
     * clearUserData listener with SHNOk. In this class the event is ignored.
     */
    @Override
    public void UserConfigCleared() {

    }

    @Override
    public void WeightResponse(boolean success, int reply) {

    }
}
