/*
 * Hosts the app's screens in a single container and switches between them from the drawer menu and
 * from the feedback screens' callbacks. onCreate loads the study configuration and starts
 * recording missed feedback alarms before choosing the first screen from the launching intent.
 * While the activity is resumed it listens for connectivity changes and shows or hides a dialog to
 * match; the receiver is registered in onResume and removed in onPause, so the two calls always
 * pair. A back press first closes the drawer, then lets an About fragment consume it, and only
 * after that leaves the activity.
 */
package com.philips.respironics.actiwatch.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.awshinelib.AWManager;
import com.philips.respironics.actiwatch.awshinelib.AWPreferenceManager;
import com.philips.respironics.actiwatch.database.SaveUnFiredAlarmTask;
import com.philips.respironics.actiwatch.fragments.AboutFragment;
import com.philips.respironics.actiwatch.fragments.BluetoothDialog;
import com.philips.respironics.actiwatch.fragments.DashboardFragment;
import com.philips.respironics.actiwatch.fragments.FeedbackFragment;
import com.philips.respironics.actiwatch.fragments.HelpFragment;
import com.philips.respironics.actiwatch.fragments.LogFragment;
import com.philips.respironics.actiwatch.fragments.ProfileFragment;
import com.philips.respironics.actiwatch.fragments.SettingsFragment;
import com.philips.respironics.actiwatch.fragments.UnpromptedFeedbackFragment;
import com.philips.respironics.actiwatch.interfaces.IChangeFeedbackFragmentListener;
import com.philips.respironics.actiwatch.interfaces.IChangeUnpromptedFeedbackFragmentListener;
import com.philips.respironics.actiwatch.utilities.CommonUtils;
import com.philips.respironics.actiwatch.utilities.InternetStateChangeManager;

import java.sql.SQLException;

/**
 * Main screen: a toolbar, the sync progress bar and one fragment at a time, the dashboard by
 * default. The navigation icon opens the menu of the other screens.
 */
public class MainActivity extends AppCompatActivity implements IChangeFeedbackFragmentListener,
        IChangeUnpromptedFeedbackFragmentListener, View.OnClickListener {

    /**
     * Used by onClick to open and close the menu and by onBackPressed to decide whether a press
     * only closes it.
     */
    private DrawerLayout mDrawerLayout;
    private InternetStateChangeManager mInternetStateChangeManager;
    /**
     * The dialog currently shown for a lost connection, or null before the first loss; it is kept
     * so that a repeated OFF state or a restored connection can dismiss it.
     */
    private BluetoothDialog mInternetDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The dashboard, settings and the watch configuration all read the study configuration,
        // which nothing else loads once the app is restarted.
        try {
            AWManager.getInstance().initStudyConfiguration(getApplicationContext());
        } catch (SQLException e) {
            // A failure is only logged, and the activity goes on to show its screens.
            CommonUtils.logDebug("COULD NOT LOAD STUDY CONFIGURATION : " + e.getMessage());
        }

        // Feedback alarms that fired without an answer since the last answered one are recorded
        // as "No response".
        new SaveUnFiredAlarmTask(getApplicationContext(), new AWPreferenceManager(getApplicationContext()).getLastAnsweredFeedBack(), null).execute();

        mDrawerLayout = findViewById(R.id.drawer_layout);
        // The navigation icon and every menu entry share this activity's onClick, which tells them
        // apart by view id.
        findViewById(R.id.iv_navigation_icon).setOnClickListener(this);
        findViewById(R.id.tv_menu_dashboard).setOnClickListener(this);
        findViewById(R.id.tv_menu_feedback).setOnClickListener(this);
        findViewById(R.id.tv_menu_unprompted_feedback).setOnClickListener(this);
        findViewById(R.id.tv_menu_profile).setOnClickListener(this);
        findViewById(R.id.tv_menu_settings).setOnClickListener(this);
        findViewById(R.id.tv_menu_logs).setOnClickListener(this);
        findViewById(R.id.tv_menu_help).setOnClickListener(this);
        findViewById(R.id.tv_menu_about).setOnClickListener(this);

        // Created once with the application context; only its receiver registration follows the
        // resume and pause cycle.
        mInternetStateChangeManager = new InternetStateChangeManager(getApplicationContext());

        // A restored activity keeps the fragment it had.
        if (savedInstanceState == null) {
            // Only an intent with GO_TO_FEEDBACK_SCREEN set to true opens the feedback screen
            // first; a missing extra defaults to false and so leads to the dashboard.
            if (getIntent().getBooleanExtra("GO_TO_FEEDBACK_SCREEN", false)) {
                showFragment(FeedbackFragment.getInstance());
            } else {
                showFragment(DashboardFragment.getInstance());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mInternetStateChangeManager.registerBroadcastReceiver(mInternetStateChangeListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Since the receiver is gone while paused, no dialog is raised while the activity is not
        // in the foreground.
        mInternetStateChangeManager.unregisterBroadcastReceiver();
    }

    private final InternetStateChangeManager.IInternetStateChangeListener mInternetStateChangeListener = new InternetStateChangeManager.IInternetStateChangeListener() {
        @Override
        public void stateChanged(InternetStateChangeManager.InternetState state) {
            // Any state other than OFF counts as connected and hides the dialog.
            if (state == InternetStateChangeManager.InternetState.OFF) {
                showInternetDialog();
            } else {
                dismissInternetDialog();
            }
        }
    };

    private void showInternetDialog() {
        // Dismissing the previous dialog first stops a second OFF event from stacking a second
        // dialog on top of the first.
        dismissInternetDialog();
        mInternetDialog = BluetoothDialog.getInstance(4);
        mInternetDialog.show(getSupportFragmentManager(), BluetoothDialog.class.getSimpleName());
    }

    private void dismissInternetDialog() {
        // The isVisible check skips dialogs that are not showing; the reference is kept rather
        // than cleared, and the next OFF event replaces it.
        if (mInternetDialog != null && mInternetDialog.isVisible()) {
            mInternetDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_navigation_icon:
                mDrawerLayout.openDrawer(GravityCompat.START);
                // Returns before the closeDrawer call after the switch, which would otherwise
                // close the drawer that was just opened.
                return;
            case R.id.tv_menu_dashboard:
                showFragment(DashboardFragment.getInstance());
                break;
            case R.id.tv_menu_feedback:
                showFragment(FeedbackFragment.getInstance());
                break;
            case R.id.tv_menu_unprompted_feedback:
                showFragment(UnpromptedFeedbackFragment.getInstance());
                break;
            case R.id.tv_menu_profile:
                showFragment(ProfileFragment.getInstance());
                break;
            case R.id.tv_menu_settings:
                showFragment(SettingsFragment.getInstance());
                break;
            case R.id.tv_menu_logs:
                showFragment(LogFragment.getInstance());
                break;
            case R.id.tv_menu_help:
                showFragment(HelpFragment.getInstance());
                break;
            case R.id.tv_menu_about:
                showFragment(AboutFragment.getInstance());
                break;
        }
        // Every menu entry, and any view id the switch does not list, ends here, so picking a
        // screen also hides the menu.
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Replaces the screen in container_fragment; screens are not kept on a back stack.
     */
    private void showFragment(Fragment fragment) {
        // Requests that arrive after the activity is finishing or destroyed, for example through
        // the feedback callbacks, change nothing.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // commitAllowingStateLoss lets a switch made after onSaveInstanceState go through instead
        // of throwing IllegalStateException; the cost is that such a switch may be missing when
        // the activity is restored.
        transaction.replace(R.id.container_fragment, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onFeedbackFragmentChangeListener() {
        // Both feedback screens return to the dashboard through these two callbacks, under the
        // same guard in showFragment.
        showFragment(DashboardFragment.getInstance());
    }

    @Override
    public void onUnpromptedFeedbackFragmentChangeListener() {
        showFragment(DashboardFragment.getInstance());
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        // An open page in About closes first.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_fragment);
        // The About fragment's onBackPressed returns true when it handled the press itself; false
        // lets the press fall through to the default behaviour.
        if (fragment instanceof AboutFragment && ((AboutFragment) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
