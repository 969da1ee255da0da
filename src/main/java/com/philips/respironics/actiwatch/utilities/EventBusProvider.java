/*
 * Holds one process-wide Otto bus whose post always delivers on the main thread. A post made on
 * the main looper delivers at once, before post returns. A post from any other thread is queued to
 * a main-looper Handler and delivered later, in the order it was queued.
 */
package com.philips.respironics.actiwatch.utilities;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app's one event bus. Subscribers touch views, so events posted from a background thread
 * (sync service, DB tasks, network callbacks) are handed to the main thread before delivery.
 */
public class EventBusProvider {

    private static final Bus BUS = new MainThreadBus();

    public static Bus getBus() {
        return BUS;
    }

    private static class MainThreadBus extends Bus {

        private final Handler mMainHandler = new Handler(Looper.getMainLooper());

        MainThreadBus() {
            // ThreadEnforcer.ANY turns off Otto's own thread check, because post itself moves
            // delivery to the main thread. Register and unregister are not checked either.
            super(ThreadEnforcer.ANY);
        }

        @Override
        public void post(final Object event) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.post(event);
            } else {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MainThreadBus.super.post(event);
                    }
                });
            }
        }
    }
}
