/*
 * Starts MainActivity under Robolectric on data written through the app's own storage tasks, then
 * reads what the dashboard shows: the All tab's cards as visible texts joined by "|", the trend
 * tabs' MPAndroidChart data sets, and dialogs found by tag. storeStudyConfiguration, storeDay and
 * storePendingFeedback run the save tasks on the test thread and idle the looper, and they must
 * come before startMainScreen so the first load sees their rows. Sync outcomes are delivered by
 * posting SyncResult events on the app's event bus. Aggregations answer from other threads, so
 * waitFor and waitForShown poll while running the looper. The tall screen qualifier keeps every
 * card laid out at once.
 */
package com.philips.respironics.actiwatch.activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.philips.pins.shinelib.SHNResult;
import com.philips.pins.shinelib.datatypes.SHNData;
import com.philips.pins.shinelib.datatypes.SHNDataEnergyExpenditure;
import com.philips.pins.shinelib.datatypes.SHNDataHeartRate;
import com.philips.pins.shinelib.datatypes.SHNDataActivityCounts;
import com.philips.pins.shinelib.datatypes.SHNDataRecoveryHeartRate;
import com.philips.pins.shinelib.datatypes.SHNDataRespirationRate;
import com.philips.pins.shinelib.datatypes.SHNDataSteps;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinelib.datatypes.SHNLog;
import com.philips.pins.shinelib.datatypes.SHNLogItem;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataActiveMinutesMoonshine;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataActivitySessionMoonshine;
import com.philips.respironics.actiwatch.AppHarness;
import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.awshinelib.AWPreferenceManager;
import com.philips.respironics.actiwatch.awshinelib.AWSyncService;
import com.philips.respironics.actiwatch.awshinelib.StoredWatch;
import com.philips.respironics.actiwatch.database.DBUtils;
import com.philips.respironics.actiwatch.database.SaveDeviceConfigToDBTask;
import com.philips.respironics.actiwatch.database.SaveLogsToDBTask;
import com.philips.respironics.actiwatch.database.SaveQuestionConfigToDBTask;
import com.philips.respironics.actiwatch.database.tables.DBQuestionConfig;
import com.philips.respironics.actiwatch.enums.DashboardTabs;
import com.philips.respironics.actiwatch.fragments.ConfigNotAvailableDialog;
import com.philips.respironics.actiwatch.fragments.DashboardFragment;
import com.philips.respironics.actiwatch.fragments.FeedbackFragment;
import com.philips.respironics.actiwatch.fragments.FirmwareDialog;
import com.philips.respironics.actiwatch.fragments.MemoryInsufficientDialog;
import com.philips.respironics.actiwatch.fragments.MessageOverlayDialog;
import com.philips.respironics.actiwatch.network.RetrofitClient;
import com.philips.respironics.actiwatch.network.models.AWResponseConfiguration;
import com.philips.respironics.actiwatch.network.models.AWResponseQuestions;
import com.philips.respironics.actiwatch.network.models.AWResponseSleepData;
import com.philips.respironics.actiwatch.utilities.AppPreferenceManager;
import com.philips.respironics.actiwatch.utilities.DateUtils;
import com.philips.respironics.actiwatch.utilities.EventBusProvider;
import com.philips.respironics.actiwatch.utilities.SyncResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import studyserver.StudyServer;
import watchsim.BleAir;
import watchsim.SimulatedWatch;
import watchsim.WatchData;
import watchsim.WatchRecord;

import static com.philips.respironics.actiwatch.AppHarness.currentFragment;
import static com.philips.respironics.actiwatch.AppHarness.idle;
import static com.philips.respironics.actiwatch.AppHarness.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen as LauncherActivity starts it, on a day's rows stored the way a watch sync and
 * a server upload store them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHarness.BluetoothOn.class, qualifiers = "w400dp-h3000dp")
public class MainScreenTest {

    private Context mContext;
    /**
     * Today's date from DateUtils: the day the dashboard opens on, and the day storeDay fills in
     * most tests.
     */
    private Date mToday;
    private SimulatedWatch mWatch;
    /**
     * Kept so tearDown can take the screen down; it stays null when a test never started it.
     */
    private ActivityController<MainActivity> mController;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        // AWManager is a singleton, so it is reset for every test.
        AppHarness.resetAWManager();
        mToday = DateUtils.getTodaysDate();
        WatchData watchData = new WatchData();
        // 35 % is what a real sync must bring to the battery card, which keeps it apart from the
        // 76 % that allTabShowsTheDaysSummary stores directly.
        watchData.batteryLevel = 35;
        mWatch = new SimulatedWatch(watchData);
        BleAir.add(mWatch);
    }

    @After
    public void tearDown() throws InterruptedException {
        BleAir.remove(mWatch);
        // Aggregations still queued belong to this test's application; the screen goes and they
        // finish before the next test's application starts.
        if (mController != null) {
            // Pausing, stopping and destroying in that order ends the screen, and idle runs
            // whatever the teardown posts.
            mController.pause().stop().destroy();
            idle(Duration.ZERO);
        }
        // A task queued on the serial executor runs only after every task queued before it, so the
        // latch counting down proves those aggregations are done; ten seconds bounds the wait.
        CountDownLatch drained = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
        assertTrue(drained.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void allTabShowsTheDaysSummary() throws Exception {
        storeStudyConfiguration(false);
        storeDay(mToday, 1500);
        // The stored battery level, which the battery card shows as 76 %.
        StoredWatch.batteryLevel(mContext, 76);
        // Stamps the server upload as now, so the card shows today's date in MM/dd/yyyy.
        DBUtils.saveServerLastSyncTimestamp(mContext);
        storePendingFeedback();

        MainActivity activity = startMainScreen();
        RecyclerView list = activity.findViewById(R.id.recycler_view_dashboard_all);
        // The battery card is awaited first because the cards fill in as each aggregation returns.
        waitForShown(list, "Watch battery|76 %");
        String shown = shown(list);

        // 4000 steps are the 1500 of the morning plus 2500 at noon; 45 active minutes read as 0 h
        // 45 min; 8000 is the configured target.
        assertTrue(shown, shown.contains("4000|Steps|0|h|45|min|Target|8000"));
        assertTrue(shown, shown.contains("210|kcal|Target|400"));
        // The four minutes of counts 50, 300, 300 and 2000 fall into the configured bands 0–100,
        // 101–500, 501–1000 and 1001 up, so one, two, none and one minute give 25, 50, 0 and 25 %.
        assertTrue(shown, shown.contains("Sedentary|25|Light|50|Moderate|0|Vigorous|25"));
        // Heart rates 58, 130 and 90 give a low of 58 and a high of 130; their mean, 278/3 =
        // 92.67, shows as 92, and recovery is the stored 25.
        assertTrue(shown, shown.contains("Low|58|Beats per minute|High|130|Beats per minute|Average|92|Beats per minute|Recovery|25"));
        // 27000 s of sleep is 7 h 30 min, and an efficiency of 0.85 shows as 85 %.
        assertTrue(shown, shown.contains("Sleep efficiency|85|%|Total sleep|7|h|30|min"));
        // The 3600 s not-worn session reads as 1h 0min.
        assertTrue(shown, shown.contains("Not worn|1h 0min"));
        String uploaded = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault()).format(new Date());
        assertTrue(shown, shown.contains("Last upload|" + uploaded));
        // The question stored by storePendingFeedback makes the last card count one pending item.
        assertTrue(shown, shown.endsWith("1|feedback pending|Add feedback"));

        // With feedback pending its card opens the feedback screen.
        list.getChildAt(list.getChildCount() - 1).performClick();
        idle(Duration.ZERO);
        assertTrue(currentFragment(activity) instanceof FeedbackFragment);
    }

    @Test
    public void arrowsMoveBetweenDaysAndStopAtTodayAnd14DaysBack() throws Exception {
        storeStudyConfiguration(false);
        storeDay(mToday, 1500);
        // Yesterday has 700 morning steps, so 3200 in all, which sets it apart from today's 4000.
        storeDay(DateUtils.addDays(mToday, -1), 700);

        MainActivity activity = startMainScreen();
        RecyclerView list = activity.findViewById(R.id.recycler_view_dashboard_all);
        TextView date = activity.findViewById(R.id.tv_date);
        View left = activity.findViewById(R.id.iv_left_arrow);
        View right = activity.findViewById(R.id.iv_right_arrow);
        waitForShown(list, "4000|Steps");

        // Right on today has nowhere to go, so the date stays on today.
        right.performClick();
        idle(Duration.ZERO);
        assertEquals(day(mToday), date.getText().toString());

        left.performClick();
        waitForShown(list, "3200|Steps");
        assertEquals(day(DateUtils.addDays(mToday, -1)), date.getText().toString());
        // An earlier day has no battery, upload or feedback status.
        assertFalse(shown(list), shown(list).contains("Watch battery"));

        right.performClick();
        waitForShown(list, "4000|Steps");
        assertEquals(day(mToday), date.getText().toString());

        // Twenty clicks are more than the 14 days allowed; the date stops 14 days back and the
        // left arrow is no longer clickable.
        for (int click = 0; click < 20; click++) {
            left.performClick();
            idle(Duration.ZERO);
        }
        assertEquals(day(DateUtils.get14DaysBackDateFromToday()), date.getText().toString());
        assertFalse(left.isClickable());
        // No rows are stored that far back, so the steps card shows dashes.
        waitForShown(list, "--|Steps");
    }

    @Test
    public void blindedStudyShowsOnlyTheBlindModeCardAndKeepsToAll() throws Exception {
        storeStudyConfiguration(true);
        storeDay(mToday, 1500);

        MainActivity activity = startMainScreen();
        RecyclerView list = activity.findViewById(R.id.recycler_view_dashboard_all);
        waitForShown(list, "No feedback pending|Add feedback");
        // In a blinded study the first card is the blind-mode notice and none of the day's numbers
        // appear.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_blind_mode).getVisibility());
        assertFalse(shown(list), shown(list).contains("4000"));
        // Nothing is pending, so the feedback card stays on the dashboard.
        list.getChildAt(list.getChildCount() - 1).performClick();
        idle(Duration.ZERO);
        assertTrue(currentFragment(activity) instanceof DashboardFragment);

        TabLayout tabs = activity.findViewById(R.id.layout_tabs);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab_overlay).getVisibility());
        // The TabLayout's first child holds the tab views, so the one at Cardio's position is
        // touched as a user would; the overlay keeps the pager on All.
        touch(((ViewGroup) tabs.getChildAt(0)).getChildAt(DashboardTabs.CARDIO.getPosition()));
        idle(Duration.ZERO);
        assertEquals(DashboardTabs.ALL.getPosition(), ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void trendTabsShowTheirChartsFromTheStoredDays() throws Exception {
        storeStudyConfiguration(false);
        storeDay(mToday, 1500);
        // A day three days back, so the last four chart entries are that day, two empty days and
        // today.
        storeDay(DateUtils.addDays(mToday, -3), 700);

        MainActivity activity = startMainScreen();
        List<Chart<?>> activityCharts = chartsOf(activity, DashboardTabs.ACTIVITY);
        assertEquals(3, activityCharts.size());
        // Steps over the last four days: 3200 three days back, zero for the two days between, and
        // 4000 today.
        waitFor(() -> lastDays(activityCharts.get(0), 0).equals("[3200.0, 0.0, 0.0, 4000.0]"));
        waitFor(() -> lastDays(activityCharts.get(1), 0).equals("[210.0, 0.0, 0.0, 210.0]"));
        waitFor(() -> activityCharts.get(2).getData() != null);
        // The activity-level chart stacks the day's four band percentages into one BarEntry.
        BarEntry pal = (BarEntry) last(activityCharts.get(2), 0);
        assertEquals("[25.0, 50.0, 0.0, 25.0]", Arrays.toString(pal.getYVals()));

        List<Chart<?>> cardioCharts = chartsOf(activity, DashboardTabs.CARDIO);
        assertEquals(2, cardioCharts.size());
        // Three data sets in the order low 58, average 92, high 130.
        waitFor(() -> cardioCharts.get(0).getData() != null && cardioCharts.get(0).getData().getDataSetCount() == 3);
        assertEquals(Arrays.asList(58f, 92f, 130f), Arrays.asList(last(cardioCharts.get(0), 0).getY(),
                last(cardioCharts.get(0), 1).getY(), last(cardioCharts.get(0), 2).getY()));
        waitFor(() -> cardioCharts.get(1).getData() != null);
        // Recovery heart rate is a single set whose last entry is today's 25.
        assertEquals(25f, last(cardioCharts.get(1), 0).getY(), 0f);

        List<Chart<?>> sleepCharts = chartsOf(activity, DashboardTabs.SLEEP);
        assertEquals(2, sleepCharts.size());
        waitFor(() -> sleepCharts.get(0).getData() != null && sleepCharts.get(1).getData() != null);
        // Total sleep in hours with the minutes as tenths (7 h 30 min), then the efficiency.
        assertEquals("[7.5, 0.0, 0.0, 7.5]", lastDays(sleepCharts.get(0), 0));
        // 0.85 efficiency is charted as 85.
        assertEquals("[85.0, 0.0, 0.0, 85.0]", lastDays(sleepCharts.get(1), 0));

        List<Chart<?>> respiratoryCharts = chartsOf(activity, DashboardTabs.RESPIRATORY);
        assertEquals(1, respiratoryCharts.size());
        waitFor(() -> respiratoryCharts.get(0).getData() != null);
        // Lowest, average and highest breaths per minute of each day.
        assertEquals("[14.0, 0.0, 0.0, 14.0]", lastDays(respiratoryCharts.get(0), 0));
        // The average of 14, 15, 16 and 17 is 15.5 and is charted as 15.
        assertEquals("[15.0, 0.0, 0.0, 15.0]", lastDays(respiratoryCharts.get(0), 1));
        assertEquals("[17.0, 0.0, 0.0, 17.0]", lastDays(respiratoryCharts.get(0), 2));
    }

    @Test
    public void dashboardAnswersTheSyncResults() throws Exception {
        // Only this test talks to a server; the finally stops it and resets RetrofitClient so no
        // later test keeps its base URL.
        StudyServer server = StudyServer.start();
        try {
            dashboardAnswersTheSyncResults(server);
        } finally {
            server.stop();
            RetrofitClient.resetRetrofitClient();
        }
    }

    private void dashboardAnswersTheSyncResults(StudyServer server) throws Exception {
        // Points the app at this server; the reset makes the next Retrofit client pick up the new
        // base URL.
        new AWPreferenceManager(mContext).setBaseUrl(server.getBaseUrl());
        RetrofitClient.resetRetrofitClient();
        storeStudyConfiguration(false);
        // Pairs the simulated watch in storage, so the dashboard has a watch to sync and a serial
        // number to show.
        StoredWatch.pair(mContext, mWatch.getAddress(), "Philips health band", "SN00012345");
        WatchRecord record = new WatchRecord();
        // One record at noon today with 4321 steps, which the watch hands over when the app syncs.
        record.time = at(mToday, 12, 0).toInstant().toString();
        record.steps = 4321;
        mWatch.addRecords(Arrays.asList(record));
        MainActivity activity = startMainScreen();
        RecyclerView list = activity.findViewById(R.id.recycler_view_dashboard_all);
        // No rows are stored yet, so the steps card starts at dashes.
        waitForShown(list, "--|Steps");
        // The serial SN00012345 shows as 0001-2345, its last eight digits split by a dash.
        assertEquals("0001-2345", ((TextView) activity.findViewById(R.id.tv_toolbar_serial_no)).getText().toString());

        // Firmware is waiting on the phone but the watch's battery is low: the watch is connected
        // first, then the dialog asks to charge it.
        new AppPreferenceManager(mContext).setIsFirmwareUpdateRequired(true);
        // post delivers the result on the event bus and then idles the looper so the dashboard
        // reacts.
        post(SyncResult.Result.BATTERY_LESS_THAN_FORTY, null, "FIRMWARE UPLOAD");
        waitFor(() -> showingFirmwareDialog(activity) != null);
        FirmwareDialog lowBattery = showingFirmwareDialog(activity);
        assertTrue(texts(lowBattery.getView()).contains(mContext.getString(R.string.FIRMWARE_UPLOAD_BATTERY_CHECK_MSG)));
        lowBattery.getView().findViewById(R.id.btn_fw_battery_low).performClick();
        idle(Duration.ZERO);
        // The battery-low button dismisses the dialog.
        assertEquals(null, showingFirmwareDialog(activity));

        // The dashboard starts the watch sync; when it is done the tab on show redraws at once and
        // the others when they are selected again.
        Chart<?> steps = chartsOf(activity, DashboardTabs.ACTIVITY).get(0);
        // The sync has not run yet, so all four recent days of steps are zero.
        waitFor(() -> lastDays(steps, 0).equals("[0.0, 0.0, 0.0, 0.0]"));
        // Robolectric records the service intent instead of running it, so the test starts
        // AWSyncService itself with create and startCommand.
        Intent sync = shadowOf(activity).getNextStartedService();
        assertEquals(AWSyncService.class.getName(), sync.getComponent().getClassName());
        Robolectric.buildService(AWSyncService.class, sync).create().startCommand(0, 1);
        // After the sync, today's entry is the 4321 steps from the record; the Activity tab is the
        // one on show, so it redraws without being selected again.
        waitFor(() -> lastDays(steps, 0).equals("[0.0, 0.0, 0.0, 4321.0]"));
        ((TabLayout) activity.findViewById(R.id.layout_tabs)).getTabAt(DashboardTabs.ALL.getPosition()).select();
        // Selecting All again is what redraws its cards with the synced steps.
        waitForShown(list, "4321|Steps");
        // The battery card now carries the 35 % read from the watch.
        assertTrue(shown(list), shown(list).contains("Watch battery|35 %"));

        // A timeout shows the connection-failed overlay, which is gone after five seconds of
        // looper time.
        post(SyncResult.Result.SHNRESULT_RECEIVED, SHNResult.SHNErrorTimeout, "");
        MessageOverlayDialog failed = dialog(activity, MessageOverlayDialog.class);
        assertTrue(texts(failed.getView()).contains(mContext.getString(R.string.CONNECTION_FAILED)));
        idle(Duration.ofSeconds(5));
        assertFalse(failed.isVisible());

        post(SyncResult.Result.MEMORY_OVERFLOW, null, "");
        // Memory and database overflow both open MemoryInsufficientDialog and are told apart only
        // by its type argument.
        assertEquals(101, dialog(activity, MemoryInsufficientDialog.class).getArguments().getInt("type"));
        post(SyncResult.Result.DATABASE_OVERFLOW, null, "");
        assertEquals(102, dialog(activity, MemoryInsufficientDialog.class).getArguments().getInt("type"));

        new AppPreferenceManager(mContext).setSubjectValidated(true);
        // The subject is marked validated first, so the assertion below shows that this result
        // clears the flag.
        post(SyncResult.Result.CONFIG_NOT_AVAILABLE, null, "CONFIG NOT AVAILABLE");
        assertTrue(dialog(activity, ConfigNotAvailableDialog.class).isVisible());
        assertFalse(new AppPreferenceManager(mContext).isSubjectValidated());

    }

    @Test
    public void firmwareDialogOpensOnlyWhenAnUpdateIsWaiting() throws Exception {
        storeStudyConfiguration(false);
        StoredWatch.pair(mContext, mWatch.getAddress(), "Philips health band", "SN00012345");
        MainActivity activity = startMainScreen();

        post(SyncResult.Result.FIRMWARE_UPDATE_REQUIRED, null, "FIRMWARE UPLOAD");
        // With no update flagged, a second of wall time passes and no dialog appears; waitFor here
        // only waits it out.
        long until = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > until);
        assertEquals(null, showingFirmwareDialog(activity));

        // With the flag set, the same result now opens the firmware dialog.
        new AppPreferenceManager(mContext).setIsFirmwareUpdateRequired(true);
        post(SyncResult.Result.FIRMWARE_UPDATE_REQUIRED, null, "FIRMWARE UPLOAD");
        waitFor(() -> showingFirmwareDialog(activity) != null);
        assertTrue(texts(showingFirmwareDialog(activity).getView()).contains(mContext.getString(R.string.FIRMWARE_UPLOAD_INITIATE_MESSAGE)));
    }

    @Test
    public void batteryOptimisationIsAskedAfterAnUploadUntilDeclined() throws Exception {
        storeStudyConfiguration(false);
        new AWPreferenceManager(mContext).setBatteryOptimizationStatus(true);
        DashboardFragment.isFirstTimeValidation = false;
        MainActivity activity = startMainScreen();

        post(SyncResult.Result.SERVER_SYNC_SUCCESSFUL, null, "TDR COMPLETE");
        MessageOverlayDialog ask = dialog(activity, MessageOverlayDialog.class);
        assertTrue(texts(ask.getView()).contains(mContext.getString(R.string.BATTERY_OPTIMIZATION_MESSAGE1)));
        // Yes opens the system request to ignore battery optimisations for this package.
        ask.getView().findViewById(R.id.btn_unpair_yes).performClick();
        idle(Duration.ZERO);
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.getAction());
        assertEquals("package:" + mContext.getPackageName(), request.getDataString());

        post(SyncResult.Result.SERVER_SYNC_SUCCESSFUL, null, "TDR COMPLETE");
        // No turns the stored status off, after which a further upload asks nothing.
        dialog(activity, MessageOverlayDialog.class).getView().findViewById(R.id.btn_unpair_no).performClick();
        idle(Duration.ZERO);
        assertFalse(new AWPreferenceManager(mContext).getBatteryOptimizationStatus());

        post(SyncResult.Result.SERVER_SYNC_SUCCESSFUL, null, "TDR COMPLETE");
        DashboardFragment dashboard = (DashboardFragment) currentFragment(activity);
        Fragment shown = dashboard.getChildFragmentManager().findFragmentByTag(MessageOverlayDialog.class.getSimpleName());
        // The overlay may be gone or still attached but hidden; either counts as not asked.
        assertTrue(shown == null || !shown.isVisible());
    }

    // ---- storage through the app's own paths ----

    /**
     * One question that has fired and waits for an answer, as the feedback alarm marks it.
     */
    private void storePendingFeedback() throws Exception {
        // One daily question at 09:00, in the JSON form the server sends, so the app's save task
        // stores it as a download would.
        String json = "[{\"question\": \"Did you sleep well?\", \"responseType\": \"EITHER_OR\", \"responseValue1\": \"Yes\","
                + " \"responseValue2\": \"No\", \"monitorConfigurationId\": 11, \"recurrencePattern\": \"DAILY\","
                + " \"recurrenceStartDate\": \"2026-01-01\", \"recurrenceEndDate\": \"2027-12-31\", \"recurrenceTime1\": \"09:00\"}]";
        List<AWResponseQuestions> questions = Arrays.asList(new Gson().fromJson(json, AWResponseQuestions[].class));
        // Runnable::run makes the task run on this thread, so its rows exist when the call
        // returns; idle then delivers what it posted.
        new SaveQuestionConfigToDBTask(mContext, questions, null).executeOnExecutor(Runnable::run);
        idle(Duration.ZERO);
        DBQuestionConfig question = DBUtils.getQuestionConfigList(mContext).get(0);
        // The true flag and the current time mark the stored question as fired, which makes it
        // count as pending.
        DBUtils.updateQuestionConfigWithId(question.getId(), mContext, true, new Date());
    }

    private void storeStudyConfiguration(boolean blinded) {
        // Count bands: up to 100 sedentary, 101–500 light, 501–1000 moderate, 1001 up vigorous;
        // targets of 400 kcal and 8000 steps; the argument sets mobileAppBlinded.
        String json = "{\"deviceConfiguration\": {\"configName\": \"Standard wrist\", \"wearingPosition\": \"Left\","
                + " \"language\": \"en\", \"dominantHand\": \"Right\", \"eventMarkerEnabled\": 0, \"firmwareVersion\": \"1.0.0\","
                + " \"displayType\": \"Full\", \"displayBlinded\": 0, \"mobileAppBlinded\": " + (blinded ? 1 : 0) + ","
                + " \"maxHeartRate\": 180, \"restingHeartRate\": 60, \"gender\": \"Female\", \"height\": 170, \"weight\": 65,"
                + " \"displayHeight\": 170, \"displayHeightUnit\": \"cm\", \"displayWeight\": 65, \"displayWeightUnit\": \"kg\","
                + " \"palSedentaryMin\": 0, \"palSedentaryMax\": 100, \"palLightMin\": 101, \"palLightMax\": 500,"
                + " \"palMediumMin\": 501, \"palMediumMax\": 1000, \"palVigorousMin\": 1001,"
                + " \"sedentaryAlertEnabled\": 0, \"sedentaryAlert\": 60, \"targetAee\": 400, \"targetSteps\": 8000}}";
        AWResponseConfiguration configuration = new Gson().fromJson(json, AWResponseConfiguration.class);
        new SaveDeviceConfigToDBTask(mContext, configuration, null).executeOnExecutor(Runnable::run);
        idle(Duration.ZERO);
    }

    /**
     * A day as the watch logs it and the server returns its sleep: steps (the morning's and 2500
     * more), heart rate, recovery, active minutes and energy, activity counts, respiration, a
     * not-worn hour; sleep of 7 h 30 min (in seconds, as the server sends it) at 85 %.
     */
    private void storeDay(Date day, int morningSteps) throws Exception {
        List<SHNLogItem> items = new ArrayList<>();
        // Morning steps at 09:00 with a heart rate of 58, the day's low.
        items.add(item(day, 9, 0, SHNDataType.Steps, new SHNDataSteps(morningSteps), SHNDataType.HeartRate, new SHNDataHeartRate(58, true)));
        // 2500 steps at noon with 130, the day's high, so the total is the morning count plus
        // 2500.
        items.add(item(day, 12, 0, SHNDataType.Steps, new SHNDataSteps(2500), SHNDataType.HeartRate, new SHNDataHeartRate(130, true)));
        items.add(item(day, 13, 0, SHNDataType.HeartRate, new SHNDataHeartRate(90, true), SHNDataType.HeartRateRecovery, new SHNDataRecoveryHeartRate(25, true)));
        items.add(item(day, 14, 0, SHNDataType.ActiveMinutes, activeMinutes(45), SHNDataType.ActiveEnergyExpenditure,
                new SHNDataEnergyExpenditure(210.0, SHNDataType.ActiveEnergyExpenditure)));
        // One not-worn hour, 3600 seconds.
        items.add(item(day, 15, 0, SHNDataType.ActivitySessionMoonshine, notWorn(3600)));
        // One minute in each activity band, with respiration 14 to 17 in the same items.
        long[] counts = {50, 300, 300, 2000};
        for (int minute = 0; minute < counts.length; minute++) {
            // minute + 1 puts these items at 10:01 to 10:04.
            items.add(item(day, 10, minute + 1, SHNDataType.ActivityCountPerMinute, new SHNDataActivityCounts(counts[minute]),
                    SHNDataType.RespirationRate, new SHNDataRespirationRate(14 + minute)));
        }
        // All items go in as one SHNLog spanning the given day, saved on this thread like the
        // other tasks.
        new SaveLogsToDBTask(mContext, new SHNLog(day, day, "F0:00:00:00:00:01", items, Collections.emptySet()), null)
                .executeOnExecutor(Runnable::run);
        idle(Duration.ZERO);

        AWResponseSleepData sleep = new AWResponseSleepData();
        // Sleep is keyed by its end, 07:00 on that day, in epoch seconds; 27000 s is 7 h 30 min,
        // and 0.85 is 85 %.
        sleep.setSleepEndTime(at(day, 7, 0).getTime() / 1000);
        sleep.totalSleep = 27000;
        sleep.sleepEfficiency = 0.85;
        DBUtils.saveServerSleepData(mContext, Arrays.asList(sleep));
    }

    private static SHNLogItem item(Date day, int hour, int minute, Object... typesAndData) {
        // The map's keys also serve as the item's set of types.
        Map<SHNDataType, SHNData> data = new EnumMap<>(SHNDataType.class);
        // Arguments alternate type and data; an odd count throws on the index + 1 read.
        for (int index = 0; index < typesAndData.length; index += 2) {
            data.put((SHNDataType) typesAndData[index], (SHNData) typesAndData[index + 1]);
        }
        return new SHNLogItem(at(day, hour, minute), data.keySet(), data);
    }

    private static SHNData activeMinutes(int minutes) {
        // Two little-endian bytes holding the minutes; the absolute putShort leaves the position
        // at zero for the factory to read from.
        return SHNDataActiveMinutesMoonshine.createNewFromMoonshineByteBuffer(
                ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort(0, (short) minutes));
    }

    /**
     * A not-worn session as the watch encodes it: type 4, duration, then zeroed energy, pace,
     * heart rates, zones and reserved bytes.
     */
    private static SHNData notWorn(int seconds) {
        // 1 + 12 + 3 + 16 + 8 = 40 bytes, all left zero except the type byte and the duration.
        ByteBuffer buffer = ByteBuffer.allocate(1 + 4 * 3 + 3 + 4 * 4 + 8).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 4).putInt(seconds);
        // The relative puts moved the position forward, so rewind sets it back to the type byte
        // for the factory.
        buffer.rewind();
        return SHNDataActivitySessionMoonshine.createNewFromMoonshineByteBuffer(buffer);
    }

    private static Date at(Date day, int hour, int minute) {
        // The hours and minutes are added to the given date, not set, so the result is that clock
        // time only when the date is the start of its day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day);
        calendar.add(Calendar.HOUR_OF_DAY, hour);
        calendar.add(Calendar.MINUTE, minute);
        return calendar.getTime();
    }

    // ---- looking at the screen ----

    private MainActivity startMainScreen() {
        // setup brings the activity to resumed, and idle runs the fragment work it posted; the
        // controller is kept for tearDown.
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        idle(Duration.ZERO);
        return mController.get();
    }

    private static void post(SyncResult.Result result, SHNResult shnResult, String message) {
        EventBusProvider.getBus().post(new SyncResult(result, shnResult, message));
        idle(Duration.ZERO);
    }

    /**
     * The dialog of that type the dashboard shows now.
     */
    private static <T extends DialogFragment> T dialog(MainActivity activity, Class<T> type) {
        // Dialogs can be added to the dashboard's child manager or to the activity's, so both are
        // searched in that order; the test fails unless one is found and visible.
        DashboardFragment dashboard = (DashboardFragment) currentFragment(activity);
        Fragment shown = dashboard.getChildFragmentManager().findFragmentByTag(type.getSimpleName());
        if (shown == null) {
            shown = activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
        }
        assertTrue(type.getSimpleName() + " not shown", type.isInstance(shown) && shown.isVisible());
        return type.cast(shown);
    }

    private static FirmwareDialog showingFirmwareDialog(MainActivity activity) {
        // Only the activity's manager is searched, and a fragment counts only while its Dialog is
        // showing, so a dismissed but still attached dialog reads as null.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FirmwareDialog && ((FirmwareDialog) fragment).getDialog() != null
                    && ((FirmwareDialog) fragment).getDialog().isShowing()) {
                return (FirmwareDialog) fragment;
            }
        }
        return null;
    }

    /**
     * Selects the tab and returns its charts, top to bottom.
     */
    private static List<Chart<?>> chartsOf(MainActivity activity, DashboardTabs tab) {
        TabLayout tabs = activity.findViewById(R.id.layout_tabs);
        // Selecting the tab makes its page fragment exist; the DashboardTabs entry names that
        // fragment's class.
        tabs.getTabAt(tab.getPosition()).select();
        idle(Duration.ZERO);
        DashboardFragment dashboard = (DashboardFragment) currentFragment(activity);
        for (Fragment fragment : dashboard.getChildFragmentManager().getFragments()) {
            if (fragment.getClass() == tab.getFragmentClass()) {
                List<Chart<?>> charts = new ArrayList<>();
                collectCharts(fragment.getView(), charts);
                return charts;
            }
        }
        throw new AssertionError("no fragment for " + tab);
    }

    private static void collectCharts(View view, List<Chart<?>> charts) {
        // Depth-first in child order, so the charts come out top to bottom as laid out.
        if (view instanceof Chart) {
            charts.add((Chart<?>) view);
        } else if (view instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) {
                collectCharts(((ViewGroup) view).getChildAt(index), charts);
            }
        }
    }

    /**
     * The values of the data set's last four days, today last.
     */
    private static String lastDays(Chart<?> chart, int dataSet) {
        // Returns an empty string until the chart has data with that set, so waitFor keeps polling
        // instead of throwing.
        if (chart.getData() == null || chart.getData().getDataSetCount() <= dataSet) {
            return "";
        }
        IDataSet<? extends Entry> set = chart.getData().getDataSetByIndex(dataSet);
        List<Float> values = new ArrayList<>();
        // The last entry is today, so the last four entries are today and the three days before
        // it.
        for (int index = set.getEntryCount() - 4; index < set.getEntryCount(); index++) {
            values.add(set.getEntryForIndex(index).getY());
        }
        return values.toString();
    }

    private static Entry last(Chart<?> chart, int dataSet) {
        IDataSet<? extends Entry> set = chart.getData().getDataSetByIndex(dataSet);
        return set.getEntryForIndex(set.getEntryCount() - 1);
    }

    private static String day(Date date) {
        // The format the date header uses, for example 04-15-80.
        return new SimpleDateFormat("MM-dd-yy", Locale.getDefault()).format(date);
    }

    /**
     * The texts on show, joined by "|".
     */
    private static String shown(View view) {
        return String.join("|", texts(view));
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Only views on show count, so hidden cards and labels are left out of the joined text.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) {
                collect(((ViewGroup) view).getChildAt(index), texts);
            }
        }
    }

    /**
     * Runs the main looper while the aggregators answer on their own threads.
     */
    private static void waitFor(BooleanSupplier condition) {
        // On timeout no state text is given, unlike waitForShown.
        AppHarness.waitFor(500, condition, () -> "");
    }

    /**
     * Waits until the texts on show contain the expected ones.
     */
    private static void waitForShown(View view, String expected) {
        // On timeout the texts then on show go into the failure message.
        AppHarness.waitFor(500, () -> shown(view).contains(expected), () -> shown(view));
    }
}
