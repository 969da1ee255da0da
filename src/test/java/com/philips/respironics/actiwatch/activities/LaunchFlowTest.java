/*
 * Drives LauncherActivity under Robolectric from first launch to the main screen, against a study
 * server started by AppHarness and simulated watches put on BleAir. Each test builds the activity,
 * advances the main looper with idle or waitFor, and checks which fragment currentFragment reports
 * after each click or delay. setUp resets process-wide state (the splash and passcode flag and the
 * AWManager singleton) before it starts the server and adds the default watch, so tests can run in
 * any order. tearDown undoes both. startAtScan and pairWithWatch skip the earlier screens by
 * writing the consent flag and the shown flag directly.
 */
package com.philips.respironics.actiwatch.activities;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.philips.respironics.actiwatch.AppHarness;
import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.awshinelib.AWManager;
import com.philips.respironics.actiwatch.awshinelib.AWPreferenceManager;
import com.philips.respironics.actiwatch.fragments.AboutYourPersonalDataFragment;
import com.philips.respironics.actiwatch.fragments.EulaFragment;
import com.philips.respironics.actiwatch.fragments.PairFragment;
import com.philips.respironics.actiwatch.fragments.PasscodeFragment;
import com.philips.respironics.actiwatch.fragments.PrivacyNoticeFragment;
import com.philips.respironics.actiwatch.fragments.ScanFragment;
import com.philips.respironics.actiwatch.fragments.SplashFragment;
import com.philips.respironics.actiwatch.utilities.AppPreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import studyserver.StudyServer;
import watchsim.BleAir;
import watchsim.BlePeripheral;
import watchsim.SimulatedWatch;
import watchsim.WatchData;

import static com.philips.respironics.actiwatch.AppHarness.currentFragment;
import static com.philips.respironics.actiwatch.AppHarness.idle;
import static com.philips.respironics.actiwatch.AppHarness.scanned;
import static com.philips.respironics.actiwatch.AppHarness.touch;
import static com.philips.respironics.actiwatch.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launch flow as the manifest starts it: a phone with a screen lock, Bluetooth on and location
 * granted, the study-server stand-in running and a simulated watch in range.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHarness.BluetoothOn.class)
public class LaunchFlowTest {

    /**
     * Started in setUp by AppHarness.startPhone and stopped in tearDown, so each test gets its own
     * server.
     */
    private StudyServer mServer;
    /**
     * The default watch, built from a fresh WatchData; the scan test expects its row to end in
     * :0001, the last four of its address.
     */
    private SimulatedWatch mWatch;
    private Context mContext;

    @Before
    public void setUp() throws Exception {
        mContext = RuntimeEnvironment.getApplication();
        // Splash and passcode are shown once per process and AWManager is a singleton, so a run
        // of several tests starts each one from a fresh process state.
        AppHarness.splashAndPasscodeShown(false);
        AppHarness.resetAWManager();

        mServer = AppHarness.startPhone(mContext);

        mWatch = new SimulatedWatch(new WatchData());
        // Putting the watch on BleAir brings it in range of the app's scans; tearDown takes it off
        // again so it does not stay in range for the next test.
        BleAir.add(mWatch);
    }

    @After
    public void tearDown() {
        BleAir.remove(mWatch);
        mServer.stop();
    }

    @Test
    public void firstLaunchWalksThroughSplashAgreementsAndPasscode() {
        // setup() takes the activity through create, start and resume, so the first fragment is
        // already attached when the assertion runs.
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertTrue(currentFragment(activity) instanceof SplashFragment);

        // One second of looper time moves past the splash and on to the EULA.
        idle(Duration.ofSeconds(1));
        assertTrue(currentFragment(activity) instanceof EulaFragment);
        WebView eula = activity.findViewById(R.id.web_view);
        // Only the file name at the end of the loaded URL is checked, so the base path the WebView
        // uses can differ.
        assertTrue(shadowOf(eula).getLastLoadedUrl().endsWith("/PHBEULA.html"));
        activity.findViewById(R.id.btn_agree_eula).performClick();
        // Fragment transactions are posted to the main looper, so it must run before the next
        // fragment is current.
        idle(Duration.ZERO);

        assertTrue(currentFragment(activity) instanceof AboutYourPersonalDataFragment);
        Button agree = activity.findViewById(R.id.btn_agree);
        // Agree stays disabled until the checkbox is ticked further down.
        assertFalse(agree.isEnabled());

        // The link opens the privacy notice over the consent screen; its back arrow returns.
        TextView content = activity.findViewById(R.id.text_about_personal_data);
        Spanned text = (Spanned) content.getText();
        // The first ClickableSpan in the consent text is the link; calling its onClick acts as a
        // tap on the linked words.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(content);
        idle(Duration.ZERO);
        Fragment privacyNotice = currentFragment(activity);
        assertTrue(privacyNotice instanceof PrivacyNoticeFragment);
        WebView notice = privacyNotice.getView().findViewById(R.id.web_view);
        assertTrue(shadowOf(notice).getLastLoadedUrl().endsWith("/PHBPrivacyNotice.html"));
        privacyNotice.getView().findViewById(R.id.iv_back).performClick();
        idle(Duration.ZERO);
        assertTrue(currentFragment(activity) instanceof AboutYourPersonalDataFragment);

        CheckBox checkBox = activity.findViewById(R.id.chcbox);
        checkBox.performClick();
        assertTrue(agree.isEnabled());
        agree.performClick();
        idle(Duration.ZERO);
        // Agreeing writes the consent flag that startAtScan later sets directly to skip these
        // screens.
        assertTrue(new AppPreferenceManager(mContext).isPrivacyNoticeShown());
        assertTrue(currentFragment(activity) instanceof PasscodeFragment);

        // The phone has a screen lock, so the check passes and the scan for watches follows.
        idle(Duration.ofSeconds(2));
        assertTrue(currentFragment(activity) instanceof ScanFragment);
    }

    @Test
    public void scanListsTheWatchAndOnlyAPairableOneCanBePaired() throws Exception {
        // A second watch that is already bonded elsewhere advertises that it is not pairable.
        WatchData bondedData = new WatchData();
        // A separate address, so this watch's row name ends in ABCD and can be told apart from the
        // default watch's row.
        bondedData.address = "F0:00:00:00:AB:CD";
        SimulatedWatch bonded = new SimulatedWatch(bondedData);
        // Bonded before it goes on air, so its very first advertisement already says it is not
        // pairable.
        bond(bonded);
        BleAir.add(bonded);
        // The finally removes this second watch even when an assertion fails, because tearDown
        // only removes mWatch.
        try {
            LauncherActivity activity = startAtScan();
            RecyclerView list = scanned(activity, 2);

            View pairable = rowOf(list, "Philips Health band :0001");
            View notPairable = rowOf(list, "Philips Health band :ABCD");

            Button pairButton = notPairable.findViewById(R.id.btn_pair);
            // The bonded watch's row has its button disabled and its alert text visible; touching
            // the button anyway must leave the scan in place.
            assertFalse(pairButton.isEnabled());
            assertEquals(View.VISIBLE, notPairable.findViewById(R.id.tv_pair_alert_msg).getVisibility());
            touch(pairButton);
            idle(Duration.ZERO);
            assertTrue(currentFragment(activity) instanceof ScanFragment);

            assertTrue(pairable.findViewById(R.id.btn_pair).isEnabled());
            touch(pairable.findViewById(R.id.btn_pair));
            idle(Duration.ZERO);
            assertTrue(currentFragment(activity) instanceof PairFragment);
        } finally {
            BleAir.remove(bonded);
        }
    }

    @Test
    public void pairAndValidateTheSubjectOpensTheMainScreen() {
        LauncherActivity activity = pairWithWatch();
        // After pairWithWatch the watch is already recorded as paired, before any subject is
        // validated.
        assertTrue(AWManager.getInstance().isPaired(mContext));

        // A wrong date of birth: the server's message is shown and the form stays for a retry.
        ((EditText) activity.findViewById(R.id.et_subject_id)).setText("SUBJ-0001");
        EditText dob = activity.findViewById(R.id.et_dob);
        dob.setText("01/01/1990");
        Button validate = activity.findViewById(R.id.btn_validate);
        validate.performClick();
        TextView error = activity.findViewById(R.id.tv_pair_error);
        // Validation is answered by the server off the main thread, so waitFor polls until the
        // error view turns visible.
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Subject id, date of birth or serial number do not match", error.getText().toString());
        assertTrue(validate.isEnabled());
        assertTrue(currentFragment(activity) instanceof PairFragment);
        assertFalse(new AppPreferenceManager(mContext).isSubjectValidated());

        // This date of birth is the one the server accepts for SUBJ-0001; with it, validation
        // succeeds.
        dob.setText("04/15/1980");
        validate.performClick();
        // On success the launcher starts MainActivity and finishes itself, so isFinishing signals
        // that the started intent can be read.
        waitFor(() -> activity.isFinishing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(new AppPreferenceManager(mContext).isSubjectValidated());
        // The study configuration arrives with a successful validation; its 8000 target steps are
        // read back through AWManager.
        assertEquals("8000", String.valueOf(AWManager.getInstance().getStudyConfiguration().getTargetSteps()));
        assertTrue(new AWPreferenceManager(mContext).getAuthorizationToken() != null);

        // Asked to confirm the subject again later, the paired watch is kept and only the form shows.
        Intent confirm = new Intent(mContext, LauncherActivity.class).putExtra("GO_FOR_SUBJECT_CONFIRMATION", true);
        // The extra sends a fresh launcher straight to the pair screen with the subject section
        // visible, and no new scan is run.
        LauncherActivity again = Robolectric.buildActivity(LauncherActivity.class, confirm).setup().get();
        assertTrue(currentFragment(again) instanceof PairFragment);
        assertEquals(View.VISIBLE, again.findViewById(R.id.layout_subject).getVisibility());
    }

    @Test
    public void aWatchThatCannotBeReachedSendsTheUserBackToTheScan() {
        LauncherActivity activity = startAtScan();
        RecyclerView list = scanned(activity, 1);
        // The watch leaves the air after it was listed but before the pair tap, so the connection
        // attempt cannot reach it.
        BleAir.remove(mWatch);
        touch(list.getChildAt(0).findViewById(R.id.btn_pair));
        idle(Duration.ZERO);
        assertTrue(currentFragment(activity) instanceof PairFragment);

        // Sixty seconds of looper time is enough for the pair screen to give up; the launcher
        // returns to the scan and no watch is recorded as paired.
        idle(Duration.ofSeconds(60));
        assertTrue(currentFragment(activity) instanceof ScanFragment);
        assertFalse(AWManager.getInstance().isPaired(mContext));
    }

    @Test
    public void theSubjectFormRefusesMissingOrImpossibleEntriesWithoutAskingTheServer() {
        LauncherActivity activity = pairWithWatch();
        EditText subjectId = activity.findViewById(R.id.et_subject_id);
        EditText dob = activity.findViewById(R.id.et_dob);
        Button validate = activity.findViewById(R.id.btn_validate);
        TextView error = activity.findViewById(R.id.tv_pair_error);

        // With both fields empty the required-fields message is shown.
        validate.performClick();
        assertEquals(mContext.getString(R.string.PAIR_FIELDS_REQUIRED), error.getText().toString());

        subjectId.setText("SUBJ-0001");
        // Each entry must fail: the 30th of February, a year-first format, and month 13. Each must
        // give the invalid-date message and leave the button enabled.
        for (String impossible : new String[]{"02/30/1980", "1980-04-15", "13/01/1980"}) {
            // Cleared first, so each pass proves that this entry set the message again.
            error.setText("");
            dob.setText(impossible);
            validate.performClick();
            // The entry is the assertion message, so a failure names the date that got through.
            assertEquals(impossible, mContext.getString(R.string.PAIR_INVALID_DOB), error.getText().toString());
            assertTrue(validate.isEnabled());
        }
        assertEquals(View.VISIBLE, error.getVisibility());
        // No token is stored, as the successful path stores one, so no validation went through.
        assertNull(new AWPreferenceManager(mContext).getAuthorizationToken());
    }

    /**
     * Consent given and passcode checked in this process: the launcher opens at the scan.
     */
    private LauncherActivity startAtScan() {
        // With the consent flag written and splash and passcode marked as shown, LauncherActivity
        // opens directly at the scan.
        new AppPreferenceManager(mContext).setPrivacyNoticeShown(true);
        AppHarness.splashAndPasscodeShown(true);
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertTrue(currentFragment(activity) instanceof ScanFragment);
        return activity;
    }

    /**
     * Scans, pairs the simulated watch and waits for the subject form, with the watch's serial
     * number read.
     */
    private LauncherActivity pairWithWatch() {
        LauncherActivity activity = startAtScan();
        // AppHarness.pairWatch does the tap and the waiting; the activity comes back on the
        // subject form.
        AppHarness.pairWatch(activity);
        return activity;
    }

    /**
     * The row showing exactly this text: the watch's name and the last four of its address.
     */
    private static View rowOf(RecyclerView list, String text) {
        // Only rows that are currently laid out as children are searched.
        for (int index = 0; index < list.getChildCount(); index++) {
            View row = list.getChildAt(index);
            if (((TextView) row.findViewById(R.id.tv_device_name)).getText().toString().equals(text)) {
                return row;
            }
        }
        // Fails the test and names the missing text, rather than returning null.
        throw new AssertionError("no row " + text);
    }

    /**
     * A watch that has taken a link once is bonded and no longer advertises as pairable.
     */
    private static void bond(SimulatedWatch watch) {
        // A link whose callbacks do nothing is enough, because connecting once and then
        // disconnecting is what marks the watch bonded.
        watch.connect(new BlePeripheral.Link() {
            @Override
            public void sendToPhone(byte[] report) {
            }

            @Override
            public void lost() {
            }
        });
        watch.disconnect();
        // Checks the precondition the scan test depends on before the watch goes on air.
        assertTrue(watch.isBonded());
    }
}
