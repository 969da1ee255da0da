// Stand-in for the BLE library's device association: keeps the removed-device listeners plug-ins add.
package com.philips.pins.shinelib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SHNDeviceAssociation {

    public interface DeviceRemovedListener {
        void onAssociatedDeviceRemoved(SHNDevice shnDevice);
    }

    private final List<DeviceRemovedListener> deviceRemovedListeners = new CopyOnWriteArrayList<>();

    public void addDeviceRemovedListeners(DeviceRemovedListener deviceRemovedListener) {
        // Listeners are only stored here and never called, unlike the library, which calls them
        // when an associated device is removed.
        deviceRemovedListeners.add(deviceRemovedListener);
    }
}
