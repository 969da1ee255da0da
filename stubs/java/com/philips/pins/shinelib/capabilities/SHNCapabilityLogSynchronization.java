// Stand-in for the BLE library's log synchronization capability.
package com.philips.pins.shinelib.capabilities;

import com.philips.pins.shinelib.SHNCapability;
import com.philips.pins.shinelib.SHNIntegerResultListener;
import com.philips.pins.shinelib.SHNResult;
import com.philips.pins.shinelib.SHNResultListener;
import com.philips.pins.shinelib.datatypes.SHNLog;

public interface SHNCapabilityLogSynchronization extends SHNCapability {

    enum State {
        Idle, Synchronizing
    }

    enum Option {
        StoreToSynchronize
    }

    interface SHNCapabilityLogSynchronizationListener {
        void onStateUpdated(SHNCapabilityLogSynchronization shnCapabilityLogSynchronization);

        void onProgressUpdate(SHNCapabilityLogSynchronization shnCapabilityLogSynchronization, float progress);

        void onLogSynchronized(SHNCapabilityLogSynchronization shnCapabilityLogSynchronization, SHNLog shnLog, SHNResult shnResult);

        void onLogSynchronizationFailed(SHNCapabilityLogSynchronization shnCapabilityLogSynchronization, SHNResult shnResult);

        void onIntermediateLogSynchronized(SHNCapabilityLogSynchronization shnCapabilityLogSynchronization, SHNLog shnLog);
    }

    void setSHNCapabilityLogSynchronizationListener(SHNCapabilityLogSynchronizationListener listener);

    State getState();

    Object getLastSynchronizationToken();

    void getValueForOption(Option option, SHNIntegerResultListener listener);

    void setValueForOption(int value, Option option, SHNResultListener listener);

    void startSynchronizationFromToken(Object synchronizationToken);

    void abortSynchronization();
}
