package com.philips.pins.shinepluginmoonshinelib.capabilities;

import com.philips.pins.shinelib.utility.PersistentStorage;
import com.philips.pins.shinelib.utility.SHNLogger;

/**
 *  Utility class for the analysis and notification of changes of the configuration settings.
 *  This class helps to detect and inform only when values change
 */
public abstract class SHNCapabilityNotificationPersistent {
    private static final String TAG = "SHNCapabilityNotificationPersistent";
    protected PersistentStorage persistentStorage;

    /**
     *  A class that can be setup to detect and notify changes in an interface.
     * It has the functionality to detect and inform only when values change.
     *  @param persistentStorage to store changes in values.
     */
    public SHNCapabilityNotificationPersistent(PersistentStorage persistentStorage) {
        this.persistentStorage = persistentStorage;
    }

    /**
     * Detect if there has been mutation in values.
     * The detection is done with object-value and scalar-value.
     * @return true if the passed values differ.
     */
    protected <T> boolean valueChanged(T value1, T value2) {
        // Any non-null value is an Object, so only a null value1 reaches the reference comparison:
        // null versus null counts as unchanged, null versus non-null as changed.
        if(value1 instanceof Object) {
            return !value1.equals(value2);
        } else {
            return value1 != value2;
        }
    }

    /**
     * Stores the value when the key is not yet present; otherwise logs a warning if the stored value differs.
     */
    protected <T> void putIfNeededOrLogIfDifferent(String key, T value) {
        // The first value seen is kept; later differing values are only logged, never written.
        if(!persistentStorage.contains(key)) {
            persistentStorage.put(key, value);
        } else {
            T pStoreValue = persistentStorage.get(key);
            if(valueChanged(pStoreValue, value)) {
                SHNLogger.w(TAG, "IConfigEvents returned " + value + " for " + key + ", but locally stored is " + pStoreValue);
            }
        }
    }

    /**
     * Stores the value in the persistent storage when it differs from the stored one.
     * @return true if the persistent storage has been modified.
     */
    synchronized public <T> boolean putWhenNotYetPersistedOrLogIfDifferent(String key, T value) {
        SHNLogger.d(TAG, "^===Persisted Key: " + key + " VALUE: " + value);
        boolean isChanged = false;
        T pStoreValue = persistentStorage.get(key);
        isChanged = valueChanged(pStoreValue, value);

        if(isChanged) {
            SHNLogger.d(TAG, "^==Changed key : " + key + " VALUE: " + value);
            persistentStorage.put(key, value);
        }
        return isChanged;
    }

    /**
     * Utility method to put objects in the persistent storage.
     * @param key to store list object.
     * @param listObj list objects that will be stored in persistent storage.
     */
    protected <T> void saveListObject(String key, T listObj) {
        // Same rule as putIfNeededOrLogIfDifferent: store on first sight, otherwise only log a
        // mismatch.
        if(!persistentStorage.contains(key)) {
            persistentStorage.put(key, listObj);
        } else {
            T pStoreListObj = persistentStorage.get(key);
            if(valueChanged(pStoreListObj, listObj)) {
                SHNLogger.w(TAG, "IConfigEvents returned " + listObj + " for " + key + ", but locally stored is " + pStoreListObj);
            }
        }
    }
}
