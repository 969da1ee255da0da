/*
 * Receives the outcome of connecting to the paired watch: each device state change, or the failure
 * result.
 */
package com.philips.respironics.actiwatch.awshinelib;

import com.philips.pins.shinelib.SHNDevice;
import com.philips.pins.shinelib.SHNResult;

public interface IAWDeviceListener {

    void onStateUpdated(SHNDevice shnDevice);
    void onFailedToConnect(SHNResult error);
}
