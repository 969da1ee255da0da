/*
 * Keeps three heart-rate zone thresholds in bpm as a list under one persistent-storage key. The
 * list is converted to and from the device's HeartRateZonesInfo structure, with null standing for
 * "not configured". Device responses go through the inherited helper, and setter calls are
 * size-checked before being persisted and reported back. pushConfig sends stored thresholds to the
 * device only when a list exists.
 */
package com.philips.pins.shinepluginmoonshinelib.capabilities;

import com.philips.pins.packetcommunication.HeartRateZonesInfo;
import com.philips.pins.packetcommunication.IConfig;
import com.philips.pins.packetcommunication.IConfigEvents;
import com.philips.pins.shinelib.ResultListener;
import com.philips.pins.shinelib.SHNResult;
import com.philips.pins.shinelib.SHNResultListener;
import com.philips.pins.shinelib.capabilities.SHNCapabilityConfigHeartRateZones;
import com.philips.pins.shinelib.utility.PersistentStorage;
import com.philips.pins.shinelib.utility.SHNLogger;

import java.util.ArrayList;
import java.util.List;

public class SHNCapabilityConfigHeartRateZonesMoonshine extends SHNCapabilityConfig implements SHNCapabilityConfigHeartRateZones {
    private static final String TAG = SHNCapabilityConfigHeartRateZonesMoonshine.class.getSimpleName();

    private static final String CONFIG_HEARTRATE_ZONE_THRESHOLDS = "CONFIG_HEARTRATE_ZONE_THRESHOLDS";
    private static final String CONFIG_HEARTRATE_ZONE_THRESHOLDS_COUNT = "CONFIG_HEARTRATE_ZONE_THRESHOLDS_COUNT";

    public static final int THRESHOLDS_COUNT = 3;

    public SHNCapabilityConfigHeartRateZonesMoonshine(PersistentStorage persistentStorage) {
        super(persistentStorage);
    }

    /**
     * Returns null when the info is absent or not configured, so an unconfigured device reply is
     * handed on as null.
     */
    private static List<Integer> heartRateZonesInfoToList(HeartRateZonesInfo heartRateZonesInfo) {
        if (heartRateZonesInfo != null && heartRateZonesInfo.configured) {
            List<Integer> zones = new ArrayList<Integer>();
            zones.add((int) heartRateZonesInfo.zone1_2);
            zones.add((int) heartRateZonesInfo.zone2_3);
            zones.add((int) heartRateZonesInfo.zone3_4);
            return zones;
        }

        return null;
    }

    private static HeartRateZonesInfo listToHeartRateZonesInfo(List<Integer> zones) {
        HeartRateZonesInfo heartRateZonesInfo = new HeartRateZonesInfo();
        // A null list produces an unconfigured structure with all three zones set to zero.
        if (zones == null) {
            heartRateZonesInfo.configured = false;
            heartRateZonesInfo.zone1_2 = 0;
            heartRateZonesInfo.zone2_3 = 0;
            heartRateZonesInfo.zone3_4 = 0;
        } else {
            heartRateZonesInfo.configured = true;
            // The three thresholds are read by position, which assumes a list of at least three
            // elements.
            heartRateZonesInfo.zone1_2 = zones.get(0);
            heartRateZonesInfo.zone2_3 = zones.get(1);
            heartRateZonesInfo.zone3_4 = zones.get(2);
        }
        return heartRateZonesInfo;
    }

    @Override
    public IConfigEvents getEventsListener() {
        return new NullConfigEvents() {
            @Override
            public void DEPRECATED_HeartRateZonesResponse(boolean success, HeartRateZonesInfo heartRateZonesInfo) {
                List<Integer> zones = heartRateZonesInfoToList(heartRateZonesInfo);
                // The device's response flag is not consulted; the converted list, possibly null,
                // goes straight to the inherited helper.
                putIfNeededOrLogIfDifferent(CONFIG_HEARTRATE_ZONE_THRESHOLDS, zones);
            }
        };
    }

    @Override
    public void pushConfig(IConfig config) {
        List<Integer> zones = persistentStorage.get(CONFIG_HEARTRATE_ZONE_THRESHOLDS);
        // With nothing stored, nothing is sent to the device.
        if (zones != null) {
            config.DEPRECATED_SetHeartRateZones(listToHeartRateZonesInfo(zones));
        }
    }

    @Override
    public String getConfigCode() {
        StringBuilder builder = new StringBuilder();
        builder.append(TAG);

        // The key name and the list are added only when thresholds are stored; otherwise the code
        // is the tag alone.
        List<Integer> zones = persistentStorage.get(CONFIG_HEARTRATE_ZONE_THRESHOLDS);
        if (zones != null) {
            builder.append(CONFIG_HEARTRATE_ZONE_THRESHOLDS);
            builder.append(zones);
        }

        return builder.toString();
    }

    @Override
    public void getSupportedHeartRateZoneThresholdsCount(ResultListener<Integer> resultListener) {
        // Reports the fixed count of 3 whatever is stored.
        resultListener.onActionCompleted(THRESHOLDS_COUNT, SHNResult.SHNOk);
    }

    @Override
    public void getHeartRateZoneThresholdsInBpm(ResultListener<List<Integer>> resultListener) {
        informResultListener(resultListener, CONFIG_HEARTRATE_ZONE_THRESHOLDS);
    }

    @Override
    public void setHeartRateZoneThresholdsInBpm(List<Integer> heartRateZoneThresholds, final SHNResultListener resultListener) {
        // Null passes this check, but a non-null list must have exactly three entries; a
        // two-element list is rejected and nothing is stored.
        if (heartRateZoneThresholds != null && heartRateZoneThresholds.size() != THRESHOLDS_COUNT) {
            SHNLogger.e(TAG, "Trying to set heart rate zones with size: [" + heartRateZoneThresholds.size() + "] expected: [" + THRESHOLDS_COUNT + "]");
            resultListener.onActionCompleted(SHNResult.SHNErrorInvalidParameter);
            return;
        }
        boolean updated = putWhenNotYetPersistedOrLogIfDifferent(CONFIG_HEARTRATE_ZONE_THRESHOLDS, heartRateZoneThresholds);
        // Update listeners are told only when the inherited helper returns true.
        if (updated) {
            informUpdateListener();
        }

        // Wraps the caller's listener so that only the result code is forwarded and the stored
        // list is dropped.
        informResultListener(new ResultListener<List<Integer>>() {
            @Override
            public void onActionCompleted(List<Integer> value, SHNResult result) {
                resultListener.onActionCompleted(result);
            }
        }, CONFIG_HEARTRATE_ZONE_THRESHOLDS);
    }
}
