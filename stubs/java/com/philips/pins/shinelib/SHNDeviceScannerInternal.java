// Stand-in for the BLE library's scan engine: the simulated radio sees the devices in watchsim.BleAir.
package com.philips.pins.shinelib;

import android.os.Handler;

import com.philips.pins.shinelib.utility.BleScanRecord;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import watchsim.BleAir;
import watchsim.BlePeripheral;

/**
 * Runs the scan requests on the central's internal handler. Devices in range advertise once per
 * ADVERTISING_INTERVAL_MS; a request hears a device again only when it allows duplicates.
 */
public class SHNDeviceScannerInternal {
    static final long ADVERTISING_INTERVAL_MS = 1000;
    /** The simulated radio has no signal strength; matchers get that of a device close by. */
    private static final int RSSI = -60;

    private final SHNCentral shnCentral;
    private final SHNDeviceScanner shnDeviceScanner;
    private final Handler handler;
    private final Map<SHNInternalScanRequest, Scan> scans = new HashMap<>();

    SHNDeviceScannerInternal(SHNCentral shnCentral, SHNDeviceScanner shnDeviceScanner) {
        this.shnCentral = shnCentral;
        this.shnDeviceScanner = shnDeviceScanner;
        this.handler = shnCentral.getInternalHandler();
    }

    public void startScanning(SHNInternalScanRequest shnInternalScanRequest) {
        if (!scans.containsKey(shnInternalScanRequest)) {
            Scan scan = new Scan(shnInternalScanRequest);
            scans.put(shnInternalScanRequest, scan);
            scan.start();
        }
    }

    /** Ends the request's scan; its listener hears scanStopped. */
    public void stopScanning(SHNInternalScanRequest shnInternalScanRequest) {
        if (cancel(shnInternalScanRequest)) {
            shnInternalScanRequest.shnDeviceScannerListener.scanStopped(shnDeviceScanner);
        }
    }

    /** Ends the request's scan without telling its listener; false if it was not running. */
    boolean cancel(SHNInternalScanRequest shnInternalScanRequest) {
        Scan scan = scans.remove(shnInternalScanRequest);
        if (scan == null) {
            return false;
        }
        handler.removeCallbacks(scan.advertisingRound);
        handler.removeCallbacks(scan.timeout);
        return true;
    }

    private class Scan {
        private final SHNInternalScanRequest request;
        private final Set<String> reportedAddresses = new HashSet<>();

        private final Runnable advertisingRound = new Runnable() {
            @Override
            public void run() {
                reportDevicesInRange();
                if (scans.get(request) == Scan.this) {
                    handler.postDelayed(this, ADVERTISING_INTERVAL_MS);
                }
            }
        };

        private final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                stopScanning(request);
            }
        };

        Scan(SHNInternalScanRequest request) {
            this.request = request;
        }

        void start() {
            handler.post(advertisingRound);
            handler.postDelayed(timeout, request.timeoutMs);
        }

        private void reportDevicesInRange() {
            for (BlePeripheral peripheral : BleAir.inRange()) {
                String address = peripheral.getAddress().toUpperCase();
                if (!isAddressRequested(address) || (!request.duplicatesAllowed && reportedAddresses.contains(address))) {
                    continue;
                }
                byte[] scanRecord = peripheral.getScanRecord();
                SHNDevice shnDevice = createMatchingDevice(address, BleScanRecord.createNewInstance(scanRecord));
                if (shnDevice != null) {
                    reportedAddresses.add(address);
                    request.shnDeviceScannerListener.deviceFound(shnDeviceScanner, new SHNDeviceFoundInfo(shnDevice, peripheral.getName(), scanRecord));
                    // The listener may have stopped this scan.
                    if (scans.get(request) != this) {
                        return;
                    }
                }
            }
        }

        private boolean isAddressRequested(String address) {
            if (request.deviceAddresses == null) {
                return true;
            }
            for (String requestedAddress : request.deviceAddresses) {
                if (address.equalsIgnoreCase(requestedAddress)) {
                    return true;
                }
            }
            return false;
        }

        /** The device as the first definition that matches the advertisement makes it, or null. */
        private SHNDevice createMatchingDevice(String address, BleScanRecord bleScanRecord) {
            for (SHNDeviceDefinitionInfo shnDeviceDefinitionInfo : request.deviceDefinitions) {
                if (shnDeviceDefinitionInfo.useAdvertisedDataMatcher()
                        && shnDeviceDefinitionInfo.matchesOnAdvertisedData(shnCentral.getBTDevice(address), bleScanRecord, RSSI)) {
                    return shnCentral.createSHNDeviceForAddressAndDefinition(address, shnDeviceDefinitionInfo);
                }
            }
            return null;
        }
    }
}
