// Stand-in for the BLE library's one-shot timer, run on the main looper like the library's callbacks.
package com.philips.pins.shinelib.framework;

import android.os.Handler;
import android.os.Looper;

public class Timer {
    private final Handler handler;
    private final Runnable runnable;
    private final long timeoutMs;

    private Timer(Handler handler, final Runnable task, long timeoutMs) {
        this.handler = handler;
        // A runnable of its own, so stopping this timer never cancels another that runs the same task.
        this.runnable = new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        };
        this.timeoutMs = timeoutMs;
    }

    public static Timer createTimer(Runnable runnable, long timeoutMs) {
        return new Timer(new Handler(Looper.getMainLooper()), runnable, timeoutMs);
    }

    /** Cancels a pending run, then schedules one run after the timeout. */
    public void restart() {
        stop();
        handler.postDelayed(runnable, timeoutMs);
    }

    public void stop() {
        handler.removeCallbacks(runnable);
    }
}
