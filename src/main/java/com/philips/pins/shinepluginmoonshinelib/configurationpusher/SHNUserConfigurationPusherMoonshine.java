/*
 * Pushes the settings of every config capability to the device through IConfig, either when a
 * capability reports a change or when the device answers a change-increment request with a value
 * that differs from the local one. The local increment is a hash of all capabilities' config codes
 * joined in array order. It is written to the device after each push and remembered in
 * lastChangeIncrementPushed. Pushes are skipped until setIConfig has been given a non-null
 * IConfig. That call also registers the listeners and asks the device for its stored increment.
 */
package com.philips.pins.shinepluginmoonshinelib.configurationpusher;

import com.philips.pins.packetcommunication.IConfig;
import com.philips.pins.packetcommunication.IConfigEvents;
import com.philips.pins.shinelib.utility.SHNLogger;
import com.philips.pins.shinepluginmoonshinelib.capabilities.ConfigCapability;
import com.philips.pins.shinepluginmoonshinelib.capabilities.NullConfigEvents;

public class SHNUserConfigurationPusherMoonshine {

    private static final String TAG = SHNUserConfigurationPusherMoonshine.class.getSimpleName();

    private IConfig iConfig;
    /**
     * Hash sent with the last push. It is reset to 0 for each new IConfig, so the first device
     * response can trigger a push unless the local hash happens to be 0.
     */
    private int lastChangeIncrementPushed;

    private final ConfigCapability[] configCapabilities;

    public SHNUserConfigurationPusherMoonshine(ConfigCapability... configCapabilities) {
        this.configCapabilities = configCapabilities;

        for (final ConfigCapability capability : configCapabilities) {
            // All capabilities share one listener, so a change in any one of them re-pushes every
            // capability, not just the one that changed.
            capability.setUpdateListener(updateListener);
        }
    }

    private IConfigEvents iConfigEvents = new NullConfigEvents() {
        @Override
        public void UserConfigChangeIncrementResponse(boolean isDefaultValue, int incremented_value) {
            SHNLogger.w(TAG, "UserConfigChangeIncrementResponse isDefaultValue: " + isDefaultValue + " increment_u: " + incremented_value);
            // A push happens only if the device value differs from the local hash and the local
            // hash differs from the last pushed one. For example, device 5, local 7, last pushed 0
            // gives a push; device 7 or last pushed 7 gives none.
            if (shouldPushLocalConfig(incremented_value, getChangeIncrement())) {
                pushConfigIfConnected();
            }
        }

        private boolean shouldPushLocalConfig(int incomingChangeIncrement, int localIncrement) {
            return isIncomingIncrementDifferentFromLocalIncrement(incomingChangeIncrement, localIncrement) && hasUnPushedChanges(localIncrement);
        }

        private boolean hasUnPushedChanges(int localIncrement) {
            return localIncrement != lastChangeIncrementPushed;
        }

        private boolean isIncomingIncrementDifferentFromLocalIncrement(int incomingChangeIncrement, int localIncrement) {
            return incomingChangeIncrement != localIncrement;
        }
    };

    private final ConfigCapability.UpdatedListener updateListener = new ConfigCapability.UpdatedListener() {
        @Override
        public void onUpdate() {
            SHNLogger.d(TAG, "One of the capabilities has changed.");
            pushConfigIfConnected();
        }
    };

    public void setIConfig(IConfig iConfig) {
        this.iConfig = iConfig;

        if (iConfig != null) {
            // Clearing the last pushed value means an unchanged local config is still compared
            // against the new device's increment.
            lastChangeIncrementPushed = 0;
            // Listeners are set before GetUserConfigChangeIncrement is called so the response
            // reaches UserConfigChangeIncrementResponse.
            iConfig.SetEventsListener(iConfigEvents);
            for (ConfigCapability capability : configCapabilities) {
                iConfig.SetEventsListener(capability.getEventsListener());
            }
            SHNLogger.d(TAG, "getting ChangeIncrement");
            iConfig.GetUserConfigChangeIncrement();
        }
    }

    private void pushConfigIfConnected() {
        if (isConnected()) {
            for (final ConfigCapability capability : configCapabilities) {
                capability.pushConfig(iConfig);
            }
            // The hash is recomputed after pushing, and the device stores it. A later response
            // carrying the same value then matches the local hash and causes no repeat push.
            lastChangeIncrementPushed = getChangeIncrement();
            SHNLogger.d(TAG, "setting ChangeIncrement to " + lastChangeIncrementPushed);
            iConfig.SetUserConfigChangeIncrement(lastChangeIncrementPushed);
        }
    }

    private int getChangeIncrement() {
        StringBuilder sb = new StringBuilder();

        for (final ConfigCapability capability : configCapabilities) {
            sb.append(capability.getConfigCode());
        }

        // String.hashCode can return any int, and two different concatenations can share a hash.
        return sb.toString().hashCode();
    }

    private boolean isConnected() {
        return iConfig != null;
    }
}
