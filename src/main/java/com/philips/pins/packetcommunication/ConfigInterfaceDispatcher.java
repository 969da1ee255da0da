/*
 * Fans out configuration responses from one wrapped IConfig to any number of registered listeners,
 * and passes each request call straight through to that wrapped object. The constructor installs a
 * private listener on the wrapped config. Each callback on that listener loops over the registered
 * list in registration order and hands every listener the same arguments. Requests keep no local
 * state, so their outcome reaches callers only through these callbacks. The listener list is the
 * only shared state: SetEventsListener appends to it, clearAllEventsListeners empties it, and
 * every callback reads it.
 */
package com.philips.pins.packetcommunication;

import com.philips.pins.shinelib.utility.SHNLogger;

import java.util.ArrayList;
import java.util.List;

public class ConfigInterfaceDispatcher implements IConfig
{
    /**
     * Registered listeners in delivery order. Null entries are never added, and duplicates are
     * rejected through List.contains, which compares with equals. Listeners must not be added or
     * cleared from inside a callback, because that changes the list while the callback loop is
     * iterating it, and ArrayList's iterator can then throw ConcurrentModificationException.
     */
    private List<IConfigEvents> iConfigEventsList;

    /**
     * Target of every request method. It is assigned once in the constructor and never replaced,
     * so all traffic goes through one underlying config.
     */
    private IConfig iConfig;

    /**
     * The single listener handed to the wrapped config. The anonymous class reads the outer list
     * at call time, so listeners registered after construction still receive later responses. With
     * an empty list, every callback does nothing and the response is dropped.
     */
    private IConfigEvents iConfigEvents = new IConfigEvents()
    {
        @Override
        public void DateTimeResponse(boolean applied, int date, int time)
        {
            // Delivery is synchronous and sequential. If one listener throws, the exception leaves
            // the loop, and listeners later in the list do not see that response.
            for (IConfigEvents events : iConfigEventsList)
            {
                events.DateTimeResponse(applied, date, time);
            }
        }

        @Override
        public void LocalesResponse(PCString locales)
        {
            for (IConfigEvents events : iConfigEventsList)
            {
                events.LocalesResponse(locales);
            }
        }

        @Override
        public void LocalisationResponse(boolean applied, LocalisationInfo localisationInfo)
        {
            for (IConfigEvents events : iConfigEventsList)
            {
                events.LocalisationResponse(applied, localisationInfo);
            }
        }

        @Override
        public void DEPRECATED_HeartRateZonesResponse(boolean applied, HeartRateZonesInfo heartRateZonesInfo)
        {
            for (IConfigEvents events : iConfigEventsList)
            {
                events.DEPRECATED_HeartRateZonesResponse(applied, heartRateZonesInfo);
            }
        }

        @Override
        public void RestingHeartRateResponse(boolean applied, byte restingHeartRate)
        {
            for (IConfigEvents events : iConfigEventsList)
            {
                events.RestingHeartRateResponse(applied, restingHeartRate);
            }
        }

        @Override
        public void HeightResponse(boolean applied, byte height)
        {
            for (IConfigEvents events : iConfigEventsList)
            {
                events.HeightResponse(applied, height);
            }
        }

        @Override
        public void WeightResponse(boolean applied, int weight)
        {
            for (IConfigEvents events : iConfigEventsList)
            {
                events.WeightResponse(applied, weight);
            }
        }

        @Override
        public void BirthdateResponse(boolean applied, short year, byte month, byte day)
        {
            for (IConfigEvents events : iConfigEventsList)
            {
                events.BirthdateResponse(applied, year, month, day);
            }
        }

        @Override
        public void HandednessResponse(boolean applied, Handedness handedness)
        {
            for (IConfigEvents events : iConfigEventsList)
            {
                events.HandednessResponse(applied, handedness);
            }
        }

        @Override
        public void SensingPositionResponse(boolean applied, SensingPosition sensingPosition)
        {
            for (IConfigEvents events : iConfigEventsList)
            {
                events.SensingPositionResponse(applied, sensingPosition);
            }
        }

        @Override
        public void SexResponse(boolean applied, Sex sex)
        {
            for (IConfigEvents events : iConfigEventsList)
            {
                events.SexResponse(applied, sex);
            }
        }

        @Override
        public void BmrResponse(boolean applied, short bmr)
        {
            for (IConfigEvents events : iConfigEventsList)
            {
                events.BmrResponse(applied, bmr);
            }
        }

        @Override
        public void UserConfigChangeIncrementResponse(boolean applied, int userConfigChangeIncrement)
        {
            for (IConfigEvents events : iConfigEventsList)
            {
                events.UserConfigChangeIncrementResponse(applied, userConfigChangeIncrement);
            }
        }

        // Carries no arguments, so every listener gets only the bare notification.
        @Override
        public void UserConfigCleared()
        {
            for (IConfigEvents events : iConfigEventsList)
            {
                events.UserConfigCleared();
            }
        }

        @Override
        public void TargetStepsResponse(boolean applied, short targetSteps)
        {
            for (IConfigEvents events : iConfigEventsList)
            {
                events.TargetStepsResponse(applied, targetSteps);
            }
        }

        @Override
        public void TargetEnergyExpenditureResponse(boolean applied, short targetEnergyExpenditure)
        {
            for (IConfigEvents events : iConfigEventsList)
            {
                events.TargetEnergyExpenditureResponse(applied, targetEnergyExpenditure);
            }
        }

        @Override
        public void TargetActiveMinutesResponse(boolean applied, short targetActiveMinutes)
        {
            for (IConfigEvents events : iConfigEventsList)
            {
                events.TargetActiveMinutesResponse(applied, targetActiveMinutes);
            }
        }

        @Override
        public void SedentaryPeriodResponse(boolean applied, short sedentaryPeriod)
        {
            for (IConfigEvents events : iConfigEventsList)
            {
                events.SedentaryPeriodResponse(applied, sedentaryPeriod);
            }
        }

        @Override
        public void SedentaryNotificationEnabledResponse(boolean applied, boolean enabled)
        {
            for (IConfigEvents events : iConfigEventsList)
            {
                events.SedentaryNotificationEnabledResponse(applied, enabled);
            }
        }

        @Override
        public void EnergyIntakeConfigurationResponse(boolean applied, EnergyIntakeConfiguration energyIntakeConfiguration)
        {
            for (IConfigEvents events : iConfigEventsList)
            {
                events.EnergyIntakeConfigurationResponse(applied, energyIntakeConfiguration);
            }
        }

        @Override
        public void DaylightSavingTimeDataResponse(boolean applied, DaylightSavingTimeData daylightSavingTimeData)
        {
            for (IConfigEvents events : iConfigEventsList)
            {
                events.DaylightSavingTimeDataResponse(applied, daylightSavingTimeData);
            }
        }

        // Unlike most responses, this one has no applied flag; only the block time is forwarded.
        @Override
        public void NotificationBlockTimeResponse(BlockTime blockTime)
        {
            for (IConfigEvents events : iConfigEventsList)
            {
                events.NotificationBlockTimeResponse(blockTime);
            }
        }

        // Like NotificationBlockTimeResponse, this response has no applied flag; only the window
        // object is passed on.
        @Override
        public void HeartBeatLogWindowResponse(TimeWindow heartBeatLogWindow)
        {
            for (IConfigEvents events : iConfigEventsList)
            {
                events.HeartBeatLogWindowResponse(heartBeatLogWindow);
            }
        }

        @Override
        public void BlindFlagResponse(boolean applied, boolean blindFlag)
        {
            for (IConfigEvents events : iConfigEventsList)
            {
                events.BlindFlagResponse(applied, blindFlag);
            }
        }

        @Override
        public void EMarkerUIDisableFlagResponse(boolean applied, boolean enable)
        {
            for (IConfigEvents events : iConfigEventsList)
            {
                events.EMarkerUIDisableFlagResponse(applied, enable);
            }
        }
    };

    /**
     * The list is created before the private listener is registered. If the wrapped config were to
     * call back during SetEventsListener, the loops would otherwise hit a null list. A null
     * iConfig fails with NullPointerException at the registration call.
     */
    public ConfigInterfaceDispatcher(IConfig iConfig)
    {
        this.iConfig = iConfig;
        this.iConfigEventsList = new ArrayList<IConfigEvents>();
        iConfig.SetEventsListener(iConfigEvents);
    }

    /**
     * Adds a listener rather than replacing the current one. For example, registering A, then B,
     * then A again delivers each response to A and then to B, once each. A null argument is
     * ignored. No single listener can be removed; only clearAllEventsListeners shrinks the list.
     */
    @Override
    public void SetEventsListener(IConfigEvents events)
    {
        if (events != null && !iConfigEventsList.contains(events))
        {
            iConfigEventsList.add(events);
        }
    }

    /**
     * The wrapped config keeps the dispatcher's private listener, so responses still arrive here
     * afterwards. They reach nobody until a new listener is registered.
     */
    public void clearAllEventsListeners()
    {
        iConfigEventsList.clear();
    }

    /**
     * Request methods forward their arguments unchanged, with no checks. Any answer the wrapped
     * config produces comes back through the private listener and fans out to all registered
     * listeners.
     */
    @Override
    public void SetDateTime(int date, int time)
    {
        iConfig.SetDateTime(date, time);
    }

    @Override
    public void GetDateTime()
    {
        iConfig.GetDateTime();
    }

    @Override
    public void GetLocales()
    {
        iConfig.GetLocales();
    }

    @Override
    public void SetLocalisation(LocalisationInfo localisationInfo)
    {
        iConfig.SetLocalisation(localisationInfo);
    }

    @Override
    public void GetLocalisation()
    {
        iConfig.GetLocalisation();
    }

    @Override
    public void DEPRECATED_SetHeartRateZones(HeartRateZonesInfo heartRateZonesInfo)
    {
        iConfig.DEPRECATED_SetHeartRateZones(heartRateZonesInfo);
    }

    @Override
    public void DEPRECATED_GetHeartRateZones()
    {
        iConfig.DEPRECATED_GetHeartRateZones();
    }

    /**
     * A byte holds -128 to 127, so a caller with a larger value must cast it. For example, 180
     * becomes -76, and that value is forwarded as is.
     */
    @Override
    public void SetRestingHeartRate(byte restingHeartRate)
    {
        iConfig.SetRestingHeartRate(restingHeartRate);
    }

    @Override
    public void GetRestingHeartRate()
    {
        iConfig.GetRestingHeartRate();
    }

    /**
     * Same byte range as the resting heart rate. The value is not checked or rescaled before
     * forwarding.
     */
    @Override
    public void SetHeight(byte height)
    {
        iConfig.SetHeight(height);
    }

    @Override
    public void GetHeight()
    {
        iConfig.GetHeight();
    }

    @Override
    public void SetWeight(int weight)
    {
        iConfig.SetWeight(weight);
    }

    @Override
    public void GetWeight()
    {
        iConfig.GetWeight();
    }

    /**
     * Year, month and day are forwarded as separate values with no date check, so a month of 13 is
     * passed through.
     */
    @Override
    public void SetBirthdate(short year, byte month, byte day)
    {
        iConfig.SetBirthdate(year, month, day);
    }

    @Override
    public void GetBirthdate()
    {
        iConfig.GetBirthdate();
    }

    @Override
    public void SetHandedness(Handedness handedness)
    {
        iConfig.SetHandedness(handedness);
    }

    @Override
    public void GetHandedness()
    {
        iConfig.GetHandedness();
    }

    @Override
    public void SetSensingPosition(SensingPosition sensingPosition)
    {
        iConfig.SetSensingPosition(sensingPosition);
    }

    @Override
    public void GetSensingPosition()
    {
        iConfig.GetSensingPosition();
    }

    @Override
    public void SetSex(Sex sex)
    {
        iConfig.SetSex(sex);
    }

    @Override
    public void GetSex()
    {
        iConfig.GetSex();
    }

    /**
     * A short covers -32768 to 32767. Like every other setter here, the value goes to the wrapped
     * config without range checks.
     */
    @Override
    public void SetBmr(short bmr)
    {
        iConfig.SetBmr(bmr);
    }

    @Override
    public void GetBmr()
    {
        iConfig.GetBmr();
    }

    @Override
    public void SetUserConfigChangeIncrement(int userConfigChangeIncrement)
    {
        iConfig.SetUserConfigChangeIncrement(userConfigChangeIncrement);
    }

    @Override
    public void GetUserConfigChangeIncrement()
    {
        iConfig.GetUserConfigChangeIncrement();
    }

    /**
     * Passes straight through like the other requests; it does not touch the local listener list.
     */
    @Override
    public void ClearUserConfig()
    {
        iConfig.ClearUserConfig();
    }

    /**
     * Step targets above 32767 cannot be expressed in a short without wrapping to a negative
     * value, which is forwarded unchanged.
     */
    @Override
    public void SetTargetSteps(short targetSteps)
    {
        iConfig.SetTargetSteps(targetSteps);
    }

    @Override
    public void GetTargetSteps()
    {
        iConfig.GetTargetSteps();
    }

    @Override
    public void SetTargetEnergyExpenditure(short targetEnergyExpenditure)
    {
        iConfig.SetTargetEnergyExpenditure(targetEnergyExpenditure);
    }

    @Override
    public void GetTargetEnergyExpenditure()
    {
        iConfig.GetTargetEnergyExpenditure();
    }

    @Override
    public void SetTargetActiveMinutes(short targetActiveMinutes)
    {
        iConfig.SetTargetActiveMinutes(targetActiveMinutes);
    }

    @Override
    public void GetTargetActiveMinutes()
    {
        iConfig.GetTargetActiveMinutes();
    }

    @Override
    public void SetSedentaryPeriod(short sedentaryPeriod)
    {
        iConfig.SetSedentaryPeriod(sedentaryPeriod);
    }

    @Override
    public void GetSedentaryPeriod()
    {
        iConfig.GetSedentaryPeriod();
    }

    @Override
    public void SetSedentaryNotificationEnabled(boolean sedentaryNotificationEnabled)
    {
        iConfig.SetSedentaryNotificationEnabled(sedentaryNotificationEnabled);
    }

    @Override
    public void GetSedentaryNotificationEnabled()
    {
        iConfig.GetSedentaryNotificationEnabled();
    }

    @Override
    public void SetEnergyIntakeConfiguration(EnergyIntakeConfiguration energyIntakeConfiguration)
    {
        iConfig.SetEnergyIntakeConfiguration(energyIntakeConfiguration);
    }

    @Override
    public void GetEnergyIntakeConfiguration()
    {
        iConfig.GetEnergyIntakeConfiguration();
    }

    @Override
    public void SetDaylightSavingTimeData(DaylightSavingTimeData daylightSavingTimeData)
    {
        iConfig.SetDaylightSavingTimeData(daylightSavingTimeData);
    }

    @Override
    public void GetDaylightSavingTimeData()
    {
        iConfig.GetDaylightSavingTimeData();
    }

    /**
     * This getter sits apart from its setter, which comes at the end of the class. Both still
     * delegate directly to the wrapped config.
     */
    @Override
    public void GetNotificationBlockTime()
    {
        iConfig.GetNotificationBlockTime();
    }

    @Override
    public void SetHeartBeatLogWindow(TimeWindow heartBeatLogWindow)
    {
        iConfig.SetHeartBeatLogWindow(heartBeatLogWindow);
    }

    @Override
    public void GetHeartBeatLogWindow()
    {
        iConfig.GetHeartBeatLogWindow();
    }

    @Override
    public void SetBlindFlag(boolean flag)
    {
        iConfig.SetBlindFlag(flag);
    }

    @Override
    public void GetBlindFlag()
    {
        iConfig.GetBlindFlag();
    }

    @Override
    public void SetEMarkerUIDisableFlag(boolean eMarkerFlag) {
        // This is the only request that logs before forwarding. The entry carries the "ShineLib"
        // tag and the flag value.
        SHNLogger.d("ShineLib", "ConfigInterfaceDispatcher:: SetEMarkerUIDisableFlag: " +  "EventMarker eMarkerFlag: " + eMarkerFlag + " -> Updating the Config");
        // The log call comes first, so the entry is written even if forwarding throws.
        iConfig.SetEMarkerUIDisableFlag(eMarkerFlag);
    }
    @Override
    public void GetEMarkerUIDisableFlag()
    {
        iConfig.GetEMarkerUIDisableFlag();
    }

    /**
     * Forwarded unchanged like the other setters. The block time object is passed by reference,
     * not rebuilt here.
     */
    @Override
    public void SetNotificationBlockTime(BlockTime blockTime) {
        iConfig.SetNotificationBlockTime(blockTime);
    }
}
