// Stand-in for the BLE library's scanner: timed scans for the registered device definitions.
package com.philips.pins.shinelib;

import java.util.ArrayList;

public class SHNDeviceScanner {

    public interface SHNDeviceScannerListener {
        void deviceFound(SHNDeviceScanner shnDeviceScanner, SHNDeviceFoundInfo shnDeviceFoundInfo);

        void scanStopped(SHNDeviceScanner shnDeviceScanner);
    }

    /**
     * Only DuplicatesAllowed exists in this stub; the library also offers a setting that reports
     * each device once.
     */
    public enum ScannerSettingDuplicates {
        DuplicatesAllowed
    }

    private final SHNCentral shnCentral;
    private final SHNDeviceScannerInternal shnDeviceScannerInternal;
    private SHNInternalScanRequest scanRequest;

    SHNDeviceScanner(SHNCentral shnCentral) {
        this.shnCentral = shnCentral;
        this.shnDeviceScannerInternal = new SHNDeviceScannerInternal(shnCentral, this);
    }

    /**
     * Reports the devices in range that a registered definition matches, until stopScanningAfterMS
     * has passed or stopScanning is called; then scanStopped. A scan still running is replaced
     * without a scanStopped.
     */
    public boolean startScanning(final SHNDeviceScannerListener shnDeviceScannerListener, ScannerSettingDuplicates scannerSettingDuplicates, long stopScanningAfterMS) {
        if (scanRequest != null) {
            shnDeviceScannerInternal.cancel(scanRequest);
        }
        final SHNInternalScanRequest request = new SHNInternalScanRequest(new ArrayList<>(shnCentral.getRegisteredDeviceDefinitions()), null, false, (int) stopScanningAfterMS,
                new SHNDeviceScannerListener() {
                    @Override
                    public void deviceFound(SHNDeviceScanner shnDeviceScanner, SHNDeviceFoundInfo shnDeviceFoundInfo) {
                        shnDeviceScannerListener.deviceFound(shnDeviceScanner, shnDeviceFoundInfo);
                    }

                    @Override
                    public void scanStopped(SHNDeviceScanner shnDeviceScanner) {
                        // Cleared first, so the listener may start the next scan from here.
                        if (scanRequest != null && scanRequest.shnDeviceScannerListener == this) {
                            scanRequest = null;
                        }
                        shnDeviceScannerListener.scanStopped(shnDeviceScanner);
                    }
                });
        request.duplicatesAllowed = scannerSettingDuplicates == ScannerSettingDuplicates.DuplicatesAllowed;
        scanRequest = request;
        shnDeviceScannerInternal.startScanning(request);
        // This stub always returns true, while the library's boolean result tells whether the scan
        // could start.
        return true;
    }

    public void stopScanning() {
        if (scanRequest != null) {
            shnDeviceScannerInternal.stopScanning(scanRequest);
        }
    }

    public SHNDeviceScannerInternal getShnDeviceScannerInternal() {
        return shnDeviceScannerInternal;
    }
}
