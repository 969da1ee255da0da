// Stand-in for the BLE library's streaming service: carries the protocol's reports over the device's link.
package com.philips.pins.shinelib.services;

import watchsim.BlePeripheral;

import java.util.UUID;

public class SHNServiceMoonshineStreaming extends SHNService {
    public static final UUID SERVICE_UUID = UUID.fromString("aa3a7d50-21d6-45b9-8033-c5dc5895bb80");

    public interface SHNServiceMoonshineStreamingListener {
        void onServiceAvailable();

        void onServiceUnavailable();

        void onReportReceived(byte[] report);
    }

    private SHNServiceMoonshineStreamingListener shnServiceMoonshineStreamingListener;

    public void setShnServiceMoonshineStreamingListener(SHNServiceMoonshineStreamingListener shnServiceMoonshineStreamingListener) {
        this.shnServiceMoonshineStreamingListener = shnServiceMoonshineStreamingListener;
    }

    @Override
    public void onLinkUp() {
        if (shnServiceMoonshineStreamingListener != null) {
            shnServiceMoonshineStreamingListener.onServiceAvailable();
        }
    }

    @Override
    public void onLinkDown() {
        if (shnServiceMoonshineStreamingListener != null) {
            shnServiceMoonshineStreamingListener.onServiceUnavailable();
        }
    }

    /** A report from the device. */
    public void onReportReceived(byte[] report) {
        if (shnServiceMoonshineStreamingListener != null) {
            shnServiceMoonshineStreamingListener.onReportReceived(report);
        }
    }

    /** Writes one report to the device; without an open link it is dropped. */
    public void sendData(byte[] report) {
        BlePeripheral peripheral = shnDevice.getLinkedPeripheral();
        if (peripheral != null) {
            peripheral.receiveFromPhone(report);
        }
    }

    /** The protocol on top is ready, so the device is. */
    public void transitionToReady() {
        shnDevice.onProtocolReady();
    }
}
