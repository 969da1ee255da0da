/*
 * Writes the user's personal profile into the device configuration: sex, height, blind and
 * event-marker flags, weight, birth date, handedness, base metabolic rate and resting heart rate.
 * Each value comes from the shared user configuration and is pushed only when it is set; a null
 * value skips its setter call. Two lookup maps filled in the constructor translate the enum
 * values, and numbers are narrowed or rescaled to the types the setters take. The constructor also
 * observes the configuration, so every change calls informUpdateListener, and getConfigCode
 * changes with the configuration's change increment.
 */
package com.philips.pins.shinepluginmoonshinelib.configurationpusher;

import com.philips.pins.packetcommunication.Handedness;
import com.philips.pins.packetcommunication.IConfig;
import com.philips.pins.packetcommunication.IConfigEvents;
import com.philips.pins.packetcommunication.Sex;
import com.philips.pins.shinelib.SHNUserConfiguration;
import com.philips.pins.shinelib.SHNUserConfigurationImpl;
import com.philips.pins.shinelib.utility.SHNLogger;
import com.philips.pins.shinepluginmoonshinelib.capabilities.NullConfigEvents;
import com.philips.pins.shinepluginmoonshinelib.capabilities.SHNCapabilityConfig;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class SHNUserConfigurationCapabilityConfig extends SHNCapabilityConfig {
    private static final int GRAMS_IN_KG = 1000;
    final SHNUserConfigurationImpl shnUserConfiguration;

    /**
     * These maps translate the library's enums into the packet protocol's enums. A key with no
     * entry makes get return null.
     */
    private final Map<SHNUserConfiguration.Sex, Sex> sexMap = new HashMap<>();
    private final Map<SHNUserConfiguration.Handedness, Handedness> handednessMap = new HashMap<>();

    public SHNUserConfigurationCapabilityConfig(SHNUserConfigurationImpl shnUserConfiguration) {
        super(null);
        this.shnUserConfiguration = shnUserConfiguration;
        sexMap.put(SHNUserConfiguration.Sex.Female, Sex.female);
        sexMap.put(SHNUserConfiguration.Sex.Male, Sex.male);
        sexMap.put(SHNUserConfiguration.Sex.Unspecified, Sex.unspecified);

        handednessMap.put(SHNUserConfiguration.Handedness.RightHanded, Handedness.rightHanded);
        handednessMap.put(SHNUserConfiguration.Handedness.LeftHanded, Handedness.leftHanded);
        handednessMap.put(SHNUserConfiguration.Handedness.MixedHanded, Handedness.mixedHanded);
        // Unknown handedness is sent as unspecified.
        handednessMap.put(SHNUserConfiguration.Handedness.Unknown, Handedness.unspecified);
        shnUserConfiguration.addObserver(new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                informUpdateListener();
            }
        });
    }

    @Override
    public IConfigEvents getEventsListener() {
        return new NullConfigEvents();
    }

    @Override
    public void pushConfig(IConfig iConfig) {
        SHNUserConfiguration.Sex sex = shnUserConfiguration.getSex();
        if (sex != null) {
            iConfig.SetSex(sexMap.get(sex));
        }

        Integer height = shnUserConfiguration.getHeightInCm();
        if (height != null) {
            // byteValue keeps only the low 8 bits, so 180 cm is sent as the bit pattern 0xB4,
            // which is -76 as a signed Java byte.
            iConfig.SetHeight(height.byteValue());
        }

        Integer able = shnUserConfiguration.getBlindModeStatus();
        if (able != null) {
            // Any non-zero status turns the blind flag on.
            iConfig.SetBlindFlag(able != 0);
        }

        Integer emUIAble = shnUserConfiguration.getEventMarkerEnabledStatus();

        if (emUIAble != null) {
            // Any non-zero status gives true, and that value is passed to the UI-disable flag
            // setter.
            boolean emUIAbleMarker = emUIAble != 0 ? true: false;
            SHNLogger.d("ShineLib", "SHNUserConfigurationCapabilityConfig:: ShineLib -> Tryingto set the EventMarker UI Disable Marker Mode: " + emUIAbleMarker + "  EventMarkerEnableStatus: " + emUIAble);
            iConfig.SetEMarkerUIDisableFlag(emUIAbleMarker);
        }

        Double weight = shnUserConfiguration.getWeightInKg();
        if (weight != null) {
            // Kilograms become whole grams, and any fraction is truncated: 72.5 kg gives 72500 and
            // 72.3456 kg gives 72345.
            iConfig.SetWeight((int) (weight * GRAMS_IN_KG));
        }

        Date birthDate = shnUserConfiguration.getDateOfBirth();
        if (birthDate != null) {
            // Calendar.getInstance uses the default time zone, so the date fields are read in the
            // phone's local time. Calendar months count from 0, hence the +1: 15 March 1990 is
            // sent as (1990, 3, 15).
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(birthDate);
            iConfig.SetBirthdate((short) calendar.get(Calendar.YEAR), (byte) (calendar.get(Calendar.MONTH) + 1), (byte) calendar.get(Calendar.DAY_OF_MONTH));
        }

        SHNUserConfiguration.Handedness handedness = shnUserConfiguration.getHandedness();
        if (handedness != null) {
            iConfig.SetHandedness(handednessMap.get(handedness));
        }

        Integer bmr = shnUserConfiguration.getBaseMetabolicRate();
        if (bmr != null) {
            // shortValue keeps only the low 16 bits; a rate of 1800 fits unchanged.
            iConfig.SetBmr(bmr.shortValue());
        }

        Integer restingHeartRate = shnUserConfiguration.getRestingHeartRate();
        if (restingHeartRate != null) {
            // Like height, the rate is narrowed to a byte; 60 is sent unchanged.
            iConfig.SetRestingHeartRate(restingHeartRate.byteValue());
        }
    }

    @Override
    public String getConfigCode() {
        return "ShnUserConfiguration" + shnUserConfiguration.getChangeIncrement();
    }
}
