/*
 * Exposes the sedentary period and the sedentary notification switch as a capability backed by
 * persistent storage, and keeps them in step with the device config. Values the device reports
 * arrive through the events listener and go to putIfNeededOrLogIfDifferent. Values set by the app
 * go through putWhenNotYetPersistedOrLogIfDifferent, raise the update listener when stored, and
 * are then read back for the caller. pushConfig sends the stored values to the device, and
 * getConfigCode turns them into a string.
 */
package com.philips.pins.shinepluginmoonshinelib.capabilities;

import com.philips.pins.packetcommunication.IConfig;
import com.philips.pins.packetcommunication.IConfigEvents;
import com.philips.pins.shinelib.ResultListener;
import com.philips.pins.shinelib.capabilities.SHNCapabilityConfigSedentary;
import com.philips.pins.shinelib.utility.PersistentStorage;

public class SHNCapabilityConfigSedentaryMoonshine extends SHNCapabilityConfig implements SHNCapabilityConfigSedentary {

    private static final String TAG = "SedentaryMoonshine";
    /**
     * These keys are used by storage, pushConfig and getConfigCode alike. The values under them
     * must be a Short and a Boolean, because pushConfig and getConfigCode cast to those types.
     */
    public static final String SEDENTARY_NOTIFICATION_ENABLED = "SEDENTARY_NOTIFICATION_ENABLED";
    public static final String SEDENTARY_PERIOD_IN_MINUTES = "SEDENTARY_PERIOD_IN_MINUTES";

    public SHNCapabilityConfigSedentaryMoonshine(PersistentStorage persistentStorage) {
        super(persistentStorage);
    }

    @Override
    public IConfigEvents getEventsListener() {
        // A new listener is built on each call; it overrides only the two sedentary callbacks.
        return new NullConfigEvents() {
            @Override
            public void SedentaryPeriodResponse(boolean success, short sedentaryPeriod) {
                // The short is boxed as a Short, which is the type the casts in pushConfig and
                // getConfigCode expect.
                putIfNeededOrLogIfDifferent(SEDENTARY_PERIOD_IN_MINUTES, sedentaryPeriod);
            }

            @Override
            public void SedentaryNotificationEnabledResponse(boolean success, boolean sedentaryNotificationEnabled) {
                putIfNeededOrLogIfDifferent(SEDENTARY_NOTIFICATION_ENABLED, sedentaryNotificationEnabled);
            }
        };
    }

    @Override
    public void pushConfig(IConfig config) {
        // Each setting is sent only when its key exists; an absent key means no Set call for that
        // setting at all.
        if (persistentStorage.contains(SEDENTARY_PERIOD_IN_MINUTES))
            config.SetSedentaryPeriod((Short) persistentStorage.get(SEDENTARY_PERIOD_IN_MINUTES));
        if (persistentStorage.contains(SEDENTARY_NOTIFICATION_ENABLED))
            config.SetSedentaryNotificationEnabled((Boolean) persistentStorage.get(SEDENTARY_NOTIFICATION_ENABLED));
    }

    @Override
    public String getConfigCode() {
        StringBuilder builder = new StringBuilder("SHNCapabilitySedentaryMoonshine");
        if (persistentStorage.contains(SEDENTARY_PERIOD_IN_MINUTES)) {
            builder.append(SEDENTARY_PERIOD_IN_MINUTES);
            // Math.max widens the short to an int and clamps it at zero. For example, a period of
            // 30 appends "30", while -5 appends "0" and so gives the same code as 0.
            builder.append(Math.max(0, (short) persistentStorage.get(SEDENTARY_PERIOD_IN_MINUTES)));
        }
        if (persistentStorage.contains(SEDENTARY_NOTIFICATION_ENABLED)) {
            builder.append(SEDENTARY_NOTIFICATION_ENABLED);
            // true is written as 1 and false as 0, keeping the code free of the words true and
            // false.
            builder.append((boolean) persistentStorage.get(SEDENTARY_NOTIFICATION_ENABLED) ? 1 : 0);
        }
        return builder.toString();
    }

    @Override
    public void setSedentaryPeriodInMinutes(short sedentaryPeriodInMinutes, ResultListener<Short> shortResultListener) {
        // The update listener fires only when the value was stored. The result listener is called
        // either way, with whatever the storage now holds under the key.
        boolean updated = putWhenNotYetPersistedOrLogIfDifferent(SEDENTARY_PERIOD_IN_MINUTES, sedentaryPeriodInMinutes);

        if (updated) informUpdateListener();
        informResultListener(shortResultListener, SEDENTARY_PERIOD_IN_MINUTES);
    }

    @Override
    public void setSedentaryNotificationEnabled(boolean sedentaryNotificationEnabled, ResultListener<Boolean> booleanResultListener) {
        boolean updated = putWhenNotYetPersistedOrLogIfDifferent(SEDENTARY_NOTIFICATION_ENABLED, sedentaryNotificationEnabled);

        if (updated) informUpdateListener();
        informResultListener(booleanResultListener, SEDENTARY_NOTIFICATION_ENABLED);
    }

    /**
     * Both getters answer from storage alone; no request is sent to the device.
     */
    @Override
    public void getSedentaryPeriodInMinutes(ResultListener<Short> shortResultListener) {
        informResultListener(shortResultListener, SEDENTARY_PERIOD_IN_MINUTES);
    }

    @Override
    public void getSedentaryNotificationEnabled(ResultListener<Boolean> booleanResultListener) {
        informResultListener(booleanResultListener, SEDENTARY_NOTIFICATION_ENABLED);
    }
}
