package com.philips.respironics.actiwatch;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import studyserver.StudyServer;
import watchsim.BleAir;
import watchsim.SimulatedWatch;
import watchsim.WatchData;
import watchsim.WatchRecord;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see the README): the app under Robolectric as the manifest declares it, with
 * the study-server stand-in and one simulated watch, on a phone with a screen lock, Bluetooth on
 * and location granted. It prints the screen after the launch and after each step of -Dsteps
 * (separated by ";"): tap:&lt;id&gt;, longtap:&lt;id&gt;, type:&lt;id&gt;=&lt;text&gt;, check:&lt;id&gt;,
 * wait:&lt;seconds&gt;, back. Not a test: surefire runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHarness.BluetoothOn.class, qualifiers = "w411dp-h891dp")
public class StartApp {

    /** A screen that stays unchanged this long counts as settled. */
    private static final long QUIET_MILLIS = 3000;
    private static final long SETTLE_LIMIT_MILLIS = 60000;

    private final List<ActivityController<? extends Activity>> mActivities = new ArrayList<>();
    private Application mApp;
    private String mScreen = "";
    private int mToasts;
    private int mServices;

    @Test
    public void start() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        // The BLE library stand-in logs every packet to java.util.logging; the console shows the screen.
        Logger.getLogger("").setLevel(Level.SEVERE);
        StudyServer server = AppHarness.startPhone(mApp);
        BleAir.add(new SimulatedWatch(shiftToToday(WatchData.fromFile(Paths.get(System.getProperty("watch", "stubs/data/watch.json"))))));

        startActivity(mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName()));
        settle(QUIET_MILLIS);
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.trim().isEmpty() || mActivities.isEmpty()) continue;
            System.out.println("> " + step.trim());
            settle(doStep(step.trim()));
        }
        server.stop();
    }

    /**
     * The records are moved by whole days so that the newest falls on today; those that would lie
     * in the future are left out, as a watch cannot have logged them yet.
     */
    private static WatchData shiftToToday(WatchData data) {
        if (data.records.isEmpty()) return data;
        ZoneId zone = ZoneId.systemDefault();
        Instant newest = Instant.parse(data.records.get(data.records.size() - 1).time);
        long seconds = ChronoUnit.DAYS.between(newest.atZone(zone).toLocalDate(), LocalDate.now(zone)) * 86400;
        List<WatchRecord> records = new ArrayList<>();
        for (WatchRecord record : data.records) {
            Instant time = Instant.parse(record.time).plusSeconds(seconds);
            if (time.isAfter(Instant.now())) continue;
            record.time = time.toString();
            if (record.west != null) {
                // The WeST blob's first epoch time, LE seconds at offset 13 (stubs/native/fxcjni.c).
                long start = Integer.toUnsignedLong(Integer.reverseBytes((int) Long.parseLong(record.west.substring(26, 34), 16)));
                record.west = record.west.substring(0, 26) + String.format("%08x", Integer.reverseBytes((int) (start + seconds)))
                        + record.west.substring(34);
            }
            records.add(record);
        }
        data.records = records;
        return data;
    }

    /** Does one step and returns how long the screen must stay unchanged afterwards. */
    private long doStep(String step) {
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String argument = step.substring(verb.length()).replaceFirst("^:", "");
        if (verb.equals("wait")) return (long) (Double.parseDouble(argument) * 1000);
        if (verb.equals("back")) {
            Dialog dialog = topDialog();
            if (dialog != null) {
                dialog.onBackPressed();
            } else {
                mActivities.get(mActivities.size() - 1).get().onBackPressed();
            }
            return QUIET_MILLIS;
        }
        String id = verb.equals("type") ? argument.substring(0, argument.indexOf('=')) : argument;
        View view = find(id);
        if (view == null) {
            System.out.println("(no visible view " + id + ")");
        } else if (verb.equals("tap") || verb.equals("check") && !((CompoundButton) view).isChecked()) {
            AppHarness.touch(view);
        } else if (verb.equals("longtap")) {
            view.performLongClick();
        } else if (verb.equals("type")) {
            view.requestFocus();
            ((TextView) view).setText(argument.substring(argument.indexOf('=') + 1));
        }
        return QUIET_MILLIS;
    }

    /**
     * Runs the phone with the clock in step with real time, printing the screen whenever it
     * changes, until it has stayed the same for the given time (at most a minute); an unchanged
     * screen is printed once at the end.
     */
    private void settle(long quietMillis) {
        long start = System.nanoTime() / 1000000;
        long changed = start;
        long now = start;
        boolean printed = false;
        while (now - changed < quietMillis && now - start < SETTLE_LIMIT_MILLIS + quietMillis) {
            AppHarness.idle(Duration.ofMillis(10));
            runAndroid();
            if (mActivities.isEmpty()) return;
            String screen = screen();
            if (!screen.equals(mScreen)) {
                System.out.print(screen);
                mScreen = screen;
                printed = true;
                changed = System.nanoTime() / 1000000;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            now = System.nanoTime() / 1000000;
        }
        if (!printed) System.out.print(mScreen);
    }

    /** What Android would do by now: start activities and services, fire due alarms, toast. */
    private void runAndroid() {
        Intent intent;
        while ((intent = shadowOf(mApp).getNextStartedActivity()) != null) {
            startActivity(intent);
        }
        while ((intent = shadowOf(mApp).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(type, intent).create().startCommand(0, ++mServices);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        AlarmManager alarmManager = (AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            boolean wallClock = alarm.getType() == AlarmManager.RTC || alarm.getType() == AlarmManager.RTC_WAKEUP;
            if (alarm.operation != null && alarm.getTriggerAtMs() <= (wallClock ? System.currentTimeMillis() : SystemClock.elapsedRealtime())) {
                alarmManager.cancel(alarm.operation);
                try {
                    alarm.operation.send();
                } catch (android.app.PendingIntent.CanceledException e) {
                    // Cancelled by the app meanwhile: nothing to deliver.
                }
            }
        }
        for (int index = mActivities.size() - 1; index >= 0; index--) {
            if (mActivities.get(index).get().isFinishing()) {
                mActivities.remove(index).close();
                if (index == mActivities.size() && index > 0) mActivities.get(index - 1).restart().resume();
            }
        }
        if (mActivities.isEmpty()) System.out.println("(the app has closed)");
    }

    private void startActivity(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (RuntimeException | ClassNotFoundException e) {
            System.out.println("(opens outside the app: " + intent + ")");
            return;
        }
        if (!mActivities.isEmpty() && !mActivities.get(mActivities.size() - 1).get().isFinishing()) {
            mActivities.get(mActivities.size() - 1).pause().stop();
        }
        mActivities.add(Robolectric.buildActivity(type, intent).setup());
    }

    /** The visible texts of the current activity, then of any dialog shown over it, and toasts. */
    private String screen() {
        StringBuilder out = new StringBuilder();
        Activity activity = mActivities.get(mActivities.size() - 1).get();
        out.append("==== ").append(activity.getClass().getSimpleName()).append(" ====\n");
        texts(activity.getWindow().getDecorView(), out);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                out.append("---- dialog ----\n");
                texts(dialog.getWindow().getDecorView(), out);
            }
        }
        List<Toast> toasts = shadowOf(mApp).getShownToasts();
        for (; mToasts < toasts.size(); mToasts++) {
            System.out.println("(toast) " + ShadowToast.getTextOfLatestToast());
        }
        return out.toString();
    }

    private void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect()) && view.getWidth() > 0) return;
        String id = view.getId() > 0 && view.getResources() != null && mApp.getPackageName().equals(resourcePackage(view))
                ? "  #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String state = view.isEnabled() ? "" : " (disabled)";
        if (view instanceof WebView) {
            out.append("  ").append(page(((WebView) view).getUrl())).append(id).append('\n');
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String text = textView.getText().toString();
            if (view instanceof EditText) {
                text = "[" + (text.isEmpty() ? "(" + textView.getHint() + ")" : text) + "]";
            } else if (view instanceof CompoundButton) {
                text = (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") + text;
            }
            if (!text.trim().isEmpty() || !id.isEmpty()) {
                out.append("  ").append(text.trim().replace("\n", " / ")).append(state).append(id).append('\n');
            }
        } else if (view.isClickable() && !id.isEmpty() && !(view instanceof ViewGroup)) {
            out.append("  (image)").append(state).append(id).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) {
                texts(((ViewGroup) view).getChildAt(index), out);
            }
        }
    }

    private static String resourcePackage(View view) {
        try {
            return view.getResources().getResourcePackageName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The text of the page a web view shows, as the stand-in server serves it. */
    private static String page(String url) {
        if (url == null) return "(empty page)";
        try (InputStream in = new URL(url).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return "(page) " + html.replaceAll("(?s)<!--.*?-->|<head>.*?</head>|<[^>]*>", " ").replaceAll("\\s+", " ").trim();
        } catch (Exception e) {
            return "(page " + url + " did not load: " + e + ")";
        }
    }

    private Dialog topDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int index = dialogs.size() - 1; index >= 0; index--) {
            if (dialogs.get(index).isShowing()) return dialogs.get(index);
        }
        return null;
    }

    /** The visible view with this id name, in the dialog on top or else the current activity. */
    private View find(String name) {
        int id = mApp.getResources().getIdentifier(name, "id", mApp.getPackageName());
        Dialog dialog = topDialog();
        View root = dialog != null ? dialog.getWindow().getDecorView() : mActivities.get(mActivities.size() - 1).get().getWindow().getDecorView();
        return id == 0 ? null : find(root, id);
    }

    private static View find(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) {
                View found = find(((ViewGroup) view).getChildAt(index), id);
                if (found != null) return found;
            }
        }
        return null;
    }
}
