/*
 * Clears user data on the device through IConfig. Each clearUserData call queues its listener and
 * sends ClearUserConfig, and each UserConfigCleared event completes the oldest queued listener
 * with SHNOk. Setting a null IConfig fails every queued listener with SHNErrorConnectionLost,
 * while a call made with no IConfig gets SHNErrorServiceUnavailable at once.
 */
package com.philips.pins.shinepluginmoonshinelib.capabilities;

import com.philips.pins.packetcommunication.IConfig;
import com.philips.pins.shinelib.SHNResult;
import com.philips.pins.shinelib.SHNResultListener;
import com.philips.pins.shinelib.capabilities.SHNCapabilityClearUserData;

import java.util.LinkedList;
import java.util.Queue;

public class SHNCapabilityClearUserDataMoonshine implements SHNCapabilityClearUserData {


    private IConfig iConfig;
    final Queue<SHNResultListener> resultListeners = new LinkedList<SHNResultListener>();


    private NullConfigEvents eventsListener = new NullConfigEvents() {
        @Override
        public void UserConfigCleared(){
            // A cleared event with no queued listener is ignored instead of throwing on an empty
            // queue.
            if (!resultListeners.isEmpty()) {
                resultListeners.remove().onActionCompleted(SHNResult.SHNOk);
            }
        }
    };

    public void setIConfig(IConfig iConfig) {
        this.iConfig = iConfig;
        if (this.iConfig != null) {
            this.iConfig.SetEventsListener(eventsListener);
        } else {
            while (!resultListeners.isEmpty()) {
                resultListeners.remove().onActionCompleted(SHNResult.SHNErrorConnectionLost);
            }
        }
    }


    @Override
    public void clearUserData(SHNResultListener resultListener) {
        if (iConfig != null) {
            resultListeners.add(resultListener);
            iConfig.ClearUserConfig();
        } else {
            resultListener.onActionCompleted(SHNResult.SHNErrorServiceUnavailable);
        }

    }
}
