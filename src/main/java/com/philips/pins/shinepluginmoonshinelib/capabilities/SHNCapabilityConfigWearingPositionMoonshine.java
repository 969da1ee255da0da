/*
 * Translates app-level wearing positions to device sensing positions in both directions, and keeps
 * the chosen position in persistent storage as an SHNWearingPosition. The constructor fills the
 * forward map with three wrist positions and builds the reverse map from it. Sensing positions
 * reported by the device are turned back into wearing positions, with Unknown as the fallback.
 * setWearingPosition accepts only the positions that are keys of the forward map.
 */
package com.philips.pins.shinepluginmoonshinelib.capabilities;

import com.philips.pins.packetcommunication.IConfig;
import com.philips.pins.packetcommunication.IConfigEvents;
import com.philips.pins.packetcommunication.SensingPosition;
import com.philips.pins.shinelib.ResultListener;
import com.philips.pins.shinelib.SHNResult;
import com.philips.pins.shinelib.SHNResultListener;
import com.philips.pins.shinelib.SHNSetResultListener;
import com.philips.pins.shinelib.capabilities.SHNCapabilityConfigWearingPosition;
import com.philips.pins.shinelib.utility.PersistentStorage;

import java.util.HashMap;
import java.util.Map;

public class SHNCapabilityConfigWearingPositionMoonshine extends SHNCapabilityConfig implements SHNCapabilityConfigWearingPosition {
    private static final String TAG = "WearingPositionMoonshine";
    private static final String WEARING_POSITION_KEY = "WEARING_POSITION_KEY";

    /**
     * The two maps must remain inverses of each other. The reverse map is derived from the forward
     * one in the constructor, so a new pairing only needs to be added to the forward map before
     * the loop runs.
     */
    private final Map<SHNWearingPosition, SensingPosition> wearingPositionToSensingPositionMap = new HashMap<>();
    private final Map<SensingPosition, SHNWearingPosition> sensingPositionToWearingPositionMap = new HashMap<>();

    public SHNCapabilityConfigWearingPositionMoonshine(PersistentStorage persistentStorage) {
        super(persistentStorage);
        wearingPositionToSensingPositionMap.put(SHNWearingPosition.Wrist, SensingPosition.unspecifiedWrist);
        wearingPositionToSensingPositionMap.put(SHNWearingPosition.LeftWrist, SensingPosition.leftWrist);
        wearingPositionToSensingPositionMap.put(SHNWearingPosition.RightWrist, SensingPosition.rightWrist);

        // This inversion relies on the forward map's values being distinct; if two positions
        // shared a sensing position, the reverse map would keep only one of them.
        for (SHNWearingPosition wearingPosition : wearingPositionToSensingPositionMap.keySet()) {
            sensingPositionToWearingPositionMap.put(wearingPositionToSensingPositionMap.get(wearingPosition), wearingPosition);
        }
    }

    @Override
    public IConfigEvents getEventsListener() {
        return new NullConfigEvents() {
            @Override
            public void SensingPositionResponse(boolean success, SensingPosition sensingPosition) {
                SHNWearingPosition wearingPosition = sensingPositionToWearingPositionMap.get(sensingPosition);
                // A sensing position with no mapping, such as any non-wrist value, is stored as
                // Unknown rather than as null.
                wearingPosition = wearingPosition == null ? SHNWearingPosition.Unknown : wearingPosition;
                putIfNeededOrLogIfDifferent(WEARING_POSITION_KEY, wearingPosition);
            }
        };
    }

    @Override
    public void pushConfig(IConfig config) {
        // The stored value is an SHNWearingPosition, so it is turned back into a SensingPosition
        // through the forward map before it is sent.
        if (persistentStorage.contains(WEARING_POSITION_KEY))
            config.SetSensingPosition(wearingPositionToSensingPositionMap.get(persistentStorage.get(WEARING_POSITION_KEY)));
    }

    @Override
    public String getConfigCode() {
        // The stored position's string form is appended directly after the class name.
        return "SHNCapabilityConfigWearingPositionMoonshine" + persistentStorage.get(WEARING_POSITION_KEY);
    }

    @Override
    public void getSupportedWearingPositions(SHNSetResultListener<SHNWearingPosition> wearingPositionSHNSetResultListener) {
        // The listener receives the forward map's key set: Wrist, LeftWrist and RightWrist.
        wearingPositionSHNSetResultListener.onActionCompleted(wearingPositionToSensingPositionMap.keySet(), SHNResult.SHNOk);
    }

    @Override
    public void setWearingPosition(SHNWearingPosition wearingPosition, SHNResultListener resultListener) {
        // Unknown is not a key of the forward map, so this check rejects it, just as it rejects
        // every position without a mapping.
        if (!wearingPositionToSensingPositionMap.keySet().contains(wearingPosition)) {
            resultListener.onActionCompleted(SHNResult.SHNErrorUnsupportedDataType);
            return;
        }
        boolean updated = putWhenNotYetPersistedOrLogIfDifferent(WEARING_POSITION_KEY, wearingPosition);
        if (updated) informUpdateListener();
        // The adapter drops the stored value and passes on only the result code, because
        // SHNResultListener takes a result alone.
        informResultListener(new ResultListener<Object>() {
            @Override
            public void onActionCompleted(Object value, SHNResult result) {
                resultListener.onActionCompleted(result);
            }
        }, WEARING_POSITION_KEY);
    }

    @Override
    public void getWearingPosition(SHNWearingPositionResultListener wearingPositionResultListener) {
        // Unlike the setters, this getter also passes SHNWearingPosition.Unknown to
        // informResultListener along with the key.
        informResultListener(wearingPositionResultListener, WEARING_POSITION_KEY, SHNWearingPosition.Unknown);
    }
}
