/*
 * Abstract base that tells the framework how to recognize and build this device family. Devices
 * are matched by comparing the advertised local name with the name each subclass supplies, and the
 * streaming service UUID is reported as the primary service. One device definition is created
 * lazily per info instance. Association injection is allowed only for bonded wrapped devices.
 */
package com.philips.pins.shinepluginmoonshinelib;

import android.bluetooth.BluetoothDevice;

import com.philips.pins.shinelib.SHNAssociationInjectionResultListener;
import com.philips.pins.shinelib.SHNAssociationProcedurePlugin;
import com.philips.pins.shinelib.SHNCentral;
import com.philips.pins.shinelib.SHNDevice;
import com.philips.pins.shinelib.SHNDeviceDefinitionInfo;
import com.philips.pins.shinelib.SHNResult;
import com.philips.pins.shinelib.services.SHNServiceMoonshineStreaming;
import com.philips.pins.shinelib.utility.BleScanRecord;
import com.philips.pins.shinelib.wrappers.SHNDeviceWrapper;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public abstract class SHNMoonshineDeviceDefinitionInfo implements SHNDeviceDefinitionInfo {
    /**
     * Built on the first call and then returned as the same set instance each time.
     */
    private Set<UUID> primaryServiceUUIDs;
    private SHNMoonshineDeviceDefinition shnMoonshineDeviceDefinition;

    @Override
    public Set<UUID> getPrimaryServiceUUIDs() {
        if (primaryServiceUUIDs == null) {
            primaryServiceUUIDs = new HashSet<>();
            primaryServiceUUIDs.add(SHNServiceMoonshineStreaming.SERVICE_UUID);
        }
        return primaryServiceUUIDs;
    }

    @Override
    public SHNAssociationProcedurePlugin createSHNAssociationProcedure(SHNCentral shnCentral, SHNAssociationProcedurePlugin.SHNAssociationProcedureListener shnAssociationProcedureListener) {
        // Each call creates a new procedure that runs on the central's internal handler.
        return SHNAssociationProcedureMoonshine.createNewInstance(shnCentral.getInternalHandler(), shnAssociationProcedureListener);
    }

    @Override
    public SHNDeviceDefinition getSHNDeviceDefinition() {
        // Created lazily, so one definition instance is shared by all devices this info creates.
        if (shnMoonshineDeviceDefinition == null) {
            shnMoonshineDeviceDefinition = new SHNMoonshineDeviceDefinition();
        }
        return shnMoonshineDeviceDefinition;
    }

    @Override
    public boolean matchesOnAdvertisedData(BluetoothDevice bluetoothDevice, BleScanRecord bleScanRecord, int rssi) {
        // Returns false for a missing scan record or a missing local name. Otherwise the match is
        // an exact, case-sensitive comparison with the subclass's name.
        return bleScanRecord != null && bleScanRecord.getLocalName() != null && bleScanRecord.getLocalName().equals(getDeviceLocalName());
    }

    @Override
    public boolean useAdvertisedDataMatcher() {
        return true;
    }

    @Override
    public void deviceAssociationInjectionAllowedCallback(SHNDevice shnDevice, SHNAssociationInjectionResultListener shnAssociationInjectionResultListener) {
        // A device that is not a wrapper, or a wrapper that is not bonded, is denied with
        // SHNErrorPluginDenied.
        if (shnDevice instanceof SHNDeviceWrapper && ((SHNDeviceWrapper) shnDevice).isBonded()) {
            shnAssociationInjectionResultListener.onActionCompleted(0, SHNResult.SHNOk);
        } else {
            shnAssociationInjectionResultListener.onActionCompleted(1, SHNResult.SHNErrorPluginDenied);
        }
    }

    /**
     * Subclasses supply the advertised name that matchesOnAdvertisedData compares against.
     */
    public abstract String getDeviceLocalName();
}
