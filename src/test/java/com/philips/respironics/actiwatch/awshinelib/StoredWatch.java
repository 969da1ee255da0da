/*
 * Writes a paired watch's address, pairing time, name and serial number into AWPreferenceManager,
 * then has the AWManager singleton set up the paired device. The battery level is written on its
 * own, so a test can set it with or without pairing.
 */
package com.philips.respironics.actiwatch.awshinelib;

import android.content.Context;

import com.philips.respironics.actiwatch.utilities.DateUtils;

/**
 * Stores a paired watch's details where pairing and the sync's battery read put them, for tests
 * that start past pairing.
 */
public final class StoredWatch {

    private StoredWatch() {
    }

    public static void pair(Context context, String address, String name, String serialNumber) {
        AWPreferenceManager preferences = new AWPreferenceManager(context);
        preferences.setPersistentMacAddress(address);
        // The pairing time is the current local time passed through convertLocalTimestampToUTC and
        // stored in milliseconds.
        preferences.setWatchPairedTimestamp(DateUtils.convertLocalTimestampToUTC(DateUtils.getCurrentTimestamp()).getTime());
        preferences.setPersistentName(name);
        preferences.setPersistentSerialNumber(serialNumber);
        AWManager.getInstance().initPairedDevice(context);
    }

    public static void batteryLevel(Context context, int level) {
        new AWPreferenceManager(context).setPersistentBatteryLevel(level);
    }
}
