/*
 * Base for Moonshine capabilities that holds an upper-state-change listener and a FIFO list of
 * result listeners. reportCompletion answers the oldest of these listeners.
 */
package com.philips.pins.shinepluginmoonshinelib.capabilities;

import com.philips.pins.shinelib.SHNResult;
import com.philips.pins.shinelib.SHNResultListener;
import com.philips.pins.shinepluginmoonshinelib.packetcommunication.SHNPacketCommunicationMoonshine;

import java.util.ArrayList;
import java.util.List;

public abstract class SHNCapabilityBaseMoonshine {
    protected SHNPacketCommunicationMoonshine.UpperStateChangeListener upperStateChangeListener;

    public void setUpperStateChangeListener(SHNPacketCommunicationMoonshine.UpperStateChangeListener upperStateChangeListener) {
        this.upperStateChangeListener = upperStateChangeListener;
    }

    /**
     * Results are delivered in insertion order: the first listener added receives the first
     * reported result.
     */
    List<SHNResultListener> pendingResults = new ArrayList<>();

    protected SHNCapabilityBaseMoonshine() {
    }

    protected void reportCompletion(SHNResult result) {
        // At least one listener must be pending, because remove(0) on an empty list throws
        // IndexOutOfBoundsException. A null entry is consumed without a callback.
        SHNResultListener listener = pendingResults.remove(0);
        if (listener != null) {
            listener.onActionCompleted(result);
        }
    }
}
