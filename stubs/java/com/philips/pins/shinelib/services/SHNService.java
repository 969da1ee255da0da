// Stand-in for the BLE library's GATT service base: a service registered on a device hears its link open and close.
package com.philips.pins.shinelib.services;

import com.philips.pins.shinelib.SHNDeviceImpl;

public abstract class SHNService {
    protected SHNDeviceImpl shnDevice;

    /** Called by SHNDeviceImpl.registerService. */
    public void attachTo(SHNDeviceImpl shnDevice) {
        this.shnDevice = shnDevice;
    }

    /** The link to the device opened. */
    public void onLinkUp() {
    }

    /** The link to the device closed or was lost. */
    public void onLinkDown() {
    }
}
