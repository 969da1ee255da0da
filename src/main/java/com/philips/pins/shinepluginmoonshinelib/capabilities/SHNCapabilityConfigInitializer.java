/*
 * Reads a fixed set of device configuration fields once and stores a flag in device persistent
 * storage when every read has answered. init registers an events listener on the config, marks
 * each field REQUESTED in an in-memory map, and then issues the matching Get call for each field.
 * Each callback of the listener marks its field RESPONDED and rescans the map. When no field is
 * still REQUESTED, the flag is stored, and later init calls return at once without touching the
 * config. The map is keyed by plain strings, so each name passed in init must match the name its
 * callback uses exactly.
 */
package com.philips.pins.shinepluginmoonshinelib.capabilities;

import com.philips.pins.packetcommunication.BlockTime;
import com.philips.pins.packetcommunication.DaylightSavingTimeData;
import com.philips.pins.packetcommunication.EnergyIntakeConfiguration;
import com.philips.pins.packetcommunication.Handedness;
import com.philips.pins.packetcommunication.HeartRateZonesInfo;
import com.philips.pins.packetcommunication.IConfig;
import com.philips.pins.packetcommunication.LocalisationInfo;
import com.philips.pins.packetcommunication.PCString;
import com.philips.pins.packetcommunication.SensingPosition;
import com.philips.pins.packetcommunication.Sex;
import com.philips.pins.shinelib.utility.PersistentStorage;

import java.util.HashMap;
import java.util.Map;

public class SHNCapabilityConfigInitializer {

    /**
     * Storage key of the boolean that init checks; once it is true, init does nothing for any
     * instance that shares this storage.
     */
    private static final String IS_INITIALIZED_KEY = "IS_INITIALIZED";

    /**
     * Map containing the initialization state of every config field that has been requested
     */
    private Map<String, InitState> initializedConfigFields = new HashMap<>();

    /** Events listener that will be registered to the config so that this can track initialization */
    private NullConfigEvents eventsListener = new NullConfigEvents() {

        // Every callback ignores its success flag and its payload, so a failed response counts as
        // answered just like a successful one.
        @Override
        public void DateTimeResponse(boolean success, int randomId, int time) {
            initMethodResponded("DateTime");
        }

        @Override
        public void LocalesResponse(PCString locales) {
            initMethodResponded("Locales");
        }

        @Override
        public void LocalisationResponse(boolean success, LocalisationInfo info) {
            initMethodResponded("Localisation");
        }

        @Override
        public void DEPRECATED_HeartRateZonesResponse(boolean success, HeartRateZonesInfo info) {
            initMethodResponded("HeartRateZones");
        }

        @Override
        public void RestingHeartRateResponse(boolean success, byte rhr) {
            initMethodResponded("RestingHeartRate");
        }

        @Override
        public void HeightResponse(boolean success, byte height) {
            initMethodResponded("Height");
        }

        @Override
        public void WeightResponse(boolean success, int weight) {
            initMethodResponded("Weight");
        }

        @Override
        public void BirthdateResponse(boolean success, short year, byte month, byte day) {
            initMethodResponded("Birthdate");
        }

        @Override
        public void HandednessResponse(boolean success, Handedness handedness) {
            initMethodResponded("Handedness");
        }

        @Override
        public void SensingPositionResponse(boolean success, SensingPosition sensingPosition) {
            initMethodResponded("SensingPosition");
        }

        @Override
        public void SexResponse(boolean success, Sex sex) {
            initMethodResponded("Sex");
        }

        @Override
        public void BmrResponse(boolean success, short bmr) {
            initMethodResponded("Bmr");
        }

        @Override
        public void UserConfigChangeIncrementResponse(boolean success, int userConfigChangeIncrement) {
            initMethodResponded("UserConfigChangeIncrement");
        }

        @Override
        public void TargetStepsResponse(boolean success, short targetSteps) {
            initMethodResponded("TargetSteps");
        }

        @Override
        public void TargetEnergyExpenditureResponse(boolean success, short targetEnergyExpenditure) {
            initMethodResponded("TargetEnergyExpenditure");
        }

        @Override
        public void TargetActiveMinutesResponse(boolean success, short targetActiveMinutes) {
            initMethodResponded("TargetActiveMinutes");
        }

        @Override
        public void SedentaryPeriodResponse(boolean success, short sedentaryPeriod) {
            initMethodResponded("SedentaryPeriod");
        }

        @Override
        public void SedentaryNotificationEnabledResponse(boolean success, boolean sedentaryNotificationEnabled) {
            initMethodResponded("SedentaryNotificationEnabled");
        }

        @Override
        public void EnergyIntakeConfigurationResponse(boolean success, EnergyIntakeConfiguration energyIntakeConfiguration) {
            initMethodResponded("EnergyIntakeConfiguration");
        }

        @Override
        public void DaylightSavingTimeDataResponse(boolean success, DaylightSavingTimeData daylightSavingTimeData) {
            initMethodResponded("DaylightSavingTimeData");
        }

        // This callback and LocalesResponse carry no success flag, but both are handled the same
        // way as the others.
        @Override
        public void NotificationBlockTimeResponse(BlockTime blockTime) {
            initMethodResponded("NotificationBlockTime");
        }
    };
    /**
     * The initialized flag lives only in this storage, never in a field, so its lifetime follows
     * the storage and not this object.
     */
    private PersistentStorage devicePersistentStorage;

    public SHNCapabilityConfigInitializer(PersistentStorage devicePersistentStorage) {
        this.devicePersistentStorage = devicePersistentStorage;
    }

    /**
     * The listener is set and all 21 fields are marked REQUESTED before any Get call is made. If a
     * response arrived while later fields were still unmarked, the scan in initMethodResponded
     * would find nothing REQUESTED and store the flag too early; this order prevents that.
     */
    public void init(IConfig config) {
        // When the flag is already true, the listener is not registered and no Get calls are made.
        if (isInitialized()) return;
        config.SetEventsListener(eventsListener);

        // Tell the initializer to keep track of these fields
        initMethodCalled("DateTime");
        initMethodCalled("Locales");
        initMethodCalled("Localisation");
        initMethodCalled("HeartRateZones");
        initMethodCalled("RestingHeartRate");
        initMethodCalled("Height");
        initMethodCalled("Weight");
        initMethodCalled("Birthdate");
        initMethodCalled("Handedness");
        initMethodCalled("SensingPosition");
        initMethodCalled("Sex");
        initMethodCalled("Bmr");
        initMethodCalled("UserConfigChangeIncrement");
        initMethodCalled("TargetSteps");
        initMethodCalled("TargetEnergyExpenditure");
        initMethodCalled("TargetActiveMinutes");
        initMethodCalled("SedentaryPeriod");
        initMethodCalled("SedentaryNotificationEnabled");
        initMethodCalled("EnergyIntakeConfiguration");
        initMethodCalled("DaylightSavingTimeData");
        initMethodCalled("NotificationBlockTime");

        // Keys to be initialized
        config.GetDateTime();
        config.GetLocales();
        config.GetLocalisation();
        // Heart-rate zones are read through the deprecated getter; their answer arrives in
        // DEPRECATED_HeartRateZonesResponse, which records it under the "HeartRateZones" name.
        config.DEPRECATED_GetHeartRateZones();
        config.GetRestingHeartRate();
        config.GetHeight();
        config.GetWeight();
        config.GetBirthdate();
        config.GetHandedness();
        config.GetSensingPosition();
        config.GetSex();
        config.GetBmr();

        config.GetUserConfigChangeIncrement();
        config.GetTargetSteps();
        config.GetTargetEnergyExpenditure();
        config.GetTargetActiveMinutes();
        config.GetSedentaryPeriod();
        config.GetSedentaryNotificationEnabled();
        config.GetEnergyIntakeConfiguration();
        config.GetDaylightSavingTimeData();
        config.GetNotificationBlockTime();
    }

    /**
     * This overwrites any earlier state, so a field that already responded goes back to REQUESTED
     * if init runs again before the flag has been stored.
     */
    private void initMethodCalled(String field) {
        initializedConfigFields.put(field, InitState.REQUESTED);
    }

    /**
     * Example: with 21 fields requested, after 20 responses one field is still REQUESTED and
     * nothing is stored; the 21st response makes the scan pass and writes the flag. Any later or
     * duplicate response writes it again. A name that was never requested is simply added as
     * RESPONDED. With an empty map, a single response is enough to set the flag.
     */
    private void initMethodResponded(String field) {
        initializedConfigFields.put(field, InitState.RESPONDED);

        // Check to see that all fields have received all their initialization events
        boolean allFieldsAreInitialized = true;
        // The loop does not stop at the first REQUESTED entry, but the result is the same as if it
        // did.
        for (InitState state : initializedConfigFields.values()) {
            if (state == InitState.REQUESTED) {
                allFieldsAreInitialized = false;
            }
        }

        if (allFieldsAreInitialized) {
            // Mark the config as initialized
            devicePersistentStorage.put(IS_INITIALIZED_KEY, true);
        }
    }

    /**
     * Defaults to false when the key is absent, so a fresh storage reads as not yet initialized.
     */
    private boolean isInitialized() {
        return devicePersistentStorage.getBoolean(IS_INITIALIZED_KEY, false);
    }

    /**
     * The scan treats only REQUESTED as pending; every other state counts as done.
     */
    enum InitState {
        NEVER_CALLED,
        REQUESTED,
        RESPONDED
    }
}
