/*
 * Runs a continuous Bluetooth scan for watches through the SHN library and passes each match to a
 * listener. The single shared instance starts a 15-second scan that reports duplicates, and each
 * time a timed scan ends the scanner listener restarts it unless stopScanningActiwatches has set
 * the shared mStopScanning flag. Each found device whose type name matches ACTIWATCH_DEVICE_TYPE
 * is wrapped in an AWScannedDevice, together with the advertisement state read from its
 * manufacturer-specific data, and handed to the caller's IAWScanListener. When SHNCentralProvider
 * has no SHNCentral, starting and stopping both do nothing and the listener is never called.
 */
package com.philips.respironics.actiwatch.awshinelib;

import com.philips.pins.shinelib.SHNCentral;
import com.philips.pins.shinelib.SHNDevice;
import com.philips.pins.shinelib.SHNDeviceFoundInfo;
import com.philips.pins.shinelib.SHNDeviceScanner;
import com.philips.pins.shinepluginmoonshinelib.MoonshineManufacturerData;
import com.philips.pins.shinepluginmoonshinelib.datatypes.AdvertisementState;
import com.philips.respironics.actiwatch.utilities.CommonUtils;

class AWScanner {
    /**
     * Devices are kept only when getDeviceTypeName equals this string exactly, case included.
     */
    static final String ACTIWATCH_DEVICE_TYPE = "Moonlight";
    /**
     * Length of one scan window; because the scan restarts when a window ends, this sets how often
     * scanStopped fires, not how long scanning lasts in total.
     */
    private static final long SCAN_TIME_IN_MILLIS = 15000;

    private static AWScanner sAWScanner;
    private boolean mStopScanning = false;

    private AWScanner() {}

    /**
     * Created lazily without synchronization; every caller gets the same instance, so
     * mStopScanning is shared by all callers of scanActiwatches and stopScanningActiwatches.
     */
    static AWScanner getInstance() {
        if (sAWScanner == null) {
            sAWScanner = new AWScanner();
        }
        return sAWScanner;
    }

    void scanActiwatches(final IAWScanListener actiwatchScanListener) {
        // Cleared on every start, so a scan begun after an earlier stop keeps restarting.
        mStopScanning = false;
        CommonUtils.logDebug("SCAN STARTED");

        SHNCentral shnCentral = SHNCentralProvider.getInstance().getSHNCentral();
        if(shnCentral != null) {
            final SHNDeviceScanner scanner = shnCentral.getShnDeviceScanner();
            // DuplicatesAllowed lets one watch be reported many times in a window, so the listener
            // may receive several AWScannedDevice objects for the same device, each with the
            // advertisement state from that report.
            scanner.startScanning(new SHNDeviceScanner.SHNDeviceScannerListener() {
                @Override
                public void deviceFound(SHNDeviceScanner shnDeviceScanner, SHNDeviceFoundInfo shnDeviceFoundInfo) {
                    SHNDevice shnDevice = shnDeviceFoundInfo.getShnDevice();

                    CommonUtils.logDebugForScan("DEVICE FOUND============================= : " + shnDeviceFoundInfo.getShnDevice());
                    CommonUtils.logDebugForScan("DEVICE NAME IN DEVICE FOUND INFO : " + shnDeviceFoundInfo.getDeviceName());
                    CommonUtils.logDebugForScan("DEVICE NAME IN SHNDEVICE : " + shnDevice.getName());
                    CommonUtils.logDebugForScan("DEVICE ADDRESS : " + shnDevice.getAddress());
                    CommonUtils.logDebugForScan("DEVICE TYPE NAME : " + shnDevice.getDeviceTypeName());
                    CommonUtils.logDebugForScan("DEVICE STATE : " + shnDevice.getState());

                    // Devices of any other type are only logged and are not passed to the
                    // listener.
                    if(shnDevice.getDeviceTypeName().equals(ACTIWATCH_DEVICE_TYPE)) {
                        CommonUtils.logDebugForScan("IS ACTIWATCH !!!!!!!!!!!!!!!!");
                        AdvertisementState advertisementState = getAdvertisementState(shnDeviceFoundInfo);
                        CommonUtils.logDebugForScan("ADVERTISEMENT STATE : " + advertisementState);
                        AWScannedDevice awScannedDevice = new AWScannedDevice(shnDevice, advertisementState);
                        actiwatchScanListener.deviceFound(awScannedDevice);
                    }
                }

                @Override
                public void scanStopped(SHNDeviceScanner shnDeviceScanner) {
                    CommonUtils.logDebug("SCAN STOPPED CALLED");
                    // Keep restarting the timed scan until stopScanningActiwatches() is called
                    if (!mStopScanning) {
                        CommonUtils.logDebug("BUT CONTINUE SCANNING");
                        // Passes this same listener, so every restarted window keeps filtering
                        // devices and reporting to the same IAWScanListener.
                        scanner.startScanning(this, SHNDeviceScanner.ScannerSettingDuplicates.DuplicatesAllowed, SCAN_TIME_IN_MILLIS);
                    } else {
                        CommonUtils.logDebug("SCAN ACTUALLY STOPPED");
                    }
                }
            }, SHNDeviceScanner.ScannerSettingDuplicates.DuplicatesAllowed, SCAN_TIME_IN_MILLIS);
        }
    }

    private AdvertisementState getAdvertisementState(SHNDeviceFoundInfo shnDeviceFoundInfo) {
        // Stays UNKNOWN when the scan record has no, or too short, manufacturer-specific data.
        AdvertisementState advertisementState = AdvertisementState.UNKNOWN;
        byte[] manufacturerSpecificData = shnDeviceFoundInfo.getBleScanRecord().getManufacturerSpecificData();

        if (manufacturerSpecificData != null && manufacturerSpecificData.length >= 3) {
            MoonshineManufacturerData moonshineManufacturerData = new MoonshineManufacturerData(manufacturerSpecificData);
            advertisementState = moonshineManufacturerData.getAdvertisementState();
        }
        return advertisementState;
    }

    void stopScanningActiwatches() {
        // Setting the flag before stopScanning means any scanStopped callback that follows finds
        // it true and does not start a new window.
        mStopScanning = true;
        SHNCentral shnCentral = SHNCentralProvider.getInstance().getSHNCentral();
        if(shnCentral != null) {
            shnCentral.getShnDeviceScanner().stopScanning();
        }
    }
}
