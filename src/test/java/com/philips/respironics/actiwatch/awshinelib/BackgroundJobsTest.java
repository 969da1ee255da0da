/*
 * Robolectric tests that drive the app's background work end to end: syncing watch records into
 * the database, uploading them to the study server, deploying firmware, configuring the watch, the
 * connectivity dialog, and the questionnaire and reminder alarms. setUp starts the phone harness
 * and a simulated watch on BleAir, and registers this instance on the event bus so
 * syncResultReceived collects every SyncResult the jobs post. A test normally calls
 * pairAndValidate and then runSyncService, which plays Android's part in starting the service. It
 * then polls with waitFor, or moves time on with idle, and checks table counts, screens, alarms or
 * notifications. tearDown waits for a started upload chain to finish before it unregisters and
 * destroys the activities.
 */
package com.philips.respironics.actiwatch.awshinelib;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.philips.pins.packetcommunication.Handedness;
import com.philips.pins.packetcommunication.LocalisationInfo;
import com.philips.pins.packetcommunication.SensingPosition;
import com.philips.pins.packetcommunication.Sex;
import com.philips.pins.shinelib.SHNDevice;
import com.philips.pins.shinelib.SHNResult;
import com.philips.respironics.actiwatch.ActiwatchApplication;
import com.philips.respironics.actiwatch.AppHarness;
import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.activities.LauncherActivity;
import com.philips.respironics.actiwatch.activities.MainActivity;
import com.philips.respironics.actiwatch.database.DBUtils;
import com.philips.respironics.actiwatch.database.DatabaseHelperProvider;
import com.philips.respironics.actiwatch.database.tables.DBQuestionConfig;
import com.philips.respironics.actiwatch.database.tables.DBQuestionnaire;
import com.philips.respironics.actiwatch.database.tables.DBScheduledAlarms;
import com.philips.respironics.actiwatch.database.tables.DBDailyCumulativeTotalEnergyExpenditure;
import com.philips.respironics.actiwatch.database.tables.DBLogs;
import com.philips.respironics.actiwatch.database.tables.DBObservation;
import com.philips.respironics.actiwatch.database.tables.DBSleepData;
import com.philips.respironics.actiwatch.database.tables.DBSteps;
import com.philips.respironics.actiwatch.database.tables.DBWatchLastSyncTimeStamp;
import com.philips.respironics.actiwatch.database.tables.DBWestData;
import com.philips.respironics.actiwatch.enums.LogType;
import com.philips.respironics.actiwatch.fragments.BluetoothDialog;
import com.philips.respironics.actiwatch.fragments.DashboardFragment;
import com.philips.respironics.actiwatch.fragments.FirmwareDialog;
import com.philips.respironics.actiwatch.fragments.MessageOverlayDialog;
import com.philips.respironics.actiwatch.fragments.MemoryInsufficientDialog;
import com.philips.respironics.actiwatch.network.AWNetworkTest;
import com.philips.respironics.actiwatch.utilities.AppPreferenceManager;
import com.philips.respironics.actiwatch.utilities.EventBusProvider;
import com.philips.respironics.actiwatch.utilities.SyncResult;
import com.squareup.otto.Subscribe;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import studyserver.StudyServer;
import watchsim.BleAir;
import watchsim.SimulatedWatch;
import watchsim.WatchData;
import watchsim.WatchRecord;

import static com.philips.respironics.actiwatch.AppHarness.idle;
import static com.philips.respironics.actiwatch.AppHarness.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs that run behind the screens, each started as the app starts it, with a paired and
 * validated watch holding log records, and the study-server stand-in running. Where Android would
 * start the sync service or deliver an alarm, the test does that part.
 */
@RunWith(AWNetworkTest.Runner.class)
@Config(shadows = AppHarness.BluetoothOn.class)
public class BackgroundJobsTest {

    /**
     * Returned by AppHarness.startPhone in setUp and stopped in tearDown, so each test gets a
     * fresh server.
     */
    private StudyServer mServer;
    /**
     * Put on BleAir in setUp and taken off in tearDown; tests load records into it, set its
     * battery, and read back the settings and firmware revision it received.
     */
    private SimulatedWatch mWatch;
    /**
     * Handed to the watch when it is built; it is not read again in this class.
     */
    private WatchData mWatchData;
    /**
     * The Robolectric application; tests cast it to ActiwatchApplication and Application, so it
     * must be both.
     */
    private Context mContext;
    /** Activities started by a test, ended after it so their screens leave the event bus. */
    private final List<ActivityController<?>> mActivities = new ArrayList<>();
    /**
     * Set by pairAndValidate from the subject validation, so startMainActivity can open
     * MainActivity again without pairing again; it is null until pairAndValidate has run.
     */
    private Intent mMainIntent;
    /** What the jobs posted on the app's event bus. */
    private final List<SyncResult> mResults = new CopyOnWriteArrayList<>();

    /**
     * Any one of these results ends tearDown's wait for a running chain; the firmware and battery
     * outcomes are included along with the three configuration outcomes.
     */
    private static final Set<SyncResult.Result> CHAIN_ENDS = EnumSet.of(SyncResult.Result.CONFIG_SUCCESSFUL,
            SyncResult.Result.CONFIG_NOT_AVAILABLE, SyncResult.Result.CONFIG_FAILED,
            SyncResult.Result.FIRMWARE_UPDATE_REQUIRED, SyncResult.Result.BATTERY_LESS_THAN_FORTY);

    /**
     * Otto calls this on the posting thread; the copy-on-write list lets the test thread stream
     * over the results while jobs add to them.
     */
    @Subscribe
    public void syncResultReceived(SyncResult result) {
        mResults.add(result);
    }

    @Before
    public void setUp() throws Exception {
        mContext = RuntimeEnvironment.getApplication();
        AppHarness.splashAndPasscodeShown(true);
        AppHarness.resetAWManager();

        // The server stays up for the whole test; the upload, token and firmware tests all depend
        // on it answering.
        mServer = AppHarness.startPhone(mContext);

        // The app has run before and the watch's firmware is up to date, unless a test says not.
        new AppPreferenceManager(mContext).setIsNotFirstLaunch(true);
        // Registered before any activity or job exists, so no early SyncResult is missed.
        EventBusProvider.getBus().register(this);

        mWatchData = new WatchData();
        mWatch = new SimulatedWatch(mWatchData);
        // The watch is put on the air last, once its data is complete, so the pairing in a test
        // can reach it.
        BleAir.add(mWatch);
    }

    @After
    public void tearDown() {
        // An upload started by a sync runs on until the configuration step has answered; it must
        // not answer into the next test.
        if (mResults.stream().anyMatch(result -> result.getShnResult() == SHNResult.SHNOk)) {
            // This only runs when some result carried SHNOk; otherwise no chain was started and
            // there is nothing to wait for.
            waitFor(() -> mResults.stream().anyMatch(result -> CHAIN_ENDS.contains(result.getResult())));
        }
        // Unregistered before the activities are destroyed, so nothing they post on the way down
        // lands in mResults.
        EventBusProvider.getBus().unregister(this);
        for (ActivityController<?> activity : mActivities) {
            // Pause, stop and destroy follow the lifecycle order Robolectric requires; the
            // launcher comes first because it was added first.
            activity.pause().stop().destroy();
        }
        BleAir.remove(mWatch);
        mServer.stop();
    }

    @Test
    public void aSyncStoresTheWatchsRecordsAndTheDashboardShowsThem() throws Exception {
        // Midnight in the system zone, so records one and two minutes later belong to today's
        // dashboard totals.
        Instant today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant();
        List<WatchRecord> records = new ArrayList<>();
        records.add(record(today.plusSeconds(60), 1234, 72, 300L));
        records.add(record(today.plusSeconds(120), 2210, 81, 512L));
        mWatch.addRecords(records);

        MainActivity activity = pairAndValidate();
        // The pairing must come first: it is what makes the dashboard ask for the service that
        // runSyncService takes.
        runSyncService();

        waitFor(() -> count(DBSteps.class) == 2);
        // The dashboard sums today's steps: 1234 + 2210 = 3444.
        waitFor(() -> "3444".equals(((TextView) activity.findViewById(R.id.tv_steps_value)).getText().toString()));
    }

    @Test
    public void theUploadAfterTheSyncDeliversEachDayMarksItSyncedAndStoresTheSleepResult() throws Exception {
        Instant today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant();
        Instant yesterday = today.minus(Duration.ofDays(1));
        List<WatchRecord> records = new ArrayList<>();
        // A night at 01:00 yesterday plus a steps record at 10:00 yesterday and one today make two
        // days, hence the two successful-upload logs awaited below.
        records.add(westRecord(yesterday.plus(Duration.ofHours(1))));
        records.add(record(yesterday.plus(Duration.ofHours(10)), 4000, 75, 200L));
        // The indexes follow insertion order: 1 is yesterday's steps record and 2 is today's.
        records.get(1).totalEnergy = 1800f;
        records.add(record(today.plusSeconds(60), 1234, 72, 300L));
        records.get(2).totalEnergy = 300f;
        mWatch.addRecords(records);

        pairAndValidate();
        runSyncService();

        // Each day is accepted by the server and confirmed, and only then marked synced.
        waitFor(() -> count(DBSleepData.class) == 1 && logs(LogType.PASS_SUCCESSFUL_UPLOAD) == 2);
        waitFor(() -> unsynced(DBSteps.class) == 0 && unsynced(DBDailyCumulativeTotalEnergyExpenditure.class) == 0
                && unsynced(DBWestData.class) == 0);
        assertEquals(2, count(DBSteps.class));
        // The server's result for the night: 4 of 6 epochs of 30 s asleep.
        DBSleepData sleep = DatabaseHelperProvider.getDatabaseHelper(mContext).getDao(DBSleepData.class).queryForAll().get(0);
        // 4 epochs × 30 s = 120 s asleep; the efficiency is 4 / 6 = 0.667, compared with zero
        // tolerance.
        assertEquals(4 * 30, sleep.getmSleepTotal(), 0);
        assertEquals(0.667, sleep.getmSleepEfficiency(), 0);
    }

    @Test
    public void aSyncWithBluetoothOffAsksToSwitchItOn() throws Exception {
        MainActivity activity = pairAndValidate();
        // Bluetooth goes off only after pairing, so only the sync sees it off.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);

        runSyncService();

        waitFor(() -> dashboard(activity).getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BluetoothDialog));
        // Nothing is stored, because the sync stops at the Bluetooth check.
        assertEquals(0, count(DBSteps.class));
    }

    @Test
    public void aSyncWithTheWatchOutOfReachShowsThatTheConnectionFailed() throws Exception {
        mWatch.addRecords(Collections.singletonList(record(Instant.now(), 1234, 72, 300L)));
        MainActivity activity = pairAndValidate();
        // Disconnecting first, and waiting until the app sees it, makes the sync start a fresh
        // connection.
        AWManager.getInstance().getPairedDevice().disconnect();
        waitFor(() -> !AWManager.getInstance().isPairedActiwatchConnected());
        // With the watch off the air, the reconnect can never succeed.
        BleAir.remove(mWatch);

        runSyncService();
        // Waiting for the Connecting state makes sure the attempt has begun before the clock is
        // moved 21 s forward to let it run out.
        waitFor(() -> AWManager.getInstance().getPairedDevice().getState() == SHNDevice.State.Connecting);
        idle(Duration.ofSeconds(21));

        waitFor(() -> dashboard(activity).getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MessageOverlayDialog));
        // The overlay is found by its class's simple name in the dashboard's child fragment
        // manager.
        MessageOverlayDialog overlay = (MessageOverlayDialog) dashboard(activity).getChildFragmentManager()
                .findFragmentByTag(MessageOverlayDialog.class.getSimpleName());
        idle(Duration.ZERO);
        assertEquals(mContext.getString(R.string.CONNECTION_FAILED),
                ((TextView) overlay.getView().findViewById(R.id.tv_msg_text)).getText().toString());
        assertEquals(0, count(DBSteps.class));
    }

    @Test
    public void aSyncIsPutOffWhileTheDaysNotYetUploadedLeaveTooLittleRoom() throws Exception {
        mWatch.addRecords(Collections.singletonList(record(Instant.now(), 1234, 72, 300L)));
        MainActivity activity = pairAndValidate();
        // Paired 20 days ago, last synced with the watch 10 days ago and never uploaded since:
        // 11 days held leave room for 3, but 10 days wait on the watch.
        long day = TimeUnit.DAYS.toMillis(1);
        // Worked numbers: paired 20 days ago and last synced 10 days ago; the sync must refuse and
        // post DATABASE_OVERFLOW.
        new AWPreferenceManager(mContext).setWatchPairedTimestamp(System.currentTimeMillis() - 20 * day);
        DBWatchLastSyncTimeStamp lastSync = new DBWatchLastSyncTimeStamp();
        lastSync.setTimeStamp(new Date(System.currentTimeMillis() - 10 * day));
        // The last-sync row is written straight into its table, as a previous sync would have left
        // it.
        DatabaseHelperProvider.getDatabaseHelper(mContext).getDao(DBWatchLastSyncTimeStamp.class).create(lastSync);

        runSyncService();

        waitFor(() -> dashboard(activity).getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MemoryInsufficientDialog));
        assertTrue(mResults.stream().anyMatch(result -> result.getResult() == SyncResult.Result.DATABASE_OVERFLOW));
        // Two seconds more pass before the check, so a sync that ran late would still show up as
        // stored steps.
        idle(Duration.ofSeconds(2));
        assertEquals(0, count(DBSteps.class));
    }

    @Test
    public void losingTheNetworkShowsTheNoInternetDialogAndRegainingItClosesIt() throws Exception {
        MainActivity activity = pairAndValidate();
        ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        // The no-internet dialog is a BluetoothDialog in the activity's own fragment manager, not
        // the dashboard's.
        setNetwork(connectivity, false);
        idle(Duration.ZERO);
        BluetoothDialog dialog = (BluetoothDialog) activity.getSupportFragmentManager().findFragmentByTag(BluetoothDialog.class.getSimpleName());
        assertTrue(dialog != null && dialog.isVisible());

        setNetwork(connectivity, true);
        idle(Duration.ZERO);
        // The same dialog instance is checked, so it must be hidden rather than replaced by a new
        // one.
        assertFalse(dialog.isVisible());
    }

    /**
     * Wifi and mobile data go down or wifi comes up, and Android announces the change (the system
     * holds the permission the app asks of senders).
     */
    private void setNetwork(ConnectivityManager connectivity, boolean wifiConnected) {
        // CONNECTED and DISCONNECTED exist in both NetworkInfo.State and DetailedState, so valueOf
        // on the name always succeeds here.
        NetworkInfo.State wifi = wifiConnected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.valueOf(wifi.name()), ConnectivityManager.TYPE_WIFI, 0, true, wifi));
        // Mobile data is always down, so wifi alone decides whether the app sees a network.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        mContext.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION), "permission.ALLOW_BROADCAST");
    }

    /**
     * The cast fails with ClassCastException if any other fragment is current.
     */
    private static DashboardFragment dashboard(MainActivity activity) {
        return (DashboardFragment) AppHarness.currentFragment(activity);
    }

    @Test
    public void anUploadWithATokenTheServerNoLongerTakesGetsANewOneAndGoesThrough() throws Exception {
        Instant today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant();
        WatchRecord record = record(today.plusSeconds(60), 1234, 72, 300L);
        record.totalEnergy = 300f;
        mWatch.addRecords(Collections.singletonList(record));
        pairAndValidate();
        ActiwatchApplication application = (ActiwatchApplication) mContext;
        // Overwrites the session token before the sync, so the first upload request uses it.
        application.getSession().saveToken("expired");

        runSyncService();

        waitFor(() -> logs(LogType.PASS_SUCCESSFUL_UPLOAD) == 1 && unsynced(DBSteps.class) == 0);
        // After a single successful upload, the stored token must differ from the one planted.
        assertNotEquals("expired", application.getSession().getToken());
    }

    @Test
    public void theFirmwareTheServerNamesIsUploadedAndDeployedToTheWatch() throws Exception {
        // Undoes setUp's setting, so this run counts as a first launch.
        new AppPreferenceManager(mContext).setIsNotFirstLaunch(false);
        pairAndValidate();
        runSyncService();

        // First launch: the configuration names firmware 1.2.3, which is downloaded, uploaded,
        // deployed, and then read back from the watch.
        waitFor(() -> "1.2.3".equals(mWatch.getFirmwareRevision()));
        waitFor(() -> "1.2.3".equals(new AWPreferenceManager(mContext).getPersistentFirmwareVersion()));
        assertFalse(new AppPreferenceManager(mContext).isFirmwareUpdateRequired());
        // The download folder is gone once the firmware has been deployed.
        assertFalse(new File(mContext.getFilesDir(), "firmware").exists());
    }

    @Test
    public void theFirmwareIsNotSentToAWatchBelowFortyPercentBattery() throws Exception {
        new AppPreferenceManager(mContext).setIsNotFirstLaunch(false);
        // 39 % is one point below the 40 % the test name gives as the limit.
        mWatch.setBatteryLevel(39);
        MainActivity activity = pairAndValidate();
        runSyncService();

        // Waits until the file has been downloaded and the dialog is shown; the file stays in
        // place because nothing was sent.
        waitFor(() -> new File(mContext.getFilesDir(), "firmware/1_2_3.swu").exists()
                && activity.getSupportFragmentManager().findFragmentByTag(FirmwareDialog.class.getSimpleName()) != null);
        FirmwareDialog dialog = (FirmwareDialog) activity.getSupportFragmentManager().findFragmentByTag(FirmwareDialog.class.getSimpleName());
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.btn_fw_battery_low).getVisibility());
        // Ten seconds pass with no deploy: the revision stays at 1.0.0 and the update is still
        // flagged.
        idle(Duration.ofSeconds(10));
        assertEquals("1.0.0", mWatch.getFirmwareRevision());
        assertTrue(new AppPreferenceManager(mContext).isFirmwareUpdateRequired());
    }

    @Test
    public void theWatchReceivesTheSubjectsConfiguration() throws Exception {
        // No sync has run here; these settings reach the watch through pairing and validation
        // alone.
        pairAndValidate();

        // The study's subject, the phone's locale, the event marker (disabled in the study) and
        // the sedentary alert of 60 minutes.
        waitFor(() -> Short.valueOf((short) 60).equals(mWatch.getSetting("SedentaryPeriod")));
        // Once SedentaryPeriod has arrived, the rest are read without waiting, so they must have
        // reached the watch by then.
        assertEquals((byte) 170, mWatch.getSetting("Height"));
        assertEquals(65000, mWatch.getSetting("Weight"));
        // The birthdate arrives as year, month and day in their own types.
        assertArrayEquals(new Object[]{(short) 1980, (byte) 4, (byte) 15}, (Object[]) mWatch.getSetting("Birthdate"));
        assertEquals(Sex.female, mWatch.getSetting("Sex"));
        assertEquals(Handedness.rightHanded, mWatch.getSetting("Handedness"));
        assertEquals((byte) 60, mWatch.getSetting("RestingHeartRate"));
        assertEquals(Boolean.TRUE, mWatch.getSetting("EMarkerUIDisableFlag"));
        assertEquals(Boolean.TRUE, mWatch.getSetting("SedentaryNotificationEnabled"));
        assertTrue(((LocalisationInfo) mWatch.getSetting("Localisation")).locale.getText().startsWith("eng-"));

        // The wearing position goes to the watch with the first sync, on the link left by the pairing.
        runSyncService();
        // Only a sync sends the position, so it is checked after runSyncService.
        waitFor(() -> SensingPosition.leftWrist == mWatch.getSetting("SensingPosition"));
    }

    @Test
    public void aQuestionnaireAlarmShowsItsNotificationAndAMissedOneIsRecorded() throws Exception {
        pairAndValidate();

        // The daily question's alarm goes off: its notification opens the feedback screen.
        ShadowAlarmManager.ScheduledAlarm first = feedbackAlarm("Did you sleep well last night?");
        // The id travels as a string extra; it is parsed to find the notification the alarm
        // raises.
        Intent fired = shadowOf(first.operation).getSavedIntent();
        int notificationId = Integer.parseInt(fired.getStringExtra("NOTIFICATION_ID"));
        // Sending the PendingIntent delivers the alarm just as AlarmManager would.
        first.operation.send();
        idle(Duration.ZERO);
        Notification notification = shadowOf((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(notificationId);
        assertEquals(mContext.getString(R.string.FEEDBACK_NOTIFICATION), shadowOf(notification).getContentText());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LauncherActivity.class.getName(), opens.getComponent().getClassName());
        assertTrue(opens.getBooleanExtra("GO_TO_FEEDBACK_SCREEN", false));

        // A day later it goes off again, unanswered: the first one is recorded as not answered.
        ShadowAlarmManager.ScheduledAlarm next = feedbackAlarm("Did you sleep well last night?");
        // The new alarm's time is exactly 24 h (86,400,000 ms) after the first.
        assertEquals(TimeUnit.DAYS.toMillis(1), next.triggerAtTime - first.triggerAtTime);
        next.operation.send();
        waitFor(() -> count(DBQuestionnaire.class) == 1);
        // The only unsynced row is the first alarm, recorded as unanswered.
        DBQuestionnaire missed = DBUtils.getUnSyncedQuestion(mContext).get(0);
        assertEquals("Did you sleep well last night?", missed.getQuestion());
        assertEquals("No response", missed.getAnswer());
    }

    @Test
    public void afterARestartTheQuestionnaireAlarmsAreSetAgain() throws Exception {
        pairAndValidate();
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        Map<String, Long> scheduled = feedbackAlarms();
        // One feedback alarm is scheduled for each of the study's three questions.
        assertEquals(3, scheduled.size());

        // A restart drops every alarm; Android then tells the app it has booted.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            // Cancelling through AlarmManager empties the shadow's list, as a reboot would.
            alarmManager.cancel(alarm.operation);
        }
        mContext.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle(Duration.ZERO);

        // The map compares ids and trigger times, so each alarm must come back for the same
        // moment.
        assertEquals(scheduled, feedbackAlarms());
    }

    @Test
    public void questionnaireAlarmsMissedWhileThePhoneWasOffAreRecordedAtTheNextStart() throws Exception {
        pairAndValidate();
        // The daily question's first alarm was due three days ago and never went off.
        Dao<DBScheduledAlarms, ?> dao = DatabaseHelperProvider.getDatabaseHelper(mContext).getDao(DBScheduledAlarms.class);
        // Picks the stored row whose question config id is the daily question's first-slot alarm
        // id.
        DBScheduledAlarms daily = null;
        for (DBScheduledAlarms alarm : dao.queryForAll()) {
            if (alarm.getDBQuestionConfigId().equals(feedbackAlarmId("Did you sleep well last night?"))) {
                daily = alarm;
            }
        }
        // Moving the stored time three days back makes the app find that alarm and the next day's
        // as passed.
        Date due = new Date(daily.getScheduledAlarm().getTime() - TimeUnit.DAYS.toMillis(3));
        UpdateBuilder<DBScheduledAlarms, ?> update = dao.updateBuilder();
        update.updateColumnValue("SheduledAlaram", due);
        update.where().eq("QuestionConfigId", daily.getDBQuestionConfigId());
        // Only the row for this question's id is changed.
        update.update();

        // A new MainActivity stands for the next start; nothing is paired again.
        startMainActivity();

        // That day and the next passed unanswered; the latest one is waiting for an answer.
        waitFor(() -> count(DBQuestionnaire.class) == 2);
        Set<Date> missed = new HashSet<>();
        for (DBQuestionnaire questionnaire : DBUtils.getUnSyncedQuestion(mContext)) {
            assertEquals("No response", questionnaire.getAnswer());
            missed.add(questionnaire.getNotificationFireDate());
        }
        Date nextDay = new Date(due.getTime() + TimeUnit.DAYS.toMillis(1));
        assertEquals(new HashSet<>(Arrays.asList(due, nextDay)), missed);
        // Dividing the alarm id by 1000 yields the question's id, e.g. "3000" becomes 3.
        DBQuestionConfig question = DBUtils.getQuestionConfigById(mContext, Integer.parseInt(daily.getDBQuestionConfigId()) / 1000);
        assertTrue(question.getNeedToAnswer());
        // The next firing is two days after the moved date, one day after the last missed one.
        assertEquals(new Date(due.getTime() + TimeUnit.DAYS.toMillis(2)), question.getNotificationFireDate());
    }

    /** Each feedback alarm the app holds, by its id, with its time. */
    private Map<String, Long> feedbackAlarms() {
        // Keyed by NOTIFICATION_ID; if two alarms share an id, the last one listed is kept.
        Map<String, Long> alarms = new HashMap<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if ("com.philips.respironics.actiwatch.FEEDBACK_NOTIFICATION".equals(intent.getAction())) {
                alarms.put(intent.getStringExtra("NOTIFICATION_ID"), alarm.triggerAtTime);
            }
        }
        return alarms;
    }

    /**
     * Returns the id as the string extra that is stored with the alarm.
     */
    private String feedbackAlarmId(String question) throws Exception {
        return shadowOf(feedbackAlarm(question).operation).getSavedIntent().getStringExtra("NOTIFICATION_ID");
    }

    @Test
    public void aSyncAndAnUploadSetTheirRemindersAndADueOneIsShown() throws Exception {
        Instant today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant();
        WatchRecord record = record(today.plusSeconds(60), 1234, 72, 300L);
        record.totalEnergy = 300f;
        mWatch.addRecords(Collections.singletonList(record));
        pairAndValidate();
        // Taken before the sync, so the one-minute tolerance below covers the time the sync and
        // upload take.
        long start = System.currentTimeMillis();
        runSyncService();
        waitFor(() -> logs(LogType.PASS_SUCCESSFUL_UPLOAD) == 1);

        // Watch sync reminders 3 and 4 days on, upload reminders 7 and 8 days on.
        Map<String, ShadowAlarmManager.ScheduledAlarm> reminders = new HashMap<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Keyed by action, so only one alarm per action is kept, the last one listed.
            reminders.put(shadowOf(alarm.operation).getSavedIntent().getAction(), alarm);
        }
        String[] actions = {"WATCH_SYNC_NOTIFICATION", "WATCH_RECURRENT_SYNC_NOTIFICATION", "SERVER_SYNC_NOTIFICATION",
                "SERVER_REMINDER_SYNC_NOTIFICATION"};
        int[] days = {3, 4, 7, 8};
        for (int index = 0; index < actions.length; index++) {
            // For example, WATCH_SYNC_NOTIFICATION must be due 3 × 86,400,000 = 259,200,000 ms
            // after start, give or take 60,000 ms.
            long due = reminders.get("com.philips.respironics.actiwatch." + actions[index]).triggerAtTime - start;
            assertTrue(actions[index], Math.abs(due - TimeUnit.DAYS.toMillis(days[index])) < TimeUnit.MINUTES.toMillis(1));
        }

        // Delivering the watch sync reminder as AlarmManager would.
        reminders.get("com.philips.respironics.actiwatch.WATCH_SYNC_NOTIFICATION").operation.send();
        idle(Duration.ZERO);
        Notification notification = shadowOf((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals(mContext.getString(R.string.WATCH_SYNC_NOTIFICATION_DESC), shadowOf(notification).getContentText());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LauncherActivity.class.getName(), opens.getComponent().getClassName());
        // Unlike the questionnaire notification, this one carries no feedback-screen extra.
        assertFalse(opens.hasExtra("GO_TO_FEEDBACK_SCREEN"));
    }

    /**
     * The alarm the app holds for a question's first time of day (alarm ids are the question's
     * number followed by three digits, the last one the time slot).
     */
    private ShadowAlarmManager.ScheduledAlarm feedbackAlarm(String question) throws Exception {
        // Stays 0 when no question text matches, and the last match wins if the text repeats.
        int questionId = 0;
        for (DBQuestionConfig config : DBUtils.getQuestionConfigList(mContext)) {
            if (question.equals(config.getQuestion())) {
                questionId = config.getId();
            }
        }
        ShadowAlarmManager alarms = shadowOf((AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if ("com.philips.respironics.actiwatch.FEEDBACK_NOTIFICATION".equals(intent.getAction())
                    && Integer.parseInt(intent.getStringExtra("NOTIFICATION_ID")) == questionId * 1000) {
                return alarm;
            }
        }
        // Fails the test rather than returning null when no alarm is scheduled for the question.
        throw new AssertionError("no alarm for " + question);
    }

    /**
     * A night of six 30 s epochs in the stand-in's WeST layout, one whole session: Wake, Light,
     * Wake, Deep, Light, REM.
     */
    private static WatchRecord westRecord(Instant start) {
        StringBuilder hex = new StringBuilder();
        // Each byte becomes two lowercase hex digits; a negative byte is formatted unsigned, so -1
        // gives "ff".
        for (byte b : AppHarness.westBlob(start.getEpochSecond())) {
            hex.append(String.format("%02x", b));
        }
        WatchRecord record = new WatchRecord();
        // ISO-8601 text from Instant.toString, the same form record uses.
        record.time = start.toString();
        record.west = hex.toString();
        return record;
    }

    /**
     * Counts rows whose IsSynced column is false; the SQLException is rethrown as an
     * AssertionError, so callers, waitFor conditions included, need no checked exception handling.
     */
    private long unsynced(Class<? extends DBObservation> table) {
        try {
            return DatabaseHelperProvider.getDatabaseHelper(mContext).getDao(table).queryBuilder()
                    .where().eq("IsSynced", false).countOf();
        } catch (java.sql.SQLException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Counts the log rows of one type, such as one successful-upload entry per day delivered.
     */
    private long logs(LogType type) {
        try {
            return DatabaseHelperProvider.getDatabaseHelper(mContext).getDao(DBLogs.class).queryBuilder()
                    .where().eq("LogType", type).countOf();
        } catch (java.sql.SQLException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Only the time, steps, heart rate and activity counts are set; callers set totalEnergy
     * themselves where a test needs it.
     */
    private static WatchRecord record(Instant time, int steps, int heartRate, long activityCounts) {
        WatchRecord record = new WatchRecord();
        record.time = time.toString();
        record.steps = steps;
        record.heartRate = heartRate;
        record.activityCounts = activityCounts;
        return record;
    }

    /**
     * Counts every row in the table, synced or not.
     */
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
        // Takes the next service the app started, so a second sync test needs a new start; the
        // assertion fails if the next one is some other service.
        Intent intent = shadowOf((Application) mContext).getNextStartedService();
        assertEquals(AWSyncService.class.getName(), intent.getComponent().getClassName());
        // Robolectric creates the service and delivers the intent with flags 0 and start id 1.
        Robolectric.buildService(AWSyncService.class, intent).create().startCommand(0, 1);
    }

    private MainActivity pairAndValidate() {
        // Marked shown first, so the launcher goes straight to pairing.
        new AppPreferenceManager(mContext).setPrivacyNoticeShown(true);
        ActivityController<LauncherActivity> launcherController = Robolectric.buildActivity(LauncherActivity.class).setup();
        mActivities.add(launcherController);
        // Pairing and validation run on the launcher; validation yields the intent that opens
        // MainActivity.
        AppHarness.pairWatch(launcherController.get());
        mMainIntent = AppHarness.validateSubject(launcherController.get());
        return startMainActivity();
    }

    private MainActivity startMainActivity() {
        // Every call builds a new MainActivity and records its controller, so tearDown ends it
        // too.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, mMainIntent).setup();
        mActivities.add(main);
        return main.get();
    }
}
