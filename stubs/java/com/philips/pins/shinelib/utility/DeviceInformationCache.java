// Stand-in for the BLE library's cache of device information values with the time they were read.
package com.philips.pins.shinelib.utility;

import com.philips.pins.shinelib.capabilities.SHNCapabilityDeviceInformation.SHNDeviceInformationType;

import java.util.Date;

public class DeviceInformationCache {
    private static final String KEY_PREFIX = "DeviceInformationCache.";
    private static final String DATE_SUFFIX = ".date";

    private final PersistentStorage persistentStorage;

    public DeviceInformationCache(PersistentStorage persistentStorage) {
        this.persistentStorage = persistentStorage;
    }

    public void save(SHNDeviceInformationType type, String value, Date date) {
        persistentStorage.put(KEY_PREFIX + type.name(), value);
        persistentStorage.put(KEY_PREFIX + type.name() + DATE_SUFFIX, date.getTime());
    }

    /** The last value read, or null. */
    public String getValue(SHNDeviceInformationType type) {
        return persistentStorage.get(KEY_PREFIX + type.name());
    }

    public Date getDate(SHNDeviceInformationType type) {
        Long time = persistentStorage.get(KEY_PREFIX + type.name() + DATE_SUFFIX);
        return time == null ? null : new Date(time);
    }
}
