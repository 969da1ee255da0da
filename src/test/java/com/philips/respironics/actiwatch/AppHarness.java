/*
 * Shared helpers for Robolectric runs of the app. startPhone starts a study server, stores its
 * base URL and resets the network client, marks the keyguard secure and grants fine location.
 * Static fields that keep launcher and manager state from one test to the next are set by
 * reflection. waitFor alternates 10 ms of looper time with 10 ms of real sleep so that work on
 * other threads can land. pairWatch and validateSubject go through the launcher's pair and
 * validate steps in order, each blocking until the next state shows.
 */
package com.philips.respironics.actiwatch;

import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.philips.respironics.actiwatch.activities.LauncherActivity;
import com.philips.respironics.actiwatch.awshinelib.AWManager;
import com.philips.respironics.actiwatch.awshinelib.AWPreferenceManager;
import com.philips.respironics.actiwatch.network.RetrofitClient;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import studyserver.StudyServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests and the start command that run the app share: the phone they run it on, the
 * main looper run while the watch, the server and the storage tasks answer on their own threads,
 * a finger's touch, and the launcher's pair and validate steps.
 */
public final class AppHarness {

    /** The phone's Bluetooth adapter, switched on before the application creates its SHN central. */
    @Implements(BluetoothAdapter.class)
    public static class BluetoothOn extends ShadowBluetoothAdapter {
        public BluetoothOn() {
            // The shadow's constructor sets the state to on, so every adapter made under this
            // shadow reports Bluetooth on from the start.
            setState(BluetoothAdapter.STATE_ON);
        }
    }

    private AppHarness() {
    }

    /**
     * A phone with a screen lock and location granted, and the app pointed at a study-server
     * stand-in started for it.
     */
    public static StudyServer startPhone(Context context) throws IOException {
        StudyServer server = StudyServer.start();
        new AWPreferenceManager(context).setBaseUrl(server.getBaseUrl());
        // Reset after the new base URL is stored.
        RetrofitClient.resetRetrofitClient();
        shadowOf((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return server;
    }

    /**
     * Splash and passcode are shown once per process: marks them as shown already, or not yet.
     */
    public static void splashAndPasscodeShown(boolean shown) {
        // Both flags are set together, so a test either skips both the splash and the passcode
        // check or goes through both.
        setStatic(LauncherActivity.class, "sIsSplashShown", shown);
        setStatic(LauncherActivity.class, "sIsPasscodeChecked", shown);
    }

    /**
     * AWManager is a singleton; each test starts from a fresh process state.
     */
    public static void resetAWManager() {
        // Setting the static field to null drops the instance an earlier test left behind.
        setStatic(AWManager.class, "sAWManager", null);
    }

    public static Fragment currentFragment(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_fragment);
    }

    /**
     * The scan's list once it shows this many watches, laid out as on a screen.
     */
    public static RecyclerView scanned(LauncherActivity launcher, int watches) {
        RecyclerView list = launcher.findViewById(R.id.rc_scanned_devices);
        // Waits for exactly this count, so a list showing more or fewer watches fails once the
        // waitFor rounds run out.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == watches);
        // Measured and laid out by hand at 1000 by 2000 pixels, since nothing lays the list out
        // here; without a layout it has no child views for getChildAt to return.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /**
     * Pairs the one watch the scan lists and waits for the subject form, with the watch's serial
     * number read.
     */
    public static void pairWatch(LauncherActivity launcher) {
        // Touches the pair button of the first row; scanned waits for exactly one watch, so that
        // row is the watch's.
        touch(scanned(launcher, 1).getChildAt(0).findViewById(R.id.btn_pair));
        // Runs the tasks already due on the main looper without moving its clock.
        idle(Duration.ZERO);

        View form = launcher.findViewById(R.id.layout_subject);
        AWPreferenceManager preferences = new AWPreferenceManager(launcher.getApplication());
        // Both must hold within the waitFor limit, otherwise the assertion fails.
        waitFor(() -> form.getVisibility() == View.VISIBLE
                && preferences.getPersistentSerialNumber(AWPreferenceManager.SERIALNUMBER.RAW) != null);
    }

    /**
     * Validates SUBJ-0001 of the server's seed; returns the intent of the main screen the
     * launcher opens.
     */
    public static Intent validateSubject(LauncherActivity launcher) {
        ((EditText) launcher.findViewById(R.id.et_subject_id)).setText("SUBJ-0001");
        ((EditText) launcher.findViewById(R.id.et_dob)).setText("04/15/1980");
        // performClick calls the click listener directly; the pair button needs the touch events
        // of touch instead.
        launcher.findViewById(R.id.btn_validate).performClick();
        // The launcher finishing marks the validation as done.
        waitFor(launcher::isFinishing);
        // Null if the launcher finished without starting an activity.
        return shadowOf(launcher).getNextStartedActivity();
    }

    /**
     * A finger's touch: the pair button reacts to the touch going down.
     */
    public static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        // Down and up share the same down and event times, at (1, 1) in the view's own
        // coordinates, and go straight to the view rather than through its window.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    public static void idle(Duration duration) {
        // Advances the looper's clock by the duration and runs what falls due; Duration.ZERO only
        // runs tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Runs the main looper while the watch, the server and the storage tasks answer on their own
     * threads, for at most 1000 rounds of 10 ms.
     */
    public static void waitFor(BooleanSupplier condition) {
        // 1000 rounds, each with a 10 ms real sleep, give at least 10 s of real time before
        // failing, with no failure message.
        waitFor(1000, condition, () -> null);
    }

    /**
     * The same for at most the given rounds; the state tells what was there when it failed.
     */
    public static void waitFor(int attempts, BooleanSupplier condition, Supplier<String> state) {
        // The condition is checked before each round, so one that already holds costs no round;
        // with 0 attempts it is only checked at the assertion.
        for (int attempt = 0; attempt < attempts && !condition.getAsBoolean(); attempt++) {
            idle(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more after the loop, so a condition met in the last round passes; the state
        // supplier is called here every time, even when the assertion passes.
        assertTrue(state.get(), condition.getAsBoolean());
    }

    public static void setStatic(Class<?> type, String name, Object value) {
        try {
            // getDeclaredField finds only fields declared on this exact class, not inherited ones,
            // and set with a null target needs a static field.
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become an AssertionError, so callers need no checked exception.
            throw new AssertionError(e);
        }
    }

    /**
     * A night of six 30 s epochs in the stand-in's WeST layout (stubs/native/fxcjni.c), one whole
     * session from the given start (in seconds): activity 50 and 60 are awake; heart rates 52 and
     * 68 against the resting mean of 60 are Deep and REM, 60 is Light: Wake, Light, Wake, Deep,
     * Light, REM.
     */
    public static byte[] westBlob(long start) {
        // Twelve bytes, two per epoch in order, copied after the 17-byte header.
        byte[] epochs = {50, 70, 0, 60, 60, 70, 0, 52, 0, 60, 0, 68};
        // Header plus epochs: 17 + 12 = 29 bytes; header bytes not set below stay zero.
        byte[] blob = new byte[17 + epochs.length];
        blob[0] = 47;
        // The length less 3, here 29 - 3 = 26, cast to a byte, so the value wraps once the blob
        // reaches 259 bytes.
        blob[1] = (byte) (blob.length - 3);
        blob[3] = 1;
        blob[4] = 3;
        blob[7] = 30;
        blob[8] = 6;
        for (int i = 0; i < 4; i++) {
            // Written lowest byte first into bytes 13 to 16; only the low 32 bits of start are
            // kept, so 0x01020304 becomes 04 03 02 01.
            blob[13 + i] = (byte) (start >> (8 * i));
        }
        System.arraycopy(epochs, 0, blob, 17, epochs.length);
        return blob;
    }
}
