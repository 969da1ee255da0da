package com.philips.respironics.actiwatch.awshinelib;

import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.activities.LauncherActivity;
import com.philips.respironics.actiwatch.activities.MainActivity;
import com.philips.respironics.actiwatch.database.DatabaseHelperProvider;
import com.philips.respironics.actiwatch.database.tables.DBDailyCumulativeTotalEnergyExpenditure;
import com.philips.respironics.actiwatch.database.tables.DBLogs;
import com.philips.respironics.actiwatch.database.tables.DBObservation;
import com.philips.respironics.actiwatch.database.tables.DBSleepData;
import com.philips.respironics.actiwatch.database.tables.DBSteps;
import com.philips.respironics.actiwatch.enums.LogType;
import com.philips.respironics.actiwatch.fragments.FirmwareDialog;
import com.philips.respironics.actiwatch.fragments.MenuScreensTest;
import com.philips.respironics.actiwatch.network.AWNetworkTest;
import com.philips.respironics.actiwatch.network.RetrofitClient;
import com.philips.respironics.actiwatch.utilities.AppPreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import studyserver.StudyServer;
import watchsim.BleAir;
import watchsim.SimulatedWatch;
import watchsim.WatchData;
import watchsim.WatchRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs that run behind the screens, each started as the app starts it, with a paired and
 * validated watch holding log records, and the study-server stand-in running. Where Android would
 * start the sync service or deliver an alarm, the test does that part.
 */
@RunWith(AWNetworkTest.Runner.class)
@Config(application = MenuScreensTest.BluetoothOnApplication.class)
public class BackgroundJobsTest {

    private StudyServer mServer;
    private SimulatedWatch mWatch;
    private WatchData mWatchData;
    private Context mContext;
    /** Activities started by a test, ended after it so their screens leave the event bus. */
    private final List<ActivityController<?>> mActivities = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        mContext = RuntimeEnvironment.getApplication();
        setStatic(LauncherActivity.class, "sIsSplashShown", true);
        setStatic(LauncherActivity.class, "sIsPasscodeChecked", true);
        setStatic(AWManager.class, "sAWManager", null);

        mServer = StudyServer.start();
        new AWPreferenceManager(mContext).setBaseUrl(mServer.getBaseUrl());
        RetrofitClient.resetRetrofitClient();
        shadowOf((KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        shadowOf((Application) mContext).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        mWatchData = new WatchData();
        mWatch = new SimulatedWatch(mWatchData);
        BleAir.add(mWatch);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> activity : mActivities) {
            activity.pause().stop().destroy();
        }
        BleAir.remove(mWatch);
        mServer.stop();
    }

    @Test
    public void aSyncStoresTheWatchsRecordsAndTheDashboardShowsThem() throws Exception {
        Instant today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant();
        List<WatchRecord> records = new ArrayList<>();
        records.add(record(today.plusSeconds(60), 1234, 72, 300L));
        records.add(record(today.plusSeconds(120), 2210, 81, 512L));
        mWatch.addRecords(records);

        MainActivity activity = pairAndValidate();
        runSyncService();

        waitFor(() -> count(DBSteps.class) == 2);
        waitFor(() -> "3444".equals(((TextView) activity.findViewById(R.id.tv_steps_value)).getText().toString()));
    }

    @Test
    public void theUploadAfterTheSyncDeliversEachDayMarksItSyncedAndStoresTheSleepResult() throws Exception {
        Instant today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant();
        Instant yesterday = today.minus(Duration.ofDays(1));
        List<WatchRecord> records = new ArrayList<>();
        records.add(westRecord(yesterday.plus(Duration.ofHours(1))));
        records.add(record(yesterday.plus(Duration.ofHours(10)), 4000, 75, 200L));
        records.get(1).totalEnergy = 1800f;
        records.add(record(today.plusSeconds(60), 1234, 72, 300L));
        records.get(2).totalEnergy = 300f;
        mWatch.addRecords(records);

        pairAndValidate();
        runSyncService();

        // Each day is accepted by the server and confirmed, and only then marked synced.
        waitFor(() -> count(DBSleepData.class) == 1 && logs(LogType.PASS_SUCCESSFUL_UPLOAD) == 2);
        waitFor(() -> unsynced(DBSteps.class) == 0 && unsynced(DBDailyCumulativeTotalEnergyExpenditure.class) == 0);
        assertEquals(2, count(DBSteps.class));
        // The server's result for the night: 4 of 6 epochs of 30 s asleep.
        DBSleepData sleep = DatabaseHelperProvider.getDatabaseHelper(mContext).getDao(DBSleepData.class).queryForAll().get(0);
        assertEquals(4 * 30, sleep.getmSleepTotal(), 0);
        assertEquals(0.667, sleep.getmSleepEfficiency(), 0);
    }

    @Test
    public void theFirmwareTheServerNamesIsUploadedAndDeployedToTheWatch() throws Exception {
        pairAndValidate();
        runSyncService();

        // First launch: the configuration names firmware 1.2.3, which is downloaded, uploaded,
        // deployed, and then read back from the watch.
        waitFor(() -> "1.2.3".equals(mWatch.getFirmwareRevision()));
        waitFor(() -> "1.2.3".equals(new AWPreferenceManager(mContext).getPersistentFirmwareVersion()));
        assertFalse(new AppPreferenceManager(mContext).isFirmwareUpdateRequired());
        assertFalse(new File(mContext.getFilesDir(), "firmware").exists());
    }

    @Test
    public void theFirmwareIsNotSentToAWatchBelowFortyPercentBattery() throws Exception {
        mWatch.setBatteryLevel(39);
        MainActivity activity = pairAndValidate();
        runSyncService();

        waitFor(() -> new File(mContext.getFilesDir(), "firmware/1_2_3.swu").exists()
                && activity.getSupportFragmentManager().findFragmentByTag(FirmwareDialog.class.getSimpleName()) != null);
        FirmwareDialog dialog = (FirmwareDialog) activity.getSupportFragmentManager().findFragmentByTag(FirmwareDialog.class.getSimpleName());
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.btn_fw_battery_low).getVisibility());
        idle(Duration.ofSeconds(10));
        assertEquals("1.0.0", mWatch.getFirmwareRevision());
        assertTrue(new AppPreferenceManager(mContext).isFirmwareUpdateRequired());
    }

    /**
     * A night of six 30 s epochs in the stand-in's WeST layout (stubs/native/fxcjni.c), one whole
     * session: Wake, Light, Wake, Deep, Light, REM.
     */
    private static WatchRecord westRecord(Instant start) {
        byte[] epochs = {50, 70, 0, 60, 60, 70, 0, 52, 0, 60, 0, 68};
        byte[] blob = new byte[17 + epochs.length];
        blob[0] = 47;
        blob[1] = (byte) (blob.length - 3);
        blob[3] = 1;
        blob[4] = 3;
        blob[7] = 30;
        blob[8] = 6;
        long seconds = start.getEpochSecond();
        for (int i = 0; i < 4; i++) {
            blob[13 + i] = (byte) (seconds >> (8 * i));
        }
        System.arraycopy(epochs, 0, blob, 17, epochs.length);
        StringBuilder hex = new StringBuilder();
        for (byte b : blob) {
            hex.append(String.format("%02x", b));
        }
        WatchRecord record = new WatchRecord();
        record.time = start.toString();
        record.west = hex.toString();
        return record;
    }

    private long unsynced(Class<? extends DBObservation> table) {
        try {
            return DatabaseHelperProvider.getDatabaseHelper(mContext).getDao(table).queryBuilder()
                    .where().eq("IsSynced", false).countOf();
        } catch (java.sql.SQLException e) {
            throw new AssertionError(e);
        }
    }

    private long logs(LogType type) {
        try {
            return DatabaseHelperProvider.getDatabaseHelper(mContext).getDao(DBLogs.class).queryBuilder()
                    .where().eq("LogType", type).countOf();
        } catch (java.sql.SQLException e) {
            throw new AssertionError(e);
        }
    }

    private static WatchRecord record(Instant time, int steps, int heartRate, long activityCounts) {
        WatchRecord record = new WatchRecord();
        record.time = time.toString();
        record.steps = steps;
        record.heartRate = heartRate;
        record.activityCounts = activityCounts;
        return record;
    }

    private long count(Class<?> table) {
        try {
            return DatabaseHelperProvider.getDatabaseHelper(mContext).getDao(table).countOf();
        } catch (java.sql.SQLException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The dashboard asked for the sync service; Android would now create it and hand it the
     * intent, which its worker thread then handles.
     */
    private void runSyncService() {
        Intent intent = shadowOf((Application) mContext).getNextStartedService();
        assertEquals(AWSyncService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(AWSyncService.class, intent).create().startCommand(0, 1);
    }

    private MainActivity pairAndValidate() {
        new AppPreferenceManager(mContext).setPrivacyNoticeShown(true);
        ActivityController<LauncherActivity> launcherController = Robolectric.buildActivity(LauncherActivity.class).setup();
        mActivities.add(launcherController);
        LauncherActivity launcher = launcherController.get();
        RecyclerView list = launcher.findViewById(R.id.rc_scanned_devices);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        touch(list.getChildAt(0).findViewById(R.id.btn_pair));
        idle(Duration.ZERO);

        View form = launcher.findViewById(R.id.layout_subject);
        AWPreferenceManager preferences = new AWPreferenceManager(mContext);
        waitFor(() -> form.getVisibility() == View.VISIBLE
                && preferences.getPersistentSerialNumber(AWPreferenceManager.SERIALNUMBER.RAW) != null);
        ((EditText) launcher.findViewById(R.id.et_subject_id)).setText("SUBJ-0001");
        ((EditText) launcher.findViewById(R.id.et_dob)).setText("04/15/1980");
        launcher.findViewById(R.id.btn_validate).performClick();
        waitFor(launcher::isFinishing);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, started).setup();
        mActivities.add(main);
        return main.get();
    }

    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Runs the main looper while the watch, the server and the background tasks answer on their
     * own threads.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int attempt = 0; attempt < 1000 && !condition.getAsBoolean(); attempt++) {
            idle(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
