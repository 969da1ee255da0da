/*
 * Runs the whole app under Robolectric as a command rather than a test. It starts the study server
 * and one simulated watch read from a JSON file with its records shifted to today, launches the
 * app's launch intent, runs each step given in the steps property, and prints the screen as text
 * to the real console. It keeps its own activity stack and does the system's part in runAndroid,
 * starting activities and services and firing due alarms. round advances the looper and real time
 * together by 10 ms, and settle repeats rounds until the printed screen stays unchanged; visit
 * walks the visible views both to print the screen and to find the views that steps name.
 */
package com.philips.respironics.actiwatch;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Parcelable;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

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
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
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
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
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
 * (separated by ";"): tap:&lt;view&gt;, longtap:&lt;view&gt;, type:&lt;view&gt;=&lt;text&gt;,
 * check:&lt;view&gt;, wait:&lt;seconds&gt;, back, notification; a view is named by its id name or
 * else by its text. Not a test: surefire runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHarness.BluetoothOn.class, qualifiers = "w411dp-h891dp")
public class StartApp {

    /** A screen that stays unchanged this long counts as settled. */
    private static final long QUIET_MILLIS = 3000;
    /**
     * Caps how long settle keeps going for a screen that keeps changing; settle adds the quiet
     * time on top.
     */
    private static final long SETTLE_LIMIT_MILLIS = 60000;
    /** How long a step waits for the view it names to show. */
    private static final long SHOW_LIMIT_MILLIS = 30000;

    /** Where the screen is printed. */
    private final PrintStream mConsole = System.out;
    /**
     * The started activities, oldest first. The last one is the current screen, and an empty list
     * means the app has closed, which ends settle and skips the remaining steps.
     */
    private final List<ActivityController<? extends Activity>> mActivities = new ArrayList<>();
    private Application mApp;
    /**
     * The last screen text printed; round compares against it so that only changes are printed.
     */
    private String mScreen = "";
    /**
     * How many shown toasts have been printed already, so each is printed once.
     */
    private int mToasts;
    /**
     * The last start id handed to a started service; each new one gets the next.
     */
    private int mServices;
    /** The notifications printed so far, oldest first. */
    private final List<Notification> mNotifications = new ArrayList<>();
    /** The phone's screen, which each round draws the windows on. */
    private Canvas mCanvas;

    /**
     * Marked as a test so that the Robolectric runner builds the app; the method has no assertion
     * of its own.
     */
    @Test
    public void start() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        // Sized from the display metrics of the configured screen qualifiers.
        mCanvas = new Canvas(Bitmap.createBitmap(mApp.getResources().getDisplayMetrics().widthPixels,
                mApp.getResources().getDisplayMetrics().heightPixels, Bitmap.Config.ARGB_8888));
        // The BLE library stand-in logs every packet to java.util.logging, and the app prints to
        // System.out, which a phone keeps in its log; the console shows the screen.
        Logger.getLogger("").setLevel(Level.SEVERE);
        // From here on, the app's prints go nowhere; only mConsole, captured before, reaches the
        // real output until it is put back at the end.
        System.setOut(new PrintStream(OutputStream.nullOutputStream()));
        StudyServer server = AppHarness.startPhone(mApp);
        // The watch is added before the launch, with its records moved to today.
        BleAir.add(new SimulatedWatch(shiftToToday(WatchData.fromFile(Paths.get(System.getProperty("watch", "stubs/data/watch.json"))))));

        // Launches the activity the manifest marks as the launcher, through the same path
        // runAndroid uses for later intents.
        startActivity(mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName()));
        settle(QUIET_MILLIS);
        // An absent steps property gives one empty step, which is skipped; once the app has
        // closed, every remaining step is skipped too.
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.trim().isEmpty() || mActivities.isEmpty()) continue;
            mConsole.println("> " + step.trim());
            // Each step returns how long the screen must then stay unchanged, and settle runs
            // until it has.
            settle(doStep(step.trim()));
        }
        server.stop();
        System.setOut(mConsole);
    }

    /**
     * The records are moved by whole days so that the newest falls on today; those that would lie
     * in the future are left out, as a watch cannot have logged them yet.
     */
    private static WatchData shiftToToday(WatchData data) {
        // An empty list has no newest record to line up with today, so the data comes back
        // unchanged.
        if (data.records.isEmpty()) return data;
        ZoneId zone = ZoneId.systemDefault();
        // The last record is taken as the newest, so the records must be in time order; each time
        // is an ISO-8601 instant string.
        Instant newest = Instant.parse(data.records.get(data.records.size() - 1).time);
        // Whole days between the newest record's local date and today in the system zone, times
        // 86400; a newest record two calendar days old gives 172800 seconds.
        long seconds = ChronoUnit.DAYS.between(newest.atZone(zone).toLocalDate(), LocalDate.now(zone)) * 86400;
        List<WatchRecord> records = new ArrayList<>();
        for (WatchRecord record : data.records) {
            Instant time = Instant.parse(record.time).plusSeconds(seconds);
            // Dropped when the shifted time is after now, which happens to the newest day's
            // records that lie later in the day than the current time.
            if (time.isAfter(Instant.now())) continue;
            // The record is changed in place and kept, so the returned data holds the same record
            // objects.
            record.time = time.toString();
            if (record.west != null) {
                // The WeST blob's first epoch time, LE seconds at offset 13 (stubs/native/fxcjni.c).
                long start = Integer.toUnsignedLong(Integer.reverseBytes((int) Long.parseLong(record.west.substring(26, 34), 16)));
                // Written back byte-reversed as eight hex digits, so the string keeps its length;
                // a start of 0x01020304 is written as 04030201.
                record.west = record.west.substring(0, 26) + String.format("%08x", Integer.reverseBytes((int) (start + seconds)))
                        + record.west.substring(34);
            }
            records.add(record);
        }
        // The input object is the one changed and returned, now without the dropped records.
        data.records = records;
        return data;
    }

    /** Does one step and returns how long the screen must stay unchanged afterwards. */
    private long doStep(String step) {
        // The verb is the text before the first colon, or the whole step when there is none, as
        // for back and notification.
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        // The argument is the rest after that colon; for type:name=abc the verb is type and the
        // argument is name=abc.
        String argument = step.substring(verb.length()).replaceFirst("^:", "");
        // wait only sets the quiet time: wait:2.5 asks settle for 2500 ms of unchanged screen, so
        // the wait runs longer while the screen keeps changing.
        if (verb.equals("wait")) return (long) (Double.parseDouble(argument) * 1000);
        if (verb.equals("back")) {
            // Back is sent to the top window, so an open dialog gets it before the activity.
            View window = topWindow();
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return QUIET_MILLIS;
        }
        if (verb.equals("notification")) {
            openNewestNotification();
            return QUIET_MILLIS;
        }
        // For type, the view name is the part before the first '='; a type argument without '='
        // throws here.
        String name = verb.equals("type") ? argument.substring(0, argument.indexOf('=')) : argument;
        View view = null;
        long start = System.nanoTime() / 1000000;
        // Keeps running rounds until the named view is visible, the app closes or 30 s pass, since
        // a step can name a view that only appears after loading.
        while (!mActivities.isEmpty() && (view = find(name)) == null && System.nanoTime() / 1000000 - start < SHOW_LIMIT_MILLIS) {
            round();
        }
        if (view == null) {
            mConsole.println("(no visible view " + name + ")");
        } else if (verb.equals("tap") || verb.equals("check") && !((CompoundButton) view).isChecked()) {
            touch(view, 0);
        } else if (verb.equals("longtap")) {
            // Held 100 ms past the long-press timeout, so the hold counts as a long press.
            touch(view, ViewConfiguration.getLongPressTimeout() + 100);
        } else if (verb.equals("type")) {
            // Focus is taken before the text is set, as typing into the field would have it.
            view.requestFocus();
            ((TextView) view).setText(argument.substring(argument.indexOf('=') + 1));
        }
        // Every view step, including one whose view was not found, asks for the standard quiet
        // time.
        return QUIET_MILLIS;
    }

    /**
     * A finger held on the view's centre for the given time, through its window as the screen
     * sends it; a view partly out of sight is scrolled into view first.
     */
    private static void touch(View view, long holdMillis) {
        // With immediate true, a scrolling parent jumps without animating to show the whole view
        // before its position is read.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        int[] location = new int[2];
        // Window coordinates are what the root view receives, so the centre computed below is
        // where the events land.
        view.getLocationInWindow(location);
        float x = location[0] + view.getWidth() / 2f;
        float y = location[1] + view.getHeight() / 2f;
        // A finger puts the phone in touch mode, where only views focusable in touch mode keep focus.
        ReflectionHelpers.callInstanceMethod(view.getViewRootImpl(), "ensureTouchModeLocally", ClassParameter.from(boolean.class, true));
        long down = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The hold passes on the looper's clock, which the long-press timeout is measured on; a
        // hold of 0 still runs the tasks already due.
        AppHarness.idle(Duration.ofMillis(holdMillis));
        // The up event keeps the down time and takes the current uptime as its event time, as a
        // real gesture does.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Opens the newest notification still shown, as a tap on it does. */
    private void openNewestNotification() {
        NotificationManager manager = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification newest = null;
        for (StatusBarNotification shown : manager.getActiveNotifications()) {
            // Newest means printed last into mNotifications; a notification not printed yet has
            // index -1 and is only taken when it is the first one seen.
            if (newest == null || mNotifications.indexOf(shown.getNotification()) > mNotifications.indexOf(newest.getNotification())) {
                newest = shown;
            }
        }
        if (newest == null || newest.getNotification().contentIntent == null) {
            mConsole.println(newest == null ? "(no notification)" : "(the notification opens nothing)");
            return;
        }
        // An auto-cancel notification is removed before its intent is sent, as a tap in the shade
        // does.
        if ((newest.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) manager.cancel(newest.getTag(), newest.getId());
        try {
            // runAndroid picks up whatever this starts on the next round.
            newest.getNotification().contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            mConsole.println("(the notification opens nothing)");
        }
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
        // Stops once the screen has been unchanged for quietMillis, or after the limit plus
        // quietMillis in all; for 3000 ms that is at most 63 s.
        while (now - changed < quietMillis && now - start < SETTLE_LIMIT_MILLIS + quietMillis) {
            // round prints a changed screen itself; the time of the last change restarts the quiet
            // period.
            if (round()) {
                printed = true;
                changed = System.nanoTime() / 1000000;
            }
            // Returns at once when the app has closed, without printing the screen.
            if (mActivities.isEmpty()) return;
            now = System.nanoTime() / 1000000;
        }
        // A screen that never changed during this settle is printed once here, so every step shows
        // its screen.
        if (!printed) mConsole.print(mScreen);
    }

    /**
     * Runs the phone for 10 ms of its clock and of real time and draws its windows, which moves
     * animations on, as a phone's screen does; prints the screen if it changed, and tells so.
     */
    private boolean round() {
        // The looper's clock moves 10 ms and the sleep below takes about as long, keeping the two
        // clocks roughly in step for threads that answer in real time.
        AppHarness.idle(Duration.ofMillis(10));
        // Activities are started and closed before drawing, which can empty the stack.
        runAndroid();
        if (mActivities.isEmpty()) return false;
        for (View window : windows()) {
            window.draw(mCanvas);
        }
        String screen = screen();
        boolean changed = !screen.equals(mScreen);
        if (changed) {
            mConsole.print(screen);
            mScreen = screen;
        }
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return changed;
    }

    /** What Android would do by now: start activities and services, fire due alarms, toast. */
    private void runAndroid() {
        Intent intent;
        // Every activity the app asked to start since the last round is started, in order, on top
        // of the stack.
        while ((intent = shadowOf(mApp).getNextStartedActivity()) != null) {
            startActivity(intent);
        }
        while ((intent = shadowOf(mApp).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                // Each service is built, created and given one start command with a new start id
                // (1, 2, 3 and so on); it is neither bound nor destroyed here.
                Robolectric.buildService(type, intent).create().startCommand(0, ++mServices);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        AlarmManager alarmManager = (AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            // RTC alarms fall due by wall-clock time, the others by elapsed realtime, which
            // follows the looper's clock under Robolectric.
            boolean wallClock = alarm.getType() == AlarmManager.RTC || alarm.getType() == AlarmManager.RTC_WAKEUP;
            if (alarm.operation != null && alarm.getTriggerAtMs() <= (wallClock ? System.currentTimeMillis() : SystemClock.elapsedRealtime())) {
                // Cancelled before sending, so it is not fired again next round; a repeating alarm
                // is removed as well.
                alarmManager.cancel(alarm.operation);
                try {
                    alarm.operation.send();
                } catch (android.app.PendingIntent.CanceledException e) {
                    // Cancelled by the app meanwhile: nothing to deliver.
                }
            }
        }
        // Walks from the top down, so removing an entry does not shift the indexes still to visit.
        for (int index = mActivities.size() - 1; index >= 0; index--) {
            if (mActivities.get(index).get().isFinishing()) {
                mActivities.remove(index).close();
                // When the removed activity was the top one and another remains, the one below is
                // restarted and resumed, as returning to it would.
                if (index == mActivities.size() && index > 0) mActivities.get(index - 1).restart().resume();
            }
        }
        // Once the stack is empty, the callers stop running rounds and steps.
        if (mActivities.isEmpty()) mConsole.println("(the app has closed)");
    }

    private void startActivity(Intent intent) {
        Class<? extends Activity> type;
        try {
            // An intent with no component, or one naming a class that is not an activity here, is
            // printed and not started.
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (RuntimeException | ClassNotFoundException e) {
            mConsole.println("(opens outside the app: " + intent + ")");
            return;
        }
        // The current activity is paused and stopped first unless it is already finishing, in
        // which case runAndroid closes it.
        if (!mActivities.isEmpty() && !mActivities.get(mActivities.size() - 1).get().isFinishing()) {
            mActivities.get(mActivities.size() - 1).pause().stop();
        }
        // setup creates, starts, resumes and shows the new activity, which becomes the top of the
        // stack.
        mActivities.add(Robolectric.buildActivity(type, intent).setup());
    }

    /**
     * The visible texts of the current activity, then of any dialog shown over it, with the whole
     * content of scrolling views; toasts and notifications are printed once as they appear.
     */
    private String screen() {
        StringBuilder out = new StringBuilder();
        Activity activity = mActivities.get(mActivities.size() - 1).get();
        out.append("==== ").append(activity.getClass().getSimpleName()).append(" ====\n");
        List<View> windows = windows();
        for (int index = 0; index < windows.size(); index++) {
            if (index > 0) out.append("---- dialog ----\n");
            // The visitor never takes a view, so the walk covers every visible view and prints
            // each one's text.
            visit(windows.get(index), false, view -> {
                text(view, out);
                return false;
            });
        }
        List<Toast> toasts = shadowOf(mApp).getShownToasts();
        // mToasts counts the toasts already printed; only those shown since are printed.
        for (; mToasts < toasts.size(); mToasts++) {
            mConsole.println("(toast) " + ShadowToast.getTextOfLatestToast());
        }
        for (StatusBarNotification shown : ((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications()) {
            Notification notification = shown.getNotification();
            // Each notification object is printed once, in the first round it shows, and kept in
            // that order for openNewestNotification.
            if (mNotifications.contains(notification)) continue;
            mNotifications.add(notification);
            CharSequence text = notification.extras.getCharSequence(Notification.EXTRA_TEXT);
            mConsole.println("(notification) " + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + (text == null ? "" : ": " + text));
        }
        return out.toString();
    }

    /**
     * Goes through the views a user sees in this one, in order, with those a scrolling view shows
     * when scrolled (a list is scrolled through and back); stops at the first the visitor takes,
     * leaving a list scrolled to it.
     */
    private static View visit(View view, boolean scrolling, Predicate<View> visitor) {
        // A view that is not VISIBLE is skipped with its subtree. Outside a scrolling parent, a
        // laid-out view with no part on screen is skipped too, while a zero-width view is still
        // visited; inside one, off-screen views count, as scrolling would show them.
        if (view.getVisibility() != View.VISIBLE || !scrolling && !view.getGlobalVisibleRect(new Rect()) && view.getWidth() > 0) return null;
        if (visitor.test(view)) return view;
        if (!(view instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) view;
        // A group that can scroll either way passes scrolling on to its children. Only
        // RecyclerView and AbsListView lists are scrolled through below; other scrolling groups
        // are just walked, with their off-screen children counted.
        boolean scrolls = view.canScrollVertically(-1) || view.canScrollVertically(1);
        if (!scrolls || !(view instanceof RecyclerView || view instanceof AbsListView)) {
            for (int index = 0; index < group.getChildCount(); index++) {
                View found = visit(group.getChildAt(index), scrolling || scrolls, visitor);
                if (found != null) return found;
            }
            return null;
        }
        SparseArray<Parcelable> state = new SparseArray<>();
        // The list's scroll state is saved so that it can be put back after scrolling through it.
        group.saveHierarchyState(state);
        // First scrolls to the top, one list height at a time.
        while (group.canScrollVertically(-1)) {
            scroll(group, -group.getHeight());
        }
        // Then pages down one list height at a time; next is the first position not yet visited,
        // so a row seen on two pages is visited once.
        for (int next = 0; ; scroll(group, group.getHeight())) {
            for (int index = 0; index < group.getChildCount(); index++) {
                // A RecyclerView gives each child's adapter position, where a detached child's -1
                // falls below next and is skipped; an AbsListView's children count up from its
                // first visible position.
                int position = view instanceof RecyclerView ? ((RecyclerView) view).getChildAdapterPosition(group.getChildAt(index))
                        : ((AbsListView) view).getFirstVisiblePosition() + index;
                if (position < next) continue;
                next = position + 1;
                View found = visit(group.getChildAt(index), true, visitor);
                if (found != null) return found;
            }
            // Ends after the page from which the list cannot scroll further down.
            if (!group.canScrollVertically(1)) break;
        }
        // Laid out at once, so that the list is back where it was before anything reads it again.
        group.restoreHierarchyState(state);
        group.measure(View.MeasureSpec.makeMeasureSpec(group.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(group.getHeight(), View.MeasureSpec.EXACTLY));
        group.layout(group.getLeft(), group.getTop(), group.getRight(), group.getBottom());
        return null;
    }

    private static void scroll(ViewGroup list, int pixels) {
        if (list instanceof RecyclerView) {
            // A RecyclerView scrolls by pixels through scrollBy; an AbsListView needs scrollListBy
            // to move its rows.
            list.scrollBy(0, pixels);
        } else {
            ((AbsListView) list).scrollListBy(pixels);
        }
    }

    /** What the view shows by itself: its text, a web page's, a chart's values or a tappable image. */
    private void text(View view, StringBuilder out) {
        // The id name is shown only for ids from the app's own package; framework ids, or ids that
        // fail to resolve, print without one.
        String id = view.getId() > 0 && view.getResources() != null && mApp.getPackageName().equals(resourcePackage(view))
                ? "  #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String state = view.isEnabled() ? "" : " (disabled)";
        if (view instanceof WebView) {
            out.append("  ").append(page(((WebView) view).getUrl())).append(id).append('\n');
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String text = textView.getText().toString();
            if (view instanceof EditText) {
                // An empty field shows its hint in parentheses inside the brackets: [(hint)] is
                // empty, and [abc] holds abc.
                text = "[" + (text.isEmpty() ? "(" + textView.getHint() + ")" : text) + "]";
            } else if (view instanceof CompoundButton) {
                text = (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") + text;
            }
            // A view with no text is still listed when it has an app id, so that a step can name
            // it.
            if (!text.trim().isEmpty() || !id.isEmpty()) {
                // Line breaks become " / ", so each view stays on one line.
                out.append("  ").append(text.trim().replace("\n", " / ")).append(state).append(id).append('\n');
            }
        } else if (view instanceof Chart && ((Chart<?>) view).getData() != null) {
            // One line per data set: its label, then x → y, a stacked bar's values in brackets.
            for (IDataSet<?> set : ((Chart<?>) view).getData().getDataSets()) {
                List<String> values = new ArrayList<>();
                for (int index = 0; index < set.getEntryCount(); index++) {
                    Entry entry = set.getEntryForIndex(index);
                    float[] stack = entry instanceof BarEntry ? ((BarEntry) entry).getYVals() : null;
                    // A bar at x 3 stacked from 2 and 1.5 prints 3 → [2, 1.5]; a plain entry at x
                    // 3 with y 7 prints 3 → 7.
                    values.add(number(entry.getX()) + " → " + (stack == null ? number(entry.getY())
                            : IntStream.range(0, stack.length).mapToObj(value -> number(stack[value])).collect(Collectors.joining(", ", "[", "]"))));
                }
                // The stand-in keeps a data set's label without handing it out.
                String label = ReflectionHelpers.getField(set, "mLabel");
                out.append("  (chart) ").append(label.isEmpty() ? "" : label + ": ").append(String.join(", ", values)).append(id).append('\n');
            }
        } else if (view.isClickable() && !id.isEmpty() && !(view instanceof ViewGroup)) {
            // Any other view is listed only when it is clickable, has an app id and is not a
            // group.
            out.append("  (image)").append(state).append(id).append('\n');
        }
    }

    private static String number(float value) {
        // Whole numbers print without a decimal point, so 3.0f prints 3 and 2.5f prints 2.5.
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private static String resourcePackage(View view) {
        try {
            // An id not found in the resources throws; null makes the caller treat the view as
            // having no app id.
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
            // Comments, the head and all tags become spaces, and runs of whitespace collapse to
            // one, leaving the page's visible text on one line.
            return "(page) " + html.replaceAll("(?s)<!--.*?-->|<head>.*?</head>|<[^>]*>", " ").replaceAll("\\s+", " ").trim();
        } catch (Exception e) {
            // Any failure to load or read the page is printed as part of the screen instead of
            // stopping the run.
            return "(page " + url + " did not load: " + e + ")";
        }
    }

    /** The current activity's window, then those of the dialogs shown over it, the top one last. */
    private List<View> windows() {
        List<View> windows = new ArrayList<>();
        // The current activity is the last of the stack.
        windows.add(mActivities.get(mActivities.size() - 1).get().getWindow().getDecorView());
        // Dialogs come in the order they were shown, and only those still showing are kept, so the
        // last is taken as the top window.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) windows.add(dialog.getWindow().getDecorView());
        }
        return windows;
    }

    private View topWindow() {
        List<View> windows = windows();
        // With no dialog showing, this is the activity's own window.
        return windows.get(windows.size() - 1);
    }

    /** The visible view in the top window with this id name, or else with this text. */
    private View find(String name) {
        // getIdentifier returns 0 for an unknown id name, and the name is then matched against a
        // TextView's trimmed text instead.
        int id = mApp.getResources().getIdentifier(name, "id", mApp.getPackageName());
        // visit returns the first match in walking order and leaves a list scrolled to it, so the
        // touch that follows can reach it.
        return visit(topWindow(), false, view -> id != 0 ? view.getId() == id
                : view instanceof TextView && ((TextView) view).getText().toString().trim().equals(name));
    }
}
