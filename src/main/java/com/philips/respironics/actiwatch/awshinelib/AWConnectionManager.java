/*
 * Connects and disconnects the watch through an SHNDevice and relays the outcome to an
 * IAWDeviceListener. Each connect or disconnect call first registers a fresh SHNDevice listener.
 * That listener forwards state updates and connect failures, then removes itself once the device
 * reaches Connected or Disconnected or fails to connect. The paired-device variants fetch the
 * device from AWManager and do nothing at all when no device is paired.
 */
package com.philips.respironics.actiwatch.awshinelib;

import com.philips.pins.shinelib.SHNDevice;
import com.philips.pins.shinelib.SHNResult;
import com.philips.respironics.actiwatch.utilities.CommonUtils;

class AWConnectionManager {

    /**
     * Method for registering device listener from IAWDeviceListener
     *
     * @param shnDevice device which has been connected
     * @param awDeviceListener device listener implemented by controller/manager
     **/
    private void registerDeviceListener(final SHNDevice shnDevice, final IAWDeviceListener awDeviceListener) {
        // Callers register this listener before calling connect() or disconnect(), so state
        // updates caused by that call reach it.
        shnDevice.registerSHNDeviceListener(new SHNDevice.SHNDeviceListener() {
            @Override
            public void onStateUpdated(final SHNDevice shnDevice) {
                SHNDevice.State state = shnDevice.getState();
                CommonUtils.logDebug("ACTIWATCH STATE UPDATED : " + state);
                // Other states are forwarded while the listener stays registered; only Connected
                // and Disconnected end it, so one listener serves exactly one connect or
                // disconnect attempt.
                if (state == SHNDevice.State.Connected || state == SHNDevice.State.Disconnected) {
                    CommonUtils.logDebug("UNREGISTER ###############################");
                    shnDevice.unregisterSHNDeviceListener(this);
                }
                // Runs for every state, including the final one after unregistering, so the caller
                // always sees the Connected or Disconnected update.
                awDeviceListener.onStateUpdated(shnDevice);
            }

            @Override
            public void onFailedToConnect(SHNDevice shnDevice, SHNResult shnResult) {
                CommonUtils.logDebug("FAILED TO CONNECT TO ACTIWATCH");
                shnDevice.unregisterSHNDeviceListener(this);
                awDeviceListener.onFailedToConnect(shnResult);
            }

            @Override
            public void onReadRSSI(final int rssi) {
                CommonUtils.logDebug("ON READ RSSI : " + rssi);
            }
        });
    }

    /**
     * Method for connecting to actiwatch
     *
     * @param shnDevice device which has to be connected
     * @param awDeviceListener device listener implemented by controller/manager
     */
    void connectToActiwatch(SHNDevice shnDevice, final IAWDeviceListener awDeviceListener) {
        registerDeviceListener(shnDevice, awDeviceListener);
        shnDevice.connect();
    }

    /**
     * With no paired device nothing is registered or connected, so awDeviceListener receives no
     * callback at all.
     */
    void connectToPairedActiwatch(final IAWDeviceListener awDeviceListener) {
        SHNDevice shnDevice = AWManager.getInstance().getPairedDevice();
        if (shnDevice != null) {
            registerDeviceListener(shnDevice, awDeviceListener);
            shnDevice.connect();
        }
    }

    void disconnectPairedActiwatch(IAWDeviceListener awDeviceListener) {
        SHNDevice shnDevice = AWManager.getInstance().getPairedDevice();
        if (shnDevice != null) {
            // A null listener gives a disconnect with no state reporting back to the caller.
            if (awDeviceListener != null) {
                registerDeviceListener(shnDevice, awDeviceListener);
            }
            shnDevice.disconnect();
        }
    }
}
