/*
 * Abstract base that keeps a PersistentStorage and offers helpers to compare, store and report
 * values under string keys. Subclasses use these helpers to record values the device reports and
 * to answer listeners from storage. informUpdateListener calls the listener field only when it is
 * non-null.
 */
package com.philips.pins.shinepluginmoonshinelib.capabilities;

import com.philips.pins.shinelib.ResultListener;
import com.philips.pins.shinelib.SHNResult;
import com.philips.pins.shinelib.utility.PersistentStorage;
import com.philips.pins.shinelib.utility.SHNLogger;

public abstract class SHNNotificationMoonlight implements NotificationCapability {
    private static final String TAG = "SHNNotificationMoonlight";
    private NotificationCapability.UpdatedListener listener;
    protected final PersistentStorage persistentStorage;

    public SHNNotificationMoonlight(PersistentStorage persistentStorage) {
        this.persistentStorage = persistentStorage;
    }

    @Override
    public void setUpdateListener(ConfigCapability.UpdatedListener listener) {
    }

    protected void informUpdateListener() {
        if (this.listener != null) {
            SHNLogger.d(TAG, "Notification informUpdateListener ");
            this.listener.onUpdate();
        }
    }

    protected <T> void informResultListener(ResultListener<T> listener, String preferenceKey) {
        informResultListener(listener, preferenceKey, null);
    }

    /**
     * A present key yields the stored value with SHNOk, with an unchecked cast to T. A missing key
     * yields the default (null in the two-argument overload) with SHNErrorInvalidParameter.
     */
    protected <T> void informResultListener(ResultListener<T> listener, String preferenceKey, T defaultValue) {
        if (persistentStorage.contains(preferenceKey)) {
            listener.onActionCompleted((T) persistentStorage.get(preferenceKey), SHNResult.SHNOk);
        } else {
            listener.onActionCompleted(defaultValue, SHNResult.SHNErrorInvalidParameter);
        }
    }

    /**
     * Any non-null stored value matches instanceof Object and is compared with equals. A null
     * stored value falls to a reference check, so null versus null counts as unchanged and null
     * versus anything else as changed.
     */
    protected <T> boolean valueChanged(T storedValue, T newValue) {
        if (storedValue instanceof Object) {
            return !storedValue.equals(newValue);
        } else {
            return storedValue != newValue;
        }
    }

    /**
     * Writes only when the key is absent. A differing value that is already stored is kept, and
     * only a warning is logged.
     */
    protected <T> void putIfNeededOrLogIfDifferent(String preferenceKey, T newValue) {
        if (!persistentStorage.contains(preferenceKey)) {
            persistentStorage.put(preferenceKey, newValue);
        } else {
            T storedValue = (T) persistentStorage.get(preferenceKey);
            if (valueChanged(storedValue, newValue)) {
                SHNLogger.w(TAG, "IConfigEvents returned " + newValue + " for " + preferenceKey + ", but locally stored is " + storedValue);
            }
        }
    }

    /**
     * Writes and returns true whenever valueChanged finds a difference; an equal value leaves
     * storage alone and returns false. For example, storing the same JSON string twice writes it
     * only the first time.
     */
    public <T> boolean putWhenNotYetPersistedOrLogIfDifferent(String preferenceKey, T newValue) {
        SHNLogger.d(TAG, "persisting KEY: " + preferenceKey + " VALUE: " + newValue);
        Object storedValue = persistentStorage.get(preferenceKey);
        if (valueChanged(storedValue, newValue)) {
            persistentStorage.put(preferenceKey, newValue);
            return true;
        }
        return false;
    }
}
