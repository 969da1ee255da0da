// Stand-in for the BLE library's storage factory: one SharedPreferences file per device address.
package com.philips.pins.shinelib.utility;

import android.content.Context;

import com.philips.pins.shinelib.SHNDevice;

public class PersistentStorageFactory {
    private static final String DEVICE_STORAGE_PREFIX = "SHNDevice_";

    private final Context context;

    public PersistentStorageFactory(Context context) {
        this.context = context;
    }

    public PersistentStorage getPersistentStorageForDevice(SHNDevice shnDevice) {
        return new PersistentStorage(context.getSharedPreferences(DEVICE_STORAGE_PREFIX + shnDevice.getAddress(), Context.MODE_PRIVATE));
    }
}
