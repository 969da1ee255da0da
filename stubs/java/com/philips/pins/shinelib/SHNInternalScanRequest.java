// Stand-in for the BLE library's scan request: which definitions and addresses, for how long, and who hears.
package com.philips.pins.shinelib;

import java.util.List;

public class SHNInternalScanRequest {
    final List<SHNDeviceDefinitionInfo> deviceDefinitions;
    final List<String> deviceAddresses;
    final int timeoutMs;
    final SHNDeviceScanner.SHNDeviceScannerListener shnDeviceScannerListener;
    /** Set by SHNDeviceScanner for its own requests; a plug-in's request reports each device once. */
    boolean duplicatesAllowed;

    /** A null address list matches every address; the simulated radio has no aggressive mode. */
    public SHNInternalScanRequest(List<SHNDeviceDefinitionInfo> deviceDefinitions, List<String> deviceAddresses, boolean scanAggressively, int timeoutMs,
                                  SHNDeviceScanner.SHNDeviceScannerListener shnDeviceScannerListener) {
        this.deviceDefinitions = deviceDefinitions;
        this.deviceAddresses = deviceAddresses;
        this.timeoutMs = timeoutMs;
        this.shnDeviceScannerListener = shnDeviceScannerListener;
    }
}
