/*
 * This entry activity walks the user through splash, EULA, personal-data and privacy notice,
 * passcode, device scan and pairing, and subject validation, then hands off to MainActivity.
 * launchFragment picks the first unfinished step from two static flags, persisted preferences and
 * AWManager's pairing state. Each step's fragment reports back through the IChangeFragmentListener
 * callbacks, which move on to the next fragment. The static flags live as long as the process, so
 * splash and passcode are skipped when the activity is recreated or receives a new intent. Every
 * fragment change goes through navigateFragment, which also switches the status bar style.
 */
package com.philips.respironics.actiwatch.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.philips.pins.shinelib.SHNDevice;
import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.awshinelib.AWManager;
import com.philips.respironics.actiwatch.fragments.AboutYourPersonalDataFragment;
import com.philips.respironics.actiwatch.fragments.EulaFragment;
import com.philips.respironics.actiwatch.fragments.PairFragment;
import com.philips.respironics.actiwatch.fragments.PasscodeFragment;
import com.philips.respironics.actiwatch.fragments.PrivacyNoticeFragment;
import com.philips.respironics.actiwatch.fragments.ScanFragment;
import com.philips.respironics.actiwatch.fragments.SplashFragment;
import com.philips.respironics.actiwatch.interfaces.IChangeFragmentListener;
import com.philips.respironics.actiwatch.utilities.AppPreferenceManager;
import com.philips.respironics.actiwatch.utilities.CommonUtils;

public class LauncherActivity extends AppCompatActivity implements IChangeFragmentListener {

    /**
     * Passed as the flags argument of hideSoftInputFromWindow; zero asks for no special hide
     * behaviour.
     */
    private static final int SOFT_INPUT_FLAG = 0;
    /**
     * Static, so these flags outlast any one activity instance and reset only when the process
     * restarts, not on rotation or relaunch.
     */
    private static boolean sIsSplashShown;
    private static boolean sIsPasscodeChecked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);

        // Block screenshots and screen recording of this screen.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        launchFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Chooses the fragment to show depending on splash, privacy notice, passcode,
     * pairing and subject validation state, or starts Main Activity when all are done.
     * <p>
     * Called from onCreate and onNewIntent.
     */
    private void launchFragment() {

        // Read from the current intent's extras; a missing bundle or missing key leaves it false.
        boolean goForSubjectConfirmation = false;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            goForSubjectConfirmation = bundle.getBoolean("GO_FOR_SUBJECT_CONFIRMATION");
        }

        // The order of checks matters, because each branch assumes all earlier ones passed. For
        // example, goForSubjectConfirmation is only consulted once splash, notice and passcode are
        // done, a device is paired and the subject is validated.
        if (!sIsSplashShown) {
            navigateFragment(SplashFragment.getInstance(), FragmentTransactionType.REPLACE);
        } else if (!new AppPreferenceManager(getApplicationContext()).isPrivacyNoticeShown()) {
            navigateFragment(EulaFragment.getInstance(), FragmentTransactionType.REPLACE);
        } else if (!sIsPasscodeChecked) {
            navigateFragment(PasscodeFragment.getInstance(), FragmentTransactionType.REPLACE);
        } else if (!AWManager.getInstance().isPaired(this)) {
            // Open Scan Fragment.
            navigateFragment(ScanFragment.getInstance(), FragmentTransactionType.REPLACE);
        } else if (!new AppPreferenceManager(getApplicationContext()).isSubjectValidated()) {
            // Paired but subject is not validated.
            navigateFragment(PairFragment.getInstance(null), FragmentTransactionType.REPLACE);
        } else if (goForSubjectConfirmation) {
            // Subject confirmation was requested explicitly.
            navigateFragment(PairFragment.getInstance(null), FragmentTransactionType.REPLACE);
        } else {
            // If Device is paired and subject is confirmed.
            startMainActivity();
        }
    }

    private void navigateFragment(Fragment fragment, FragmentTransactionType fragmentTransactionType) {
        // Skipped once the activity is finishing or destroyed, so callbacks that arrive late do
        // not commit transactions on a dead activity.
        if (!isDestroyed() && !isFinishing()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (fragmentTransactionType == FragmentTransactionType.REPLACE) {
                // commitAllowingStateLoss lets the replace go through even after instance state
                // was saved, at the cost that the change may be lost on restore.
                fragmentTransaction.replace(R.id.container_fragment, fragment).commitAllowingStateLoss();
            } else {
                // ADD keeps the current fragment underneath and pushes the new one onto the back
                // stack, so Back returns to the earlier screen; this path uses a plain commit.
                fragmentTransaction.setCustomAnimations(R.anim.slide_left, R.anim.slide_right, R.anim.slide_left, R.anim.slide_right)
                        .add(R.id.container_fragment, fragment)
                        .addToBackStack(fragment.getClass().getName())
                        .commit();
            }
            // The legal-text screens get a white status bar with dark icons, and every other
            // screen gets a transparent bar with default icons.
            if (fragment instanceof EulaFragment || fragment instanceof PrivacyNoticeFragment
                    || fragment instanceof AboutYourPersonalDataFragment) {
                setLightStatusBar(true);
            } else {
                setLightStatusBar(false);
            }
        }
    }

    @Override
    public void onSplashScreenCompleted() {
        // Instead of calling launchFragment, the privacy-notice check is repeated here. When the
        // notice was already shown, the flow goes straight to the passcode.
        sIsSplashShown = true;
        if (new AppPreferenceManager(getApplicationContext()).isPrivacyNoticeShown()) {
            navigateFragment(PasscodeFragment.getInstance(), FragmentTransactionType.REPLACE);
        } else {
            navigateFragment(EulaFragment.getInstance(), FragmentTransactionType.REPLACE);
        }

    }

    @Override
    public void onPasscodeCheckCompleted() {
        // Set before navigating, so any later launchFragment in this process skips the passcode
        // step.
        sIsPasscodeChecked = true;
        // Device is not paired. Show Scan Fragment to pair device.
        if (!AWManager.getInstance().isPaired(this)) {
            navigateFragment(ScanFragment.getInstance(), FragmentTransactionType.REPLACE);
        } else {
            // If device is paired but subject is not validated.
            if (!new AppPreferenceManager(getApplicationContext()).isSubjectValidated()) {
                navigateFragment(PairFragment.getInstance(null), FragmentTransactionType.REPLACE);
            } else {
                startMainActivity();
            }
        }
    }

    @Override
    public void pairButtonClicked(SHNDevice shnDevice) {
        // The scanned device is handed to PairFragment. launchFragment and
        // onPasscodeCheckCompleted pass null when a device is already paired.
        navigateFragment(PairFragment.getInstance(shnDevice), FragmentTransactionType.REPLACE);
    }

    // In case if pairing fails, it will open Scan Fragment
    @Override
    public void onPairingFailed() {
        navigateFragment(ScanFragment.getInstance(), FragmentTransactionType.REPLACE);
    }

    // If Unpair button is clicked. Open Scan fragment.
    @Override
    public void onUnpairClicked() {
        navigateFragment(ScanFragment.getInstance(), FragmentTransactionType.REPLACE);
    }

    @Override
    public void onSubjectIdVerified() {
        startMainActivity();
    }

    @Override
    public void onEulaAgreed() {
        navigateFragment(AboutYourPersonalDataFragment.getInstance(), FragmentTransactionType.REPLACE);
    }

    // Add Privacy notice fragment over the current fragment.
    @Override
    public void onPrivacyNoticeLinkClicked() {
        // This is the only ADD navigation, so Back from the privacy notice returns to the fragment
        // beneath it.
        navigateFragment(PrivacyNoticeFragment.getInstance(), FragmentTransactionType.ADD);
    }

    // Replace current fragment by passcode fragment.
    @Override
    public void onPrivacyNoticeAgreed() {
        navigateFragment(PasscodeFragment.getInstance(), FragmentTransactionType.REPLACE);
    }

    // Start Main Activity and finish Launcher activity.
    private void startMainActivity() {
        Intent intent = new Intent(LauncherActivity.this, MainActivity.class);

        // Only the feedback flag is forwarded; GO_FOR_SUBJECT_CONFIRMATION and any other extras
        // are not passed to MainActivity.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getBoolean("GO_TO_FEEDBACK_SCREEN")) {
                intent.putExtra("GO_TO_FEEDBACK_SCREEN", true);
            }
        }

        // Finishing this activity removes it from the task, so Back from MainActivity does not
        // return to the launcher flow.
        finish();
        startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first because launchFragment reads extras through getIntent().
        // Without it, the flags from the previous intent would drive the choice.
        setIntent(intent);
        launchFragment();
    }

    private enum FragmentTransactionType {
        ADD,
        REPLACE
    }

    private void setLightStatusBar(boolean isLightTheme) {
        Window window = this.getWindow();
        if (isLightTheme) {
            // Setting exactly this flag replaces any other system UI flags on the decor view, and
            // the else branch's 0 clears them all.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        } else {
            window.getDecorView().setSystemUiVisibility(0);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.transparent_color));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //hide keyboard when touch outside
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // The keyboard is hidden on every touch while any view has focus, including touches
            // inside the focused field itself. The event is still dispatched normally afterwards.
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), SOFT_INPUT_FLAG);
        }
        return super.dispatchTouchEvent(event);
    }

    private void checkForCrashes() {
        CommonUtils.logDebug("Crash occur");
    }
}
