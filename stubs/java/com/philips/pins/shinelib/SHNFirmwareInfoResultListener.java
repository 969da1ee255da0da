// Stand-in for the BLE library's firmware info result callback.
package com.philips.pins.shinelib;

public interface SHNFirmwareInfoResultListener {
    void onActionCompleted(SHNFirmwareInfo shnFirmwareInfo, SHNResult result);
}
