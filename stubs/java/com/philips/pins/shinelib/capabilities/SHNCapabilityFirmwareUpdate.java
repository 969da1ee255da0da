// Stand-in for the BLE library's firmware update capability.
package com.philips.pins.shinelib.capabilities;

import com.philips.pins.shinelib.SHNCapability;
import com.philips.pins.shinelib.SHNFirmwareInfoResultListener;
import com.philips.pins.shinelib.SHNResult;

public interface SHNCapabilityFirmwareUpdate extends SHNCapability {

    enum SHNFirmwareUpdateState {
        SHNFirmwareUpdateStateIdle, SHNFirmwareUpdateStatePreparing, SHNFirmwareUpdateStateUploading, SHNFirmwareUpdateStateVerifying, SHNFirmwareUpdateStateDeploying
    }

    interface SHNCapabilityFirmwareUpdateListener {
        void onStateChanged(SHNCapabilityFirmwareUpdate shnCapabilityFirmwareUpdate);

        void onProgressUpdate(SHNCapabilityFirmwareUpdate shnCapabilityFirmwareUpdate, float progress);

        void onUploadFailed(SHNCapabilityFirmwareUpdate shnCapabilityFirmwareUpdate, SHNResult shnResult);

        void onUploadFinished(SHNCapabilityFirmwareUpdate shnCapabilityFirmwareUpdate);

        void onDeployFailed(SHNCapabilityFirmwareUpdate shnCapabilityFirmwareUpdate, SHNResult shnResult);

        void onDeployFinished(SHNCapabilityFirmwareUpdate shnCapabilityFirmwareUpdate, SHNResult shnResult);
    }

    void uploadFirmware(byte[] firmwareData);

    void abortFirmwareUpload();

    void deployFirmware();

    void getUploadedFirmwareInfo(SHNFirmwareInfoResultListener listener);

    boolean supportsUploadWithoutDeploy();

    void setSHNCapabilityFirmwareUpdateListener(SHNCapabilityFirmwareUpdateListener listener);

    SHNFirmwareUpdateState getState();
}
