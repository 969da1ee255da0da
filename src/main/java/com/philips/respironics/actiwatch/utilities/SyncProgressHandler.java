/*
 * A process-wide singleton that passes full-sync progress to every registered listener. Each
 * callback is posted to the main thread through a Handler, so setNewProgress can be called from
 * any thread while listeners always run on the UI thread.
 */
package com.philips.respironics.actiwatch.utilities;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;

public class SyncProgressHandler {
    private static SyncProgressHandler sSyncProgressHandler;

    /**
     * Using a HashSet means registering the same listener twice delivers only once. Access to the
     * set is guarded by this object's lock.
     */
    private final HashSet<SyncProgressListener> listeners = new HashSet<>();

    private SyncProgressHandler() {

    }

    /**
     * Lazy creation is synchronized, so two threads calling this at once cannot create two
     * instances.
     */
    public static synchronized SyncProgressHandler getInstance() {
        if (sSyncProgressHandler == null) {
            sSyncProgressHandler = new SyncProgressHandler();
        }
        return sSyncProgressHandler;
    }

    /**
     * The set is walked under the lock, so register and unregister wait until every post is made.
     * Callbacks run later, so a listener removed just after this call can still get the update
     * already posted to it.
     */
    public synchronized void setNewProgress(State state, float progress) {
        for (final SyncProgressListener listener : listeners) {
            Handler mainThread = new Handler(Looper.getMainLooper());
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFullSyncProgressChanged(state, progress);
                }
            });
        }
    }

    public synchronized void registerListener(SyncProgressListener listener) {
        listeners.add(listener);
    }

    public synchronized void unregisterListener(SyncProgressListener listener) {
        listeners.remove(listener);
    }

    public interface SyncProgressListener {
        void onFullSyncProgressChanged(State state, float progress);
    }

    public enum State {
        CONNECTING,
        CONNECTED,
        SYNCING
    }
}
