// Stand-in for the BLE library's association procedure a plug-in supplies.
package com.philips.pins.shinelib;

public interface SHNAssociationProcedurePlugin {

    interface SHNAssociationProcedureListener {
        void onStopScanRequest();

        void onAssociationSuccess(SHNDevice shnDevice);

        void onAssociationFailed(SHNDevice shnDevice, SHNResult result);
    }

    SHNResult start();

    void stop();

    boolean getShouldScan();

    void deviceDiscovered(SHNDevice shnDevice, SHNDeviceFoundInfo shnDeviceFoundInfo);

    void scannerTimeout();

    void setShnAssociationProcedureListener(SHNAssociationProcedureListener shnAssociationProcedureListener);
}
