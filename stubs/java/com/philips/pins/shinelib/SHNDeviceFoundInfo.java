// Stand-in for the BLE library's scan result: a device in range with its advertisement.
package com.philips.pins.shinelib;

import com.philips.pins.shinelib.utility.BleScanRecord;

public class SHNDeviceFoundInfo {
    private final SHNDevice shnDevice;
    private final String deviceName;
    private final byte[] scanRecord;
    private final BleScanRecord bleScanRecord;

    SHNDeviceFoundInfo(SHNDevice shnDevice, String deviceName, byte[] scanRecord) {
        this.shnDevice = shnDevice;
        this.deviceName = deviceName;
        this.scanRecord = scanRecord;
        this.bleScanRecord = BleScanRecord.createNewInstance(scanRecord);
    }

    public SHNDevice getShnDevice() {
        return shnDevice;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /** The raw advertisement bytes. */
    public byte[] getScanRecord() {
        return scanRecord;
    }

    public BleScanRecord getBleScanRecord() {
        return bleScanRecord;
    }
}
