// Stand-in for the BLE library's central: definitions, scanner, user configuration, storage and devices.
package com.philips.pins.shinelib;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.philips.pins.shinelib.exceptions.SHNBluetoothHardwareUnavailableException;
import com.philips.pins.shinelib.utility.PersistentStorageFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every callback of the stand-in runs on the internal handler, which is the main looper's.
 */
public class SHNCentral {

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /** Fails when the phone has no Bluetooth or it is switched off. */
        public SHNCentral create() throws SHNBluetoothHardwareUnavailableException {
            BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter bluetoothAdapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();
            if (bluetoothAdapter == null) {
                throw new SHNBluetoothHardwareUnavailableException("Bluetooth hardware is not available");
            }
            if (!bluetoothAdapter.isEnabled()) {
                throw new SHNBluetoothHardwareUnavailableException("Bluetooth is switched off");
            }
            return new SHNCentral(context.getApplicationContext(), bluetoothAdapter);
        }
    }

    private final Context applicationContext;
    private final BluetoothAdapter bluetoothAdapter;
    private final Handler internalHandler = new Handler(Looper.getMainLooper());
    private final List<SHNDeviceDefinitionInfo> registeredDeviceDefinitions = new CopyOnWriteArrayList<>();
    private final Map<String, SHNDevice> createdDevices = new HashMap<>();
    private final SHNDeviceScanner shnDeviceScanner;
    private final SHNUserConfigurationImpl shnUserConfiguration;
    private final PersistentStorageFactory persistentStorageFactory;
    private final SHNDeviceAssociation shnDeviceAssociation = new SHNDeviceAssociation();

    private SHNCentral(Context applicationContext, BluetoothAdapter bluetoothAdapter) {
        this.applicationContext = applicationContext;
        this.bluetoothAdapter = bluetoothAdapter;
        this.shnUserConfiguration = new SHNUserConfigurationImpl(applicationContext);
        this.persistentStorageFactory = new PersistentStorageFactory(applicationContext);
        this.shnDeviceScanner = new SHNDeviceScanner(this);
    }

    /** False when a definition with the same device type name is registered already. */
    public boolean registerDeviceDefinition(SHNDeviceDefinitionInfo shnDeviceDefinitionInfo) {
        for (SHNDeviceDefinitionInfo registered : registeredDeviceDefinitions) {
            if (registered.getDeviceTypeName().equals(shnDeviceDefinitionInfo.getDeviceTypeName())) {
                return false;
            }
        }
        registeredDeviceDefinitions.add(shnDeviceDefinitionInfo);
        return true;
    }

    List<SHNDeviceDefinitionInfo> getRegisteredDeviceDefinitions() {
        return registeredDeviceDefinitions;
    }

    /**
     * The definition builds the device once per address and device type; later calls give the
     * same device. An address that is not a valid Bluetooth address raises IllegalArgumentException.
     */
    public synchronized SHNDevice createSHNDeviceForAddressAndDefinition(String deviceAddress, SHNDeviceDefinitionInfo shnDeviceDefinitionInfo) {
        String key = deviceAddress.toUpperCase() + "/" + shnDeviceDefinitionInfo.getDeviceTypeName();
        SHNDevice shnDevice = createdDevices.get(key);
        if (shnDevice == null && shnDeviceDefinitionInfo.getSHNDeviceDefinition() != null) {
            shnDevice = shnDeviceDefinitionInfo.getSHNDeviceDefinition().createDeviceFromDeviceAddress(deviceAddress, shnDeviceDefinitionInfo, this);
            if (shnDevice != null) {
                createdDevices.put(key, shnDevice);
            }
        }
        return shnDevice;
    }

    public BluetoothDevice getBTDevice(String address) {
        return bluetoothAdapter.getRemoteDevice(address);
    }

    public Handler getInternalHandler() {
        return internalHandler;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public SHNDeviceScanner getShnDeviceScanner() {
        return shnDeviceScanner;
    }

    public SHNUserConfiguration getSHNUserConfiguration() {
        return shnUserConfiguration;
    }

    public PersistentStorageFactory getPersistentStorageFactory() {
        return persistentStorageFactory;
    }

    public SHNDeviceAssociation getShnDeviceAssociation() {
        return shnDeviceAssociation;
    }
}
