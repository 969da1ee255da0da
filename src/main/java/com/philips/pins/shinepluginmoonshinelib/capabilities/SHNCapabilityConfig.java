/*
 * Base for config capabilities backed by PersistentStorage. It notifies one update listener and
 * offers helpers that answer result listeners from stored values and reconcile device-reported
 * values with stored ones.
 */
package com.philips.pins.shinepluginmoonshinelib.capabilities;

import com.philips.pins.shinelib.ResultListener;
import com.philips.pins.shinelib.SHNResult;
import com.philips.pins.shinelib.utility.PersistentStorage;
import com.philips.pins.shinelib.utility.SHNLogger;

public abstract class SHNCapabilityConfig implements ConfigCapability {

    private static final String TAG = "SHNCapabilityConfig";

    private UpdatedListener listener;

    protected final PersistentStorage persistentStorage;

    public SHNCapabilityConfig(PersistentStorage persistentStorage) {
        this.persistentStorage = persistentStorage;
    }

    @Override
    public void setUpdateListener(UpdatedListener updateListener) {
        this.listener = updateListener;
    }

    protected void informUpdateListener() {
        if (null != listener) {
            SHNLogger.d(TAG, "informUpdateListener " );
            listener.onUpdate();
        }
    }

    protected <T> void informResultListener(ResultListener<T> listener, final String persistedKey) {
        informResultListener(listener, persistedKey, null);
    }

    protected  <T> void informResultListener(ResultListener<T> listener, final String persistedKey, T defaultValue) {

        // A stored key is answered with its value and SHNOk. A missing key is answered with
        // defaultValue, which is null in the two-argument form, and SHNErrorInvalidParameter.
        if (persistentStorage.contains(persistedKey)) {
            listener.onActionCompleted(persistentStorage.get(persistedKey), SHNResult.SHNOk);
        } else {
            listener.onActionCompleted(defaultValue, SHNResult.SHNErrorInvalidParameter);
        }
    }

    protected <T> boolean valueChanged(T value, T valueInStorage) {
        boolean rval;

        // The instanceof test is false only when value is null, so null is compared by reference:
        // null against null counts as unchanged, and null against anything else counts as changed.
        if (value instanceof Object) {
            rval = !value.equals(valueInStorage);
        } else {
            rval = (value == valueInStorage) ? false : true;
        }

        return rval;
    }

    protected <T> void putIfNeededOrLogIfDifferent(String key, T value) {

        // The first reported value is stored. Later values never overwrite it and only log a
        // warning when they differ, for example stored 70 and reported 72.
        if (!persistentStorage.contains(key)) {
            persistentStorage.put(key, value);
        } else {
            T persistedValue = persistentStorage.get(key);
            if (valueChanged(persistedValue, value)) {
                SHNLogger.w(TAG, "IConfigEvents returned " + value + " for " + key + ", but locally stored is " + persistedValue);
            }
        }
    }

    public <T> boolean putWhenNotYetPersistedOrLogIfDifferent(String key, T value) {
        SHNLogger.d(TAG, "persisting KEY: " + key + " VALUE: " + value );

        T valueInStorage = persistentStorage.get(key);
        // The new value is written whenever it differs from the stored one, and the method returns
        // true exactly when it writes. With stored 70, a new value of 72 is written and returns
        // true, while a new value of 70 returns false.
        boolean valuePersisted = valueChanged(valueInStorage, value);

        if (valuePersisted) {
            persistentStorage.put(key, value);
        }

        return valuePersisted;
    }

}
