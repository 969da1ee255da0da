// Stand-in for the BLE library's device interface.
package com.philips.pins.shinelib;

import java.util.Set;

public interface SHNDevice {

    enum State {
        Disconnected, Connecting, Connected, Disconnecting
    }

    interface SHNDeviceListener {
        void onStateUpdated(SHNDevice shnDevice);

        void onFailedToConnect(SHNDevice shnDevice, SHNResult result);

        void onReadRSSI(int rssi);
    }

    State getState();

    String getAddress();

    String getName();

    String getDeviceTypeName();

    void connect();

    void connect(long connectTimeOut);

    void disconnect();

    void registerSHNDeviceListener(SHNDeviceListener shnDeviceListener);

    void unregisterSHNDeviceListener(SHNDeviceListener shnDeviceListener);

    SHNCapability getCapabilityForType(SHNCapabilityType type);

    Set<SHNCapabilityType> getSupportedCapabilityTypes();
}
