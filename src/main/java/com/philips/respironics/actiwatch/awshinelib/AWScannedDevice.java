/*
 * Pairs a device found by a Bluetooth scan with the advertisement state read from its scan record,
 * so scan listeners receive both in one object. Only code in this package can create one, since
 * the constructor is package-private; AWScanner builds one for each matching scan result, and the
 * setters let holders replace either part later.
 */
package com.philips.respironics.actiwatch.awshinelib;

import com.philips.pins.shinelib.SHNDevice;
import com.philips.pins.shinepluginmoonshinelib.datatypes.AdvertisementState;

public class AWScannedDevice {
    private SHNDevice mShnDevice;
    private AdvertisementState mAdvertisementState;

    AWScannedDevice(SHNDevice mShnDevice, AdvertisementState mAdvertisementState) {
        this.mShnDevice = mShnDevice;
        this.mAdvertisementState = mAdvertisementState;
    }

    public SHNDevice getShnDevice() {
        return mShnDevice;
    }

    public void setShnDevice(SHNDevice mShnDevice) {
        this.mShnDevice = mShnDevice;
    }

    public AdvertisementState getAdvertisementState() {
        return mAdvertisementState;
    }

    public void setAdvertisementState(AdvertisementState mAdvertisementState) {
        this.mAdvertisementState = mAdvertisementState;
    }
}
