/*
 * Drives the menu screens of MainActivity end to end. setUp starts the app through the harness
 * together with a study server and puts a simulated watch on the simulated Bluetooth air. It then
 * pairs and validates through LauncherActivity, and each test opens one screen from the navigation
 * icon and asserts what the screen shows or stores. Shared state is the application database, the
 * preferences and the AWManager singleton, which setUp resets. Asynchronous work advances only
 * through AppHarness's idle and waitFor.
 */
package com.philips.respironics.actiwatch.fragments;

import android.content.Context;
import android.content.Intent;
import android.app.AlarmManager;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.philips.respironics.actiwatch.AppHarness;
import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.activities.LauncherActivity;
import com.philips.respironics.actiwatch.activities.MainActivity;
import com.philips.respironics.actiwatch.awshinelib.AWManager;
import com.philips.respironics.actiwatch.awshinelib.AWPreferenceManager;
import com.philips.respironics.actiwatch.database.DBUtils;
import com.philips.respironics.actiwatch.database.DatabaseHelper;
import com.philips.respironics.actiwatch.database.DatabaseHelperProvider;
import com.philips.respironics.actiwatch.database.SaveQuestionConfigToDBTask;
import com.philips.respironics.actiwatch.database.tables.DBLogs;
import com.philips.respironics.actiwatch.database.tables.DBMonitorConfigPushLogs;
import com.philips.respironics.actiwatch.database.tables.DBMonitorFirmwareUploadLogs;
import com.philips.respironics.actiwatch.database.tables.DBQuestionConfig;
import com.philips.respironics.actiwatch.database.tables.DBQuestionnaire;
import com.philips.respironics.actiwatch.database.tables.DBUnpromptedFeedback;
import com.philips.respironics.actiwatch.enums.LogType;
import com.philips.respironics.actiwatch.network.models.AWResponseQuestions;
import com.philips.respironics.actiwatch.utilities.AppPreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import studyserver.StudyServer;
import watchsim.BleAir;
import watchsim.SimulatedWatch;
import watchsim.WatchData;

import static com.philips.respironics.actiwatch.AppHarness.idle;
import static com.philips.respironics.actiwatch.AppHarness.touch;
import static com.philips.respironics.actiwatch.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens of the main menu, each opened from the menu of the main screen after the watch has
 * been paired and the subject validated through the launcher against the study-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHarness.BluetoothOn.class)
public class MenuScreensTest {

    /**
     * A 32-character serial; the settings screen shows a shortened, grouped form of it (see the
     * serial assertion).
     */
    private static final String SERIAL = "0123456789ABCDEFGHIJKLMNOPQRSTUV";

    private StudyServer mServer;
    private SimulatedWatch mWatch;
    private Context mContext;
    private MainActivity mActivity;

    @Before
    public void setUp() throws Exception {
        mContext = RuntimeEnvironment.getApplication();
        AppHarness.splashAndPasscodeShown(true);
        // The singleton could still hold pairing state from an earlier test, so it is reset before
        // a new phone and watch are set up.
        AppHarness.resetAWManager();

        // Returns the running server, which tearDown stops.
        mServer = AppHarness.startPhone(mContext);

        WatchData data = new WatchData();
        data.serialNumber = SERIAL;
        // Five dot-separated parts; settings shows the first four until the field is
        // double-tapped.
        data.firmwareRevision = "2.4.1.17.3";
        mWatch = new SimulatedWatch(data);
        // The watch must be on the air before pairAndValidate scans for it.
        BleAir.add(mWatch);

        mActivity = pairAndValidate();
    }

    @After
    public void tearDown() {
        // Removed so that scans in later tests do not find this watch.
        BleAir.remove(mWatch);
        mServer.stop();
    }

    @Test
    public void settingsShowTheWatchAndStudyAndUnpairNeedsALongPressAndAConfirmation() {
        open(R.id.tv_menu_settings);
        assertTrue(currentFragment() instanceof SettingsFragment);
        assertEquals("Philips Health band", text(R.id.tv_settings_device_name_value));
        assertEquals("2.4.1.17", text(R.id.tv_settings_firmware_version_value));
        // The first six characters are dropped, and the remaining 26 are grouped 2-4-4-4-4-4-4,
        // with a line break after the fourth dash.
        assertEquals("67-89AB-CDEF-GHIJ-\nKLMN-OPQR-STUV", text(R.id.tv_settings_serial_number_value));
        assertEquals("Left Wrist", text(R.id.tv_wearing_position_value));
        assertEquals("Standard wrist", text(R.id.tv_device_config_value));
        assertEquals("Right", text(R.id.tv_dominant_hand_value));
        assertEquals(mContext.getString(R.string.UNBLINDED_APPMODE), text(R.id.tv_app_mode_value));
        assertEquals("60 " + mContext.getString(R.string.SETTINGS_SED_UNIT), text(R.id.tv_sedentary_value));

        // A double tap on the firmware version shows it in full, another one shortens it again.
        TextView firmware = mActivity.findViewById(R.id.tv_settings_firmware_version_value);
        // Two clicks in a row act as the double tap; the second pair restores the short form.
        firmware.performClick();
        firmware.performClick();
        assertEquals("2.4.1.17.3", firmware.getText().toString());
        firmware.performClick();
        firmware.performClick();
        assertEquals("2.4.1.17", firmware.getText().toString());

        Button unpair = mActivity.findViewById(R.id.btn_unpair);
        // With no long press first, a click opens no confirmation overlay.
        unpair.performClick();
        idle(Duration.ZERO);
        assertNull(overlay(currentFragment()));

        // Cancel disarms the button again.
        unpair.performLongClick();
        // After the long press, the same click brings up the confirmation overlay.
        unpair.performClick();
        idle(Duration.ZERO);
        overlay(currentFragment()).getView().findViewById(R.id.btn_unpair_no).performClick();
        idle(Duration.ZERO);
        assertNull(overlay(currentFragment()));
        unpair.performClick();
        idle(Duration.ZERO);
        assertNull(overlay(currentFragment()));
        // Cancelling leaves the watch paired.
        assertTrue(AWManager.getInstance().isPaired(mContext));

        unpair.performLongClick();
        unpair.performClick();
        idle(Duration.ZERO);
        overlay(currentFragment()).getView().findViewById(R.id.btn_unpair_yes).performClick();

        // waitFor polls until unpairing has finished. The following idle lets seven seconds of
        // scheduled work run, which the test expects to end with the activity finishing and
        // restarting the launcher.
        waitFor(() -> !AWManager.getInstance().isPaired(mContext));
        idle(Duration.ofSeconds(7));
        assertTrue(mActivity.isFinishing());
        Intent started = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), started.getComponent().getClassName());
        // Unpairing also clears subject validation, the authorization token and the stored
        // subject.
        assertFalse(new AppPreferenceManager(mContext).isSubjectValidated());
        assertNull(new AWPreferenceManager(mContext).getAuthorizationToken());
        assertNull(DBUtils.getSubjectInfo(mContext));

        // Relaunching from the recorded intent lands on ScanFragment, so pairing starts over.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, started).setup().get();
        assertTrue(launcher.getSupportFragmentManager().findFragmentById(R.id.container_fragment) instanceof ScanFragment);
    }

    @Test
    public void profileShowsTheSubjectStoredAtValidation() {
        // Every value comes from the SUBJ-0001 profile the server returned at validation. Height
        // and weight are joined with their units, and the date of birth is shown as MM/dd/yyyy.
        open(R.id.tv_menu_profile);
        assertTrue(currentFragment() instanceof ProfileFragment);
        View view = currentFragment().getView();
        assertEquals("Alex Sample", text(R.id.tv_name));
        assertEquals("SUBJ-0001", rowValue(view, R.id.layout_subjectid));
        assertEquals("Sleep and Activity Study", rowValue(view, R.id.layout_study_name));
        assertEquals("170 cm", rowValue(view, R.id.layout_height));
        assertEquals("65 kg", rowValue(view, R.id.layout_weight));
        assertEquals("04/15/1980", rowValue(view, R.id.layout_dob));
        assertEquals("Female", rowValue(view, R.id.layout_subject_gender));
    }

    @Test
    public void logsListUploadConfigurationAndFirmwareEntriesByDay() throws Exception {
        DatabaseHelper helper = DatabaseHelperProvider.getDatabaseHelper(mContext);
        // Four entries from three tables, written straight to the database with local times and
        // spread over three days. The failed upload is created before the configuration entry of
        // the same day.
        DBLogs failed = new DBLogs();
        failed.setTimestamp(at("2026-03-10 21:45"));
        failed.setLogType(LogType.PASS_UNSUCCESSFUL_UPLOAD);
        helper.getDao(DBLogs.class).create(failed);
        DBLogs uploaded = new DBLogs();
        uploaded.setTimestamp(at("2026-03-11 08:05"));
        uploaded.setLogType(LogType.PASS_SUCCESSFUL_UPLOAD);
        helper.getDao(DBLogs.class).create(uploaded);
        DBMonitorConfigPushLogs config = new DBMonitorConfigPushLogs();
        config.setTimestamp(at("2026-03-10 09:30"));
        config.setConfigLog("Standard wrist");
        helper.getDao(DBMonitorConfigPushLogs.class).create(config);
        DBMonitorFirmwareUploadLogs firmware = new DBMonitorFirmwareUploadLogs();
        firmware.setTimestamp(at("2026-03-12 10:15"));
        firmware.setFirmwareVersion("1.2.3");
        helper.getDao(DBMonitorFirmwareUploadLogs.class).create(firmware);

        open(R.id.tv_menu_logs);
        ExpandableListView list = mActivity.findViewById(R.id.elv_logs);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // One group per day in ascending order. Within a day, entries from all tables are sorted
        // by time, so the 09:30 configuration comes before the 21:45 failure. The child format is
        // time|label|detail, and upload entries have an empty detail.
        assertEquals(3, adapter.getGroupCount());
        assertEquals("03/10/2026", groupTitle(list, 0));
        assertEquals("09:30 AM|Configuration available|Standard wrist", child(list, 0, 0));
        assertEquals("09:45 PM|Upload failed|", child(list, 0, 1));
        assertEquals("03/11/2026", groupTitle(list, 1));
        assertEquals(1, adapter.getChildrenCount(1));
        assertEquals("08:05 AM|Upload successful|", child(list, 1, 0));
        assertEquals("03/12/2026", groupTitle(list, 2));
        assertEquals("10:15 AM|Firmware uploaded|1.2.3", child(list, 2, 0));
    }

    @Test
    public void helpLoadsItsPageFromTheStudyServer() throws Exception {
        open(R.id.tv_menu_help);
        assertTrue(currentFragment() instanceof HelpFragment);
        // The shadow only records the URL. Fetching it from the server below shows that the page
        // really exists there.
        String url = shadowOf((WebView) mActivity.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals(mServer.getBaseUrl() + "/files/en/help/index.htm", url);
        assertTrue(fetch(url).contains("<html"));
    }

    @Test
    public void aboutOpensEachPageFromTheStudyServerAndBackClosesIt() throws Exception {
        open(R.id.tv_menu_about);
        assertTrue(text(R.id.tv_about_version).startsWith(mContext.getString(R.string.ABOUT_VERSION) + " "));
        WebView webView = mActivity.findViewById(R.id.web_view);
        // Parallel arrays: the link at an index opens the page at the same index.
        int[] links = {R.id.tv_privacy, R.id.tv_license, R.id.tv_eula};
        String[] pages = {"/PHBPrivacyNotice.html", "/OpenSourceAndroid.html", "/PHBEULA.html"};
        for (int index = 0; index < links.length; index++) {
            mActivity.findViewById(links[index]).performClick();
            String url = shadowOf(webView).getLastLoadedUrl();
            assertEquals(mServer.getBaseUrl() + "/files/en" + pages[index], url);
            assertTrue(fetch(url).contains("<html"));
            assertEquals(View.VISIBLE, mActivity.findViewById(R.id.iv_back_icon).getVisibility());

            // Back closes the open page and leaves the screen on About. The 300 ms idle lets the
            // close run before the visibility check.
            mActivity.onBackPressed();
            idle(Duration.ofMillis(300));
            assertEquals(View.GONE, webView.getVisibility());
            assertTrue(currentFragment() instanceof AboutFragment);
        }
    }

    @Test
    public void aScheduledQuestionnaireIsAnsweredAndStoredForTheNextUpload() throws Exception {
        // The validation response set up two questions, and one alarm per question is delivered.
        fireFeedbackAlarms(2);
        open(R.id.tv_menu_feedback);
        RecyclerView list = mActivity.findViewById(R.id.recycler_view_feedback);
        // A RecyclerView creates its item views only during layout, so without this getChildAt
        // would return nothing. The 4000-pixel height leaves room for all items.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        // Two question rows plus the row holding the submit button.
        assertEquals(3, list.getAdapter().getItemCount());
        Button submit = list.getChildAt(2).findViewById(R.id.btn_submit);
        assertFalse(submit.isEnabled());

        ((RadioButton) list.getChildAt(0).findViewById(R.id.rb_option1)).performClick();
        // Only one of the two questions is answered, so submit stays disabled.
        assertFalse(submit.isEnabled());
        // A tap on the disabled button stores nothing.
        tap(submit);
        assertTrue(DBUtils.getUnSyncedQuestion(mContext).isEmpty());

        Spinner range = list.getChildAt(1).findViewById(R.id.sp_feedback);
        // As a pick from the drop-down: the selection reaches the listener at the next layout.
        range.setSelection(7, false);
        // Laying out again lets the spinner deliver the pending selection to its listener; the
        // assertion expects the stored answer "7".
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        idle(Duration.ZERO);
        assertTrue(submit.isEnabled());
        tap(submit);
        waitFor(() -> currentFragment() instanceof DashboardFragment);

        Set<String> answers = new HashSet<>();
        for (DBQuestionnaire stored : DBUtils.getUnSyncedQuestion(mContext)) {
            answers.add(stored.getQuestion() + "=" + stored.getAnswer());
        }
        // Compared as question=answer strings in a set, because the order of the stored rows is
        // not asserted.
        assertEquals(new HashSet<>(Arrays.asList("Did you sleep well last night?=Yes", "How tired do you feel?=7")), answers);
        for (DBQuestionConfig question : DBUtils.getQuestionConfigList(mContext)) {
            assertFalse(question.getNeedToAnswer());
        }
    }

    @Test
    public void aFreeTextAnswerCountsOnlyWhileItsFieldHasText() throws Exception {
        String questions = "[{\"question\":\"What did you eat?\",\"responseType\":\"FREE_TEXT\","
                + "\"recurrenceStartDate\":\"2026-01-01\",\"recurrencePattern\":\"DAILY\",\"recurrenceTime1\":\"12:00\"}]";
        // One FREE_TEXT question recurring daily at 12:00. fireFeedbackAlarms(1) then expects
        // scheduled alarms for exactly one question.
        new SaveQuestionConfigToDBTask(mContext, Arrays.asList(new Gson().fromJson(questions, AWResponseQuestions[].class)), null)
                .executeOnExecutor(Runnable::run);
        idle(Duration.ZERO);
        fireFeedbackAlarms(1);
        open(R.id.tv_menu_feedback);
        RecyclerView list = mActivity.findViewById(R.id.recycler_view_feedback);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        // Item 0 is the question and item 1 holds the submit button.
        EditText answer = list.getChildAt(0).findViewById(R.id.et_feedback_answer);
        Button submit = list.getChildAt(1).findViewById(R.id.btn_submit);
        assertFalse(submit.isEnabled());

        answer.setText("Porridge");
        // The button tracks the field as it changes, enabling when the field has text and
        // disabling again when it is emptied.
        assertTrue(submit.isEnabled());
        answer.setText("");
        assertFalse(submit.isEnabled());
        // Surrounding spaces are typed here; the stored answer is expected without them.
        answer.setText(" Porridge and tea ");
        tap(submit);
        waitFor(() -> currentFragment() instanceof DashboardFragment);

        List<DBQuestionnaire> stored = DBUtils.getUnSyncedQuestion(mContext);
        assertEquals(1, stored.size());
        assertEquals("Porridge and tea", stored.get(0).getAnswer());
    }

    @Test
    public void unpromptedFeedbackIsStoredOnlyWhenItHasText() throws Exception {
        open(R.id.tv_menu_unprompted_feedback);
        EditText text = mActivity.findViewById(R.id.et_opentext);
        Button submit = mActivity.findViewById(R.id.btn_submit);
        assertFalse(submit.isEnabled());
        // Only spaces does not count as text.
        text.setText("   ");
        assertFalse(submit.isEnabled());
        text.setText("  Woke up twice  ");
        assertTrue(submit.isEnabled());
        tap(submit);
        waitFor(() -> currentFragment() instanceof DashboardFragment);

        List<DBUnpromptedFeedback> stored = DatabaseHelperProvider.getDatabaseHelper(mContext)
                .getDao(DBUnpromptedFeedback.class).queryForAll();
        assertEquals(1, stored.size());
        // The stored feedback has its surrounding spaces removed.
        assertEquals("Woke up twice", stored.get(0).getFeedback());
    }

    /**
     * Delivers one of the feedback alarms the app scheduled at validation for each question, as the
     * alarm manager would (alarm ids are the question's number followed by three digits).
     */
    private void fireFeedbackAlarms(int questionCount) throws Exception {
        // The shadow lists every alarm the app scheduled.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE));
        Set<Integer> questions = new HashSet<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // Only feedback alarms are considered. Dividing the id by 1000 gives the question
            // number (for example, "2005" gives 2). Set.add returns false for a number already
            // seen, so only the first alarm of each question is sent. parseInt throws if the extra
            // is missing or not numeric.
            if ("com.philips.respironics.actiwatch.FEEDBACK_NOTIFICATION".equals(intent.getAction())
                    && questions.add(Integer.parseInt(intent.getStringExtra("NOTIFICATION_ID")) / 1000)) {
                alarm.operation.send();
            }
        }
        // Counts distinct questions, not alarms. The idle then runs the work the delivered alarms
        // scheduled.
        assertEquals(questionCount, questions.size());
        idle(Duration.ZERO);
    }

    /**
     * Pairs the watch and validates SUBJ-0001 through the launcher; returns the main screen it
     * opens.
     */
    private MainActivity pairAndValidate() {
        // Marking the privacy notice as shown keeps the launcher from stopping on it before
        // pairing.
        new AppPreferenceManager(mContext).setPrivacyNoticeShown(true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        AppHarness.pairWatch(launcher);
        // validateSubject returns the intent the launcher used to start the main screen, and
        // MainActivity is built from that intent.
        return Robolectric.buildActivity(MainActivity.class, AppHarness.validateSubject(launcher)).setup().get();
    }

    private void open(int menuItemId) {
        // Opens the menu first, because the item views are clicked in the open menu. The idle then
        // lets the fragment change complete.
        mActivity.findViewById(R.id.iv_navigation_icon).performClick();
        mActivity.findViewById(menuItemId).performClick();
        idle(Duration.ZERO);
    }

    private static MessageOverlayDialog overlay(Fragment host) {
        // Looks up the overlay by its simple class name as the tag in the host's child fragment
        // manager. It returns null when no overlay is showing, which the unpair test relies on.
        return (MessageOverlayDialog) host.getChildFragmentManager().findFragmentByTag(MessageOverlayDialog.class.getSimpleName());
    }

    private static String rowValue(View view, int rowId) {
        // Every profile row reuses the same value id, so the search is scoped to the row first.
        return ((TextView) view.findViewById(rowId).findViewById(R.id.tv_subject_value)).getText().toString();
    }

    private static String groupTitle(ExpandableListView list, int group) {
        // Passing null as the recycled view makes the adapter build a new view, so the list does
        // not need to be laid out.
        View view = list.getExpandableListAdapter().getGroupView(group, false, null, list);
        return ((TextView) view.findViewById(R.id.tv_log_header)).getText().toString();
    }

    private static String child(ExpandableListView list, int group, int child) {
        View view = list.getExpandableListAdapter().getChildView(group, child, false, null, list);
        // Time, label and detail are joined with "|", so an empty detail still leaves a trailing
        // separator.
        return ((TextView) view.findViewById(R.id.tv_content_time)).getText() + "|"
                + ((TextView) view.findViewById(R.id.tv_content_value)).getText() + "|"
                + ((TextView) view.findViewById(R.id.tv_log_content_value)).getText();
    }

    /**
     * A local time of day, as the log rows are stamped.
     */
    private static Date at(String localDateTime) throws Exception {
        // Parsed in the default zone, which matches the local time the logs screen displays.
        // Locale.US keeps parsing independent of the device locale.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(localDateTime);
    }

    private static String fetch(String url) throws Exception {
        // A real HTTP request to the local server. On an error status getInputStream throws, which
        // fails the test before the assertion is reached.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            assertEquals(200, connection.getResponseCode());
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private Fragment currentFragment() {
        return AppHarness.currentFragment(mActivity);
    }

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    /**
     * A finger's tap: a disabled button ignores it.
     */
    private static void tap(View view) {
        // touch goes through the view's touch handling, where a disabled view does not click,
        // whereas performClick would call the listener anyway. The idle then runs whatever the tap
        // scheduled.
        touch(view);
        idle(Duration.ZERO);
    }
}
