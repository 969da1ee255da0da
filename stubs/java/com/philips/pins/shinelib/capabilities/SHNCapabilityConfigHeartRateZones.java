// Stand-in for the BLE library's heart rate zones configuration capability.
package com.philips.pins.shinelib.capabilities;

import com.philips.pins.shinelib.ResultListener;
import com.philips.pins.shinelib.SHNCapability;
import com.philips.pins.shinelib.SHNResultListener;

import java.util.List;

public interface SHNCapabilityConfigHeartRateZones extends SHNCapability {
    void getSupportedHeartRateZoneThresholdsCount(ResultListener<Integer> listener);

    void getHeartRateZoneThresholdsInBpm(ResultListener<List<Integer>> listener);

    void setHeartRateZoneThresholdsInBpm(List<Integer> thresholds, SHNResultListener listener);
}
