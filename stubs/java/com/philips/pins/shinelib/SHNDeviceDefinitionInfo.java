// Stand-in for the BLE library's device definition a plug-in registers.
package com.philips.pins.shinelib;

import android.bluetooth.BluetoothDevice;

import com.philips.pins.shinelib.utility.BleScanRecord;

import java.util.Set;
import java.util.UUID;

public interface SHNDeviceDefinitionInfo {

    interface SHNDeviceDefinition {
        SHNDevice createDeviceFromDeviceAddress(String deviceAddress, SHNDeviceDefinitionInfo shnDeviceDefinitionInfo, SHNCentral shnCentral);
    }

    String getDeviceTypeName();

    Set<UUID> getPrimaryServiceUUIDs();

    SHNAssociationProcedurePlugin createSHNAssociationProcedure(SHNCentral central, SHNAssociationProcedurePlugin.SHNAssociationProcedureListener shnAssociationProcedureListener);

    SHNDeviceDefinition getSHNDeviceDefinition();

    boolean matchesOnAdvertisedData(BluetoothDevice bluetoothDevice, BleScanRecord bleScanRecord, int rssi);

    boolean useAdvertisedDataMatcher();

    void deviceAssociationInjectionAllowedCallback(SHNDevice shnDevice, SHNAssociationInjectionResultListener shnAssociationInjectionResultListener);
}
