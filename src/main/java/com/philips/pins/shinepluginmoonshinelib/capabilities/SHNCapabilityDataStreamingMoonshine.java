/*
 * Lets a caller switch streaming of heart rate, daily energy expenditure and daily steps on or off
 * through a streamer object, and forwards streamed values to a single data listener. Enabling a
 * stream sends the request and parks the caller's result listener in a per-type FIFO queue. The
 * streamer's matching OnStream callback later completes the oldest parked listener with SHNOk,
 * while disabling completes at once without waiting. A streamer must be injected with setIStreamer
 * before requests can succeed. Injecting null fails and empties all parked listeners with
 * SHNErrorConnectionLost.
 */
package com.philips.pins.shinepluginmoonshinelib.capabilities;

import com.philips.pins.packetcommunication.IStreamer;
import com.philips.pins.packetcommunication.IStreamerEvents;
import com.philips.pins.shinelib.SHNResult;
import com.philips.pins.shinelib.SHNResultListener;
import com.philips.pins.shinelib.SHNSetResultListener;
import com.philips.pins.shinelib.capabilities.SHNCapabilityDataStreaming;
import com.philips.pins.shinelib.datatypes.SHNDataHeartRate;
import com.philips.pins.shinelib.datatypes.SHNDataSteps;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinelib.utility.SHNLogger;
import com.philips.pins.shinelib.utility.ScalarConverters;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataTotalEnergyExpenditureMoonshine;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

/**
 * SHNCapabilityDataStreamingMoonshine is the Moonshine-implementation of {@link com.philips.pins.shinelib.capabilities.SHNCapabilityDataStreaming}.
 */
public class SHNCapabilityDataStreamingMoonshine implements SHNCapabilityDataStreaming {
    private static final String TAG = SHNCapabilityDataStreamingMoonshine.class.getSimpleName();

    private SHNCapabilityDataStreamingListener listener;
    private IStreamer iStreamer;

    /**
     * Keyed by each supported type, so its key set doubles as the supported-type list. Each queue
     * holds enable requests awaiting confirmation, in the order they were sent.
     */
    private Map<SHNDataType, Queue<SHNResultListener>> pendingStreamResponseQueues;

    public SHNCapabilityDataStreamingMoonshine() {
        Set<SHNDataType> supportedStreamerDataTypes = new HashSet<>();
        Collections.addAll(supportedStreamerDataTypes,
                SHNDataType.HeartRate,
                SHNDataType.DailyCumulativeTotalEnergyExpenditure,
                SHNDataType.DailyCumulativeSteps);

        // A queue is created for every supported type up front, so later get() calls for these
        // three types never return null.
        pendingStreamResponseQueues = new HashMap<>();
        for(SHNDataType dataType : supportedStreamerDataTypes) {
            pendingStreamResponseQueues.put(dataType, new LinkedList<SHNResultListener>());
        }
    }

    @Override
    public void getSupportedDataTypes(SHNSetResultListener<SHNDataType> listener) {
        // Reports the map's key set, which is the three types put in by the constructor.
        listener.onActionCompleted(pendingStreamResponseQueues.keySet(), SHNResult.SHNOk);
    }

    @Override
    public void setDataListener(SHNCapabilityDataStreamingListener shnCapabilityDataStreamingListener) {
        this.listener = shnCapabilityDataStreamingListener;
    }

    @Override
    public void setStreamingEnabled(boolean enabled, SHNDataType shnDataType, SHNResultListener shnResultListener) {
        // Without a streamer no request can be sent, so the caller is failed at once and nothing
        // is queued.
        if(iStreamer == null) {
            shnResultListener.onActionCompleted(SHNResult.SHNErrorConnectionLost);
            return;
        }

        switch(shnDataType) {
            case HeartRate:
                iStreamer.StreamHeartRate(enabled);
                enqueueResultListenerOrCompleteDirectly(enabled, shnDataType, shnResultListener);
                break;
            case DailyCumulativeTotalEnergyExpenditure:
                iStreamer.StreamEnergyExpenditure(enabled);
                enqueueResultListenerOrCompleteDirectly(enabled, shnDataType, shnResultListener);
                break;
            case DailyCumulativeSteps:
                iStreamer.StreamSteps(enabled);
                enqueueResultListenerOrCompleteDirectly(enabled, shnDataType, shnResultListener);
                break;
            // Any other type is refused; nothing is sent to the streamer and nothing is queued.
            default:
                shnResultListener.onActionCompleted(SHNResult.SHNErrorUnsupportedDataType);
                break;
        }
    }

    /**
     * Only enable requests wait for a streamer confirmation. A disable is reported as SHNOk right
     * after the command is issued, so it takes no slot in the queue.
     */
    private void enqueueResultListenerOrCompleteDirectly(boolean enabled, SHNDataType shnDataType, SHNResultListener shnResultListener) {
        if(enabled) {
            pendingStreamResponseQueues.get(shnDataType).add(shnResultListener);
        } else {
            shnResultListener.onActionCompleted(SHNResult.SHNOk);
        }
    }

    public void setIStreamer(IStreamer iStreamer) {
        this.iStreamer = iStreamer;
        if(iStreamer == null) {
            // On disconnect each parked listener, across all types, is completed with
            // SHNErrorConnectionLost. Each queue is then cleared, so a later confirmation cannot
            // match a stale listener.
            for (Map.Entry<SHNDataType, Queue<SHNResultListener>> entry : pendingStreamResponseQueues.entrySet()) {
                Queue<SHNResultListener> shnResultListeners = entry.getValue();
                for (SHNResultListener shnResultListener : shnResultListeners) {
                    shnResultListener.onActionCompleted(SHNResult.SHNErrorConnectionLost);
                }
                shnResultListeners.clear();
            }
        } else {
            // Registering the events listener here routes confirmations and streamed values back
            // into this object.
            iStreamer.SetEventsListener(streamerEventsListener);
        }
    }

    private IStreamerEvents streamerEventsListener = new IStreamerEvents() {
        public void OnStreamHeartRate() {
            SHNLogger.i(TAG, "Heart rate streaming state updated successfully");
            notifyPendingStreamResponseListener(SHNDataType.HeartRate);
        }

        public void OnStreamEnergyExpenditure() {
            SHNLogger.i(TAG, "Energy expenditure streaming state updated successfully");
            notifyPendingStreamResponseListener(SHNDataType.DailyCumulativeTotalEnergyExpenditure);
        }

        public void OnStreamSteps() {
            SHNLogger.i(TAG, "Steps streaming state updated successfully");
            notifyPendingStreamResponseListener(SHNDataType.DailyCumulativeSteps);
        }

        public void NotifyHeartRate(byte heartRate, boolean contactDetected) {
            // The byte is read as unsigned, so 0xB4 gives 180 beats rather than -76.
            int intHeartRate = ScalarConverters.ubyteToInt(heartRate);
            SHNDataHeartRate shnDataHeartRate = new SHNDataHeartRate(intHeartRate, contactDetected);

            SHNLogger.i(TAG, "Received heart rate streaming value: " + shnDataHeartRate);
            if(listener != null) {
                listener.onReceiveData(shnDataHeartRate);
            }
        }

        public void NotifyEnergyExpenditure(int energyExpenditure) {
            // The int is treated as an unsigned 32-bit value, so a raw -1 becomes 4294967295
            // rather than a negative energy.
            long longEnergyExpenditure = ScalarConverters.uintToLong(energyExpenditure);
            SHNDataTotalEnergyExpenditureMoonshine totalEnergyExpenditure = new SHNDataTotalEnergyExpenditureMoonshine(longEnergyExpenditure);

            SHNLogger.i(TAG, "Received energy expenditure streaming value: " + totalEnergyExpenditure);
            if(listener != null) {
                listener.onReceiveData(totalEnergyExpenditure);
            }
        }

        public void NotifySteps(int steps) {
            long longSteps = ScalarConverters.uintToLong(steps);
            // The anonymous subclass reports DailyCumulativeSteps as its type, so the listener
            // sees this sample as daily cumulative steps.
            SHNDataSteps shnDataSteps = new SHNDataSteps((int) longSteps) {
                @Override
                public SHNDataType getSHNDataType() {
                    return SHNDataType.DailyCumulativeSteps;
                }
            };

            SHNLogger.i(TAG, "Received steps streaming value: " + shnDataSteps);
            if(listener != null) {
                listener.onReceiveData(shnDataSteps);
            }
        }
    };

    private void notifyPendingStreamResponseListener(SHNDataType dataType) {
        // Takes the oldest waiting enable request for this type; a confirmation that arrives with
        // nothing queued is ignored.
        SHNResultListener shnResultListener = pendingStreamResponseQueues.get(dataType).poll();
        if (shnResultListener != null) {
            shnResultListener.onActionCompleted(SHNResult.SHNOk);
        }
    }
}
