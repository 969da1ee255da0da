package com.philips.pins.shinepluginmoonshinelib.helper;

import com.philips.pins.packetcommunication.LogStore;
import com.philips.pins.shinelib.utility.PersistentStorage;
import com.philips.pins.shinepluginmoonshinelib.capabilities.logsynchronization.SHNCapabilityLogSynchronizationMoonshine;

/**
 * Keeps the last sync token for each log store, as one sequence-number key and one timestamp key
 * per store.
 */
public class MoonshinePreferenceWrapper {

    public static final String LAST_SYNC_MEASUREMENT_STORE_TOKEN_VALUE_KEY = "LAST_SYNC_MEASUREMENT_STORE_TOKEN_VALUE_KEY";
    public static final String LAST_SYNC_MEASUREMENT_STORE_TOKEN_DATE_KEY = "LAST_SYNC_MEASUREMENT_STORE_TOKEN_DATE_KEY";
    public static final String LAST_SYNC_DEVICE_STORE_TOKEN_VALUE_KEY = "LAST_SYNC_DEVICE_STORE_TOKEN_VALUE_KEY";
    public static final String LAST_SYNC_DEVICE_STORE_TOKEN_DATE_KEY = "LAST_SYNC_DEVICE_STORE_TOKEN_DATE_KEY";

    private PersistentStorage devicePersistentStorage;

    /**
     * Creates a MoonshinePreferenceWrapper. With persistent storage.
     *
     * @param persistentStorage PersistentStorage interface for storing the token
     */
    public MoonshinePreferenceWrapper(PersistentStorage persistentStorage) {
        this.devicePersistentStorage = persistentStorage;
    }

    /**
     * Store a SyncToken in device PersistentStorage
     *
     * @param syncStore token log
     * @param syncToken SynchToken object containing last log token information
     */
    public synchronized void storeLastSyncTokenValue(LogStore syncStore, SHNCapabilityLogSynchronizationMoonshine.SyncToken syncToken) {
        switch (syncStore) {
            case measurement: {
                putIntValue(LAST_SYNC_MEASUREMENT_STORE_TOKEN_VALUE_KEY, syncToken.lastSequenceNr);
                putIntValue(LAST_SYNC_MEASUREMENT_STORE_TOKEN_DATE_KEY, syncToken.timestamp);
                break;
            }
            case device: {
                putIntValue(LAST_SYNC_DEVICE_STORE_TOKEN_VALUE_KEY, syncToken.lastSequenceNr);
                putIntValue(LAST_SYNC_DEVICE_STORE_TOKEN_DATE_KEY, syncToken.timestamp);
                break;
            }
            default:
                // Only measurement and device stores are kept; for any other store nothing is
                // written.
                throw new UnsupportedOperationException("Log store type not supported");
        }

    }

    /**
     * Read a SyncToken from storage, if not available a default synctoken will be returned
     *
     * @param syncStore token store
     * @return possibly a stored SyncToken
     */
    public synchronized SHNCapabilityLogSynchronizationMoonshine.SyncToken readLastSyncTokenValue(LogStore syncStore) {
        SHNCapabilityLogSynchronizationMoonshine.SyncToken syncToken;
        switch (syncStore) {
            case measurement: {
                // A store that was never written reads as 0 for both fields, the same token the
                // default case returns.
                int timestamp = this.devicePersistentStorage.getInt(LAST_SYNC_MEASUREMENT_STORE_TOKEN_DATE_KEY, 0);
                int lastSequenceNr = this.devicePersistentStorage.getInt(LAST_SYNC_MEASUREMENT_STORE_TOKEN_VALUE_KEY, 0);
                syncToken = new SHNCapabilityLogSynchronizationMoonshine.SyncToken(lastSequenceNr, timestamp);
                break;
            }
            case device: {
                int timestamp = this.devicePersistentStorage.getInt(LAST_SYNC_DEVICE_STORE_TOKEN_DATE_KEY, 0);
                int lastSequenceNr = this.devicePersistentStorage.getInt(LAST_SYNC_DEVICE_STORE_TOKEN_VALUE_KEY, 0);
                syncToken = new SHNCapabilityLogSynchronizationMoonshine.SyncToken(lastSequenceNr, timestamp);
                break;
            }
            default:
                // Unlike storeLastSyncTokenValue, an unsupported store does not throw here; it
                // yields a zero token.
                syncToken = new SHNCapabilityLogSynchronizationMoonshine.SyncToken(0, 0);
                break;
        }

        return syncToken;
    }

    /**
     * Put int value at the given key in persistent storage
     *
     * @param key   key
     * @param value int value
     */
    private void putIntValue(String key, int value) {
        this.devicePersistentStorage.put(key, value);
    }
}
