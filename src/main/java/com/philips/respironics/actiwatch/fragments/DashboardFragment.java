/*
 * Runs the dashboard screen: a tabbed ViewPager of child tab fragments, a swipe-to-refresh that
 * starts a device sync, and toolbar and progress feedback while that sync runs. onStart starts a
 * sync. onResume registers the sync progress listener and the event bus subscription, and onPause
 * unregisters them, so syncResultReceived and mSyncProgressListener react only while the fragment
 * is resumed. syncResultReceived dispatches each sync result: it resets the toolbar through
 * mHandler messages handled in handleMessage, refreshes the tabs, or shows one of several dialogs.
 * mShouldRegisterBluetoothReceiver links the Bluetooth dialog to the lifecycle. While that dialog
 * is pending, the onStart sync is skipped and the Bluetooth state receiver is re-registered on
 * each resume.
 */
package com.philips.respironics.actiwatch.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.philips.pins.shinelib.SHNDevice;
import com.philips.pins.shinelib.SHNResult;
import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.adapters.TabViewPagerAdapter;
import com.philips.respironics.actiwatch.awshinelib.AWManager;
import com.philips.respironics.actiwatch.awshinelib.AWPreferenceManager;
import com.philips.respironics.actiwatch.awshinelib.IAWDeviceListener;
import com.philips.respironics.actiwatch.awshinelib.ShineLibManager;
import com.philips.respironics.actiwatch.enums.DashboardTabs;
import com.philips.respironics.actiwatch.enums.MessageOverlayDialogType;
import com.philips.respironics.actiwatch.network.AWServerSyncManager;
import com.philips.respironics.actiwatch.utilities.AppPreferenceManager;
import com.philips.respironics.actiwatch.utilities.BluetoothStateChangeManager;
import com.philips.respironics.actiwatch.utilities.CommonUtils;
import com.philips.respironics.actiwatch.utilities.EventBusProvider;
import com.philips.respironics.actiwatch.utilities.SampleUtils;
import com.philips.respironics.actiwatch.utilities.SyncProgressHandler;
import com.philips.respironics.actiwatch.utilities.SyncResult;
import com.philips.respironics.actiwatch.views.CustomTypefaceSpan;
import com.squareup.otto.Subscribe;

/**
 * Acts as its own tab listener, to restyle and notify tabs on selection, and as the
 * Handler.Callback for mHandler, so delayed title and dialog messages come back into
 * handleMessage.
 */
public class DashboardFragment extends BaseFragment
        implements TabLayout.OnTabSelectedListener, Handler.Callback {
    private TabViewPagerAdapter mTabViewPagerAdapter;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private View mTabOverlay;

    /**
     * Holds the last Bluetooth dialog shown, so it can be dismissed before a new one opens or when
     * Bluetooth turns back on.
     */
    private BluetoothDialog mBluetoothDialog;
    private BluetoothStateChangeManager mBluetoothStateChangeManager;

    /**
     * Message codes for mHandler. After a failed sync, the title is restored 500 ms later and the
     * connection-failed dialog is closed 5000 ms later.
     */
    private static final int TITLE_UPDATE = 1;
    private static final int CONNECTION_FAILED = 2;
    private static final int TITLE_UPDATE_DELAY_IN_MILLIS = 500;
    private static final int CONNECTION_FAILED_DELAY_IN_MILLIS = 5000;

    private Handler mHandler;
    /**
     * Holds the last connection-failed dialog, so the delayed CONNECTION_FAILED message can close
     * it.
     */
    private MessageOverlayDialog mConnectionFailedDlg;
    private MemoryInsufficientDialog mMemoryOverflowDialog;
    private MemoryInsufficientDialog mDBOverflowDialog;
    private FirmwareDialog mFirmwareDialog;

    /**
     * Static, so the value is shared by every instance. While it is true, SERVER_SYNC_SUCCESSFUL
     * skips the battery optimization prompt.
     */
    public static boolean isFirstTimeValidation = false;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Turns the swipe spinner off at once, before starting the sync. Sync progress is then shown
     * through the toolbar by mSyncProgressListener, not by the spinner.
     */
    SwipeRefreshLayout.OnRefreshListener mOnSwipeListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            mSwipeRefreshLayout.setRefreshing(false);
            ShineLibManager.sync(getContext());
        }
    };

    /**
     * Set to true on a BLUETOOTH_DISABLED result and cleared when the Bluetooth dialog is
     * dismissed. While it is true, onStart skips its sync and onResume and onPause register and
     * unregister the Bluetooth state receiver.
     */
    private boolean mShouldRegisterBluetoothReceiver = false;
    /**
     * Set in onPause and consumed in onResume. On the first resume it is still false, so the tabs
     * are not refreshed twice on first display.
     */
    private boolean mIsFromBackground = false;

    /**
     * Creates the fragment without arguments; all state is built in the lifecycle callbacks.
     */
    public static DashboardFragment getInstance() {
        DashboardFragment dashboardFragment = new DashboardFragment();
        return dashboardFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_dashboard, container, false);

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // The handler is created here, on the thread running onCreateView, so later callbacks can
        // post to it before onViewCreated finishes.
        mBluetoothStateChangeManager = new BluetoothStateChangeManager(getContext());
        mHandler = new Handler(this);

        CommonUtils.logDebug(getActivity(), "onCreateView");

        // Appends a marker line, ending in the platform line separator, to a log file through
        // SampleUtils.
        SampleUtils.writeToFile(getActivity(), "^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^: "
                + "Dashboard fragment is called" + "$$$$$$$$$$$$$$$$$$$$$$$$$"
                + System.getProperty("line.separator"), "htttplogs.doc");

        return view;
    }

    @SuppressWarnings("RestrictedApi")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setToolbarTitle(getString(R.string.DASHBOARD_OPTION));
        // The toolbar progress is made visible up front, so setProgressValue calls from sync
        // results have something to show.
        setProgressVisibility(true);
        setSerialNumber();

        setNavigationIconVisibility(true);
        setBackIconVisibility(false);
        setBluetoothIconVisibility(true);

        setUpTabsAndViewPager();

        CommonUtils.logDebug(getActivity(), "onViewCreated");
    }

    /**
     * This function facilitates to set up tabs and view pager.
     */
    private void setUpTabsAndViewPager() {
        // getView returns null if onCreateView produced no view; in that case none of the tab or
        // swipe setup runs.
        View rootView = getView();
        if (rootView == null) {
            return;
        }

        mViewPager = rootView.findViewById(R.id.viewpager);
        mTabOverlay = rootView.findViewById(R.id.tab_overlay);

        /*Keeps all tab fragments in memory, hence maintaining current screen and state,*/
        mViewPager.setOffscreenPageLimit(DashboardTabs.values().length);

        mTabViewPagerAdapter = new TabViewPagerAdapter(getChildFragmentManager());
        // The adapter is built on the child fragment manager, so the tab fragments belong to this
        // fragment rather than to the activity.
        mViewPager.setAdapter(mTabViewPagerAdapter);

        mTabLayout = rootView.findViewById(R.id.layout_tabs);
        // setupWithViewPager creates one tab per adapter page. setTabs must run after it, because
        // getTabAt returns null before then and setTabTextAndIcon would skip every tab.
        mTabLayout.setupWithViewPager(mViewPager);
        // Registers this fragment as the listener, so onTabSelected and onTabUnselected drive the
        // indicator colour, the fonts and the onFragmentSelected notifications.
        mTabLayout.addOnTabSelectedListener(this);

        setTabs(AWManager.getInstance().isBlinded());

        // Attached only here, because mSwipeRefreshLayout is looked up in onCreateView, which runs
        // before this.
        mSwipeRefreshLayout.setOnRefreshListener(mOnSwipeListener);
    }

    @Override
    public void onStart(){
        super.onStart();

        // If the fragment was invoked to display Bluetooth Dialog then no need to sync.
        if(!mShouldRegisterBluetoothReceiver) {
            // Dialogs left from an earlier sync are closed, with their finish flag cleared, before
            // the new sync starts.
            dismissMemoryOverflowDialog();
            dismissDBOverflowDialog();
            dismissFirmwareDialog();

            ShineLibManager.sync(getContext());
        }

        CommonUtils.logDebug(getActivity(), "onStart");
    }

    @Override
    public void onResume(){
        super.onResume();
        // Re-applies the blinded tab lock on every resume, so it follows the current AWManager
        // value.
        setTabs(AWManager.getInstance().isBlinded());
        // Paired with the unregister calls in onPause. Otto delivers to the @Subscribe method only
        // while the fragment is registered on the bus.
        SyncProgressHandler.getInstance().registerListener(mSyncProgressListener);
        EventBusProvider.getBus().register(this);

        // Restores the receiver that onPause dropped, while the Bluetooth dialog is still pending.
        if(mShouldRegisterBluetoothReceiver) {
            mBluetoothStateChangeManager.registerBroadcastReceiver(mBluetoothStateChangeListener);
        }

        // Refresh all tabs when coming back from the background.
        if (mIsFromBackground) {
            mTabViewPagerAdapter.requestRefresh();
        }
        mIsFromBackground = false;

        SampleUtils.writeToFile(getActivity(), "^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^: "
                + "Dashboard fragment is Resume is called " + "$$$$$$$$$$$$$$$$$$$$$$$$$"
                + System.getProperty("line.separator"), "htttplogs.doc");

        // initialize runs before the progress query on every resume. The animation is then matched
        // to the current server sync state, because results sent while the fragment was paused
        // never reached syncResultReceived.
        AWServerSyncManager.getInstance().initialize(getContext());
        if (AWServerSyncManager.getInstance().isServerSyncInProgress()) {
            showServerSyncAnimation();
        } else {
            stopServerSyncAnimation();
        }

        CommonUtils.logDebug(getActivity(), "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        SyncProgressHandler.getInstance().unregisterListener(mSyncProgressListener);
        EventBusProvider.getBus().unregister(this);

        // Unregisters only under the same flag used for registration in onResume.
        if(mShouldRegisterBluetoothReceiver) {
            mBluetoothStateChangeManager.unregisterBroadcastReceiver();
        }

        // Marks the pause, so the next onResume refreshes every tab once.
        mIsFromBackground = true;

        CommonUtils.logDebug(getActivity(), "onPause");
    }

    private void setSerialNumber() {
        // Shows the serial number text that AWManager derives for the current context.
        String serialNumber = AWManager.getInstance().getLast8DigitsOfSerialNumber(getContext());

        setSerialNumberVisibility(true);
        setSerialNumberText(serialNumber);
    }

    private void showBluetoothDialog() {
        // Closes any visible earlier instance first, so at most one Bluetooth dialog is shown. The
        // value 3 is passed through to getInstance.
        dismissBluetoothDialog();

        mBluetoothDialog = BluetoothDialog.getInstance(3);
        mBluetoothDialog.setOnDismissListener(new BluetoothDialog.IOnBluetoothDialogDismissListener() {
            @Override
            public void onBluetoothDialogDismissed() {
                mBluetoothStateChangeManager.unregisterBroadcastReceiver();
                mShouldRegisterBluetoothReceiver = false;

                //If bluetooth dialog was dismissed,then start the sync.
                ShineLibManager.sync(getContext());
            }
        });

        mBluetoothDialog.show(getChildFragmentManager(), BluetoothDialog.class.getSimpleName());
    }

    private void dismissBluetoothDialog() {
        // Acts only on a visible dialog. dismissAllowingStateLoss lets it run even after state has
        // been saved, for example from the Bluetooth broadcast callback.
        if(mBluetoothDialog != null && mBluetoothDialog.isVisible()) {
            mBluetoothDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        mViewPager.setCurrentItem(tab.getPosition());
        mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(),
                DashboardTabs.values()[tab.getPosition()].getIndicatorColor()));
        setFontToTab(tab, R.string.font_centrale_sans_rnd_medium);

        // For the selected tab the associated fragment's onFragmentSelected() should get invoked.
        Class selectedFragmentClass = DashboardTabs.values()[tab.getPosition()].getFragmentClass();
        // Only a fragment whose exact class equals the tab's fragment class is notified, because
        // == on Class does not match subclasses.
        for (BaseTabFragment baseFragment : mTabViewPagerAdapter.getActiveFragments()) {
            if (baseFragment.getClass() == selectedFragmentClass) {
                baseFragment.onFragmentSelected();
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // The unselected tab goes back to the light font, while onTabSelected gives the new tab
        // the medium font.
        setFontToTab(tab, R.string.font_centrale_sans_rnd_x_light);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
    /**
     * This function facilitates to set font to Tab
     *
     * @param tab         is the current tab
     * @param localeResId is the string resource holding the font asset path
     */
    private void setFontToTab(TabLayout.Tab tab, @StringRes int localeResId) {
        // A tab with no text gets no span and keeps its current font.
        if (tab.getText() == null) {
            return;
        }

        // Loads the typeface from the asset path stored in the string resource, on every call. The
        // span covers the whole title: for a three-letter title it runs from 0 to 3.
        Typeface tf = Typeface.createFromAsset(getResources().getAssets(), getResources().getString(localeResId));
        SpannableString mNewTitle = new SpannableString(tab.getText());
        mNewTitle.setSpan(new CustomTypefaceSpan(tf), 0, mNewTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tab.setText(mNewTitle);
    }

    /**
     * This function facilitates to set the tabs icon and text, and enables or disables touch on them.
     */
    private void setTabs(boolean isBlinded) {
        // Tab i takes its text and icon from DashboardTabs.values()[i], so every tab is reset on
        // each call, including the font of the ALL tab.
        for (int itemIndex = 0; itemIndex < DashboardTabs.values().length; itemIndex++) {
            setTabTextAndIcon(itemIndex, DashboardTabs.values()[itemIndex].getText(),
                    DashboardTabs.values()[itemIndex].getImage());
        }

        // In blinded mode the tabs cannot be touched, so the user stays on the page that the code
        // selects.
        if (isBlinded) {
            disableTouchOnTabs();
        } else {
            enableTouchOnTabs();
        }
    }

    private void disableTouchOnTabs() {
        // Shows the overlay and then disables the tab strip. The strip is taken as TabLayout's
        // first child and cast to LinearLayout, and each tab view in it is made non-clickable.
        mTabOverlay.setVisibility(View.VISIBLE);
        ViewGroup tabStrip = (LinearLayout) mTabLayout.getChildAt(0);
        tabStrip.setEnabled(false);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setClickable(false);
        }
    }

    private void enableTouchOnTabs() {
        // The reverse of disableTouchOnTabs: hides the overlay and makes the strip and every tab
        // view clickable again.
        mTabOverlay.setVisibility(View.GONE);
        ViewGroup tabStrip = (LinearLayout) mTabLayout.getChildAt(0);
        tabStrip.setEnabled(true);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setClickable(true);
        }
    }

    /**
     * This function facilitates to a set tab text and icon.
     *
     * @param tabIndex  is the index of tab
     * @param textResId is the text id
     * @param imgResId  is the image id
     */
    private void setTabTextAndIcon(int tabIndex, @StringRes int textResId, @DrawableRes int imgResId) {
        TabLayout.Tab tab = mTabLayout.getTabAt(tabIndex);
        // getTabAt returns null for an index past the tab count; such an index is skipped.
        if (tab != null) {
            tab.setIcon(imgResId);
            tab.setText(textResId);

            // Only the ALL tab gets the medium font and sets the indicator colour, so after
            // setTabs the styling marks ALL as the highlighted tab.
            if (tabIndex == DashboardTabs.ALL.getPosition()) {
                setFontToTab(tab, R.string.font_centrale_sans_rnd_medium);
                mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(),
                        DashboardTabs.values()[tab.getPosition()].getIndicatorColor()));
            } else {
                setFontToTab(tab, R.string.font_centrale_sans_rnd_x_light);
            }
        }
    }

    private SyncProgressHandler.SyncProgressListener mSyncProgressListener = new SyncProgressHandler.SyncProgressListener() {
        @Override
        public void onFullSyncProgressChanged(SyncProgressHandler.State state, float progress) {
            CommonUtils.logDebug(getActivity(), "mSyncProgressListener");
            // showAlertDialog is called on every progress update, before the detached check.
            showAlertDialog();

            if (isDetached()) {
                return;
            }

            // CONNECTING and CONNECTED show the sync image and a status title. SYNCING updates the
            // progress value and keeps the device awake, and sets the title only while the
            // fragment is added. Any other state is ignored.
            switch (state) {
                case CONNECTED:
                    setSyncImageVisibility(true);
                    setToolbarTitle(getString(R.string.SYNCING));
                    break;
                case SYNCING:
                    setProgressValue(progress);
                    keepDeviceAwake();
                    if (isAdded()) {
                        setToolbarTitle(getString(R.string.SYNCING));
                    }
                    break;
                case CONNECTING:
                    setSyncImageVisibility(true);
                    setToolbarTitle(getString(R.string.CONNECTING));
                    break;
            }
        }
    };

    /**
     * Request code for the battery optimization settings screen; onActivityResult matches it to
     * pick out that result.
     */
    private final int BATTERY_OPTIMISE_REQUEST_CODE = 1001;

    @Subscribe
    public void syncResultReceived(SyncResult syncResult) {
        CommonUtils.logDebug(getActivity(), "SYNC RESULT RECEIVED IN DASHBOARD FRAGMENT : " + syncResult.getResult() + " --- " + syncResult.getShnResult());
        CommonUtils.logDebug(getActivity(), "syncResultReceived");

        if(getContext() == null){
            return;
        }

        switch (syncResult.getResult()) {
            case DISCONNECTED :
                CommonUtils.logDebug(getActivity(), "Firmware DashboardFragment syncResult == DISCONNECTED");
                stopServerSyncAnimation();
                // The title reset is posted with no delay, so it runs on a later pass of the
                // message loop.
                mHandler.sendEmptyMessage(TITLE_UPDATE);
                setProgressValue(0.0f);
                break;

            case BLUETOOTH_DISABLED :
                CommonUtils.logDebug(getActivity(), "Firmware DashboardFragment syncResult == BLUETOOTH_DISABLED");

                stopServerSyncAnimation();
                setProgressValue(0.0f);
                // The receiver is registered and the flag set before the dialog is shown. If
                // Bluetooth turns on, the state listener can then dismiss the dialog, and onStart
                // and onResume know a dialog is pending.
                mBluetoothStateChangeManager.registerBroadcastReceiver(mBluetoothStateChangeListener);
                mShouldRegisterBluetoothReceiver = true;

                showBluetoothDialog();
                mHandler.sendEmptyMessage(TITLE_UPDATE);
                break;

            case SHNRESULT_RECEIVED :
                switch (syncResult.getShnResult()) {
                    // On success the progress is set full (1.0) and all tabs are refreshed. The
                    // server sync animation then starts, and the later server result cases stop
                    // it.
                    case SHNOk :
                        CommonUtils.logDebug(getActivity(), "Firmware DashboardFragment syncResult == SHNOk");
                        mHandler.sendEmptyMessage(TITLE_UPDATE);
                        setProgressValue(1.0f);
                        mTabViewPagerAdapter.requestRefresh();
                        showAlertDialog();

                        showServerSyncAnimation();
                        break;
                    default :
                        CommonUtils.logDebug(getActivity(), "Firmware DashboardFragment syncResult =! SHNOk DEFAULT");
                        setProgressValue(0.0f);
                        // On any other result the connection-failed dialog is shown. The two
                        // delayed messages restore the title after 500 ms and close this dialog
                        // after 5000 ms.
                        mConnectionFailedDlg = MessageOverlayDialog.getInstance(MessageOverlayDialogType.SIMPLE_MESSAGE,
                                R.drawable.failed_exclamation, R.string.CONNECTION_FAILED, R.color.failed_text);
                        mConnectionFailedDlg.show(getChildFragmentManager(), MessageOverlayDialog.class.getSimpleName());
                        mHandler.sendEmptyMessageDelayed(TITLE_UPDATE, TITLE_UPDATE_DELAY_IN_MILLIS);
                        mHandler.sendEmptyMessageDelayed(CONNECTION_FAILED, CONNECTION_FAILED_DELAY_IN_MILLIS);
                        break;
                }
                break;
            case MEMORY_OVERFLOW:
                CommonUtils.logDebug(getActivity(), "DashboardFragment syncResult == MEMORY_OVERFLOW");
                // The show methods close any earlier dialog of the same kind first, so repeated
                // overflow results do not stack dialogs.
                showMemoryOverflowDialog();
                break;
            case DATABASE_OVERFLOW:
                CommonUtils.logDebug(getActivity(), "DashboardFragment syncResult == DATABASE_OVERFLOW");
                showDBOverflowDialog();
                break;
            // The blinded state may change with a new config. When it is blinded, the pager is
            // forced to the ALL page, because the other tabs can no longer be reached by touch.
            case CONFIG_SUCCESSFUL:
                setTabs(AWManager.getInstance().isBlinded());
                if (AWManager.getInstance().isBlinded()) {
                    mViewPager.setCurrentItem(DashboardTabs.ALL.getPosition());
                }

                stopServerSyncAnimation();
                mTabViewPagerAdapter.requestRefresh();
                break;
            case BATTERY_LESS_THAN_FORTY :
                CommonUtils.logDebug(getActivity(), "Firmware DashboardFragment BATTERY_LESS_THAN_FORTY");

                setTabs(AWManager.getInstance().isBlinded());
                if (AWManager.getInstance().isBlinded()) {
                    mViewPager.setCurrentItem(DashboardTabs.ALL.getPosition());
                }

                stopServerSyncAnimation();

                // The firmware dialog is tried only when the message equals "FIRMWARE UPLOAD". The
                // value 200 is passed unchanged to FirmwareDialog.getInstance, while
                // FIRMWARE_UPDATE_REQUIRED passes 100.
                if (syncResult.getMessage().equals("FIRMWARE UPLOAD")) {
                    CommonUtils.logDebug(getActivity(), "Firmware DashboardFragment BATTERY_LESS_THAN_FORTY  -> Trying to Show Firmware Dialog");
                    updateFirmware(200);
                }
                mTabViewPagerAdapter.requestRefresh();
                break;

            case FIRMWARE_UPDATE_REQUIRED:
                CommonUtils.logDebug(getActivity(), "Firmware DashboardFragment FIRMWARE_UPDATE_REQUIRED  -> Trying to Update the Firmware");
                updateFirmware(100);
                break;

            // These three server outcomes only stop the animation; the tabs are not refreshed.
            case SERVER_TDR_EMPTY:
            case SERVER_SYNC_FAILED_DUE_TO_NO_NETWORK:
            case SERVER_SYNC_FAILED_DUE_TO_ERROR:
                stopServerSyncAnimation();
                break;

            case CONFIG_FAILED:
                CommonUtils.logDebug(getActivity(), "Firmware DashboardFragment CONFIG_FAILED");
                mTabViewPagerAdapter.requestRefresh();
                stopServerSyncAnimation();
                break;

            case CONFIG_NOT_AVAILABLE:
                CommonUtils.logDebug(getActivity(), "Firmware DashboardFragment CONFIG_NOT_AVAILABLE ");
                stopServerSyncAnimation();
                // Shows the overlay and marks the subject as not validated in the app preferences.
                showConfigNotAvailableOverlay();
                break;

            case SERVER_SYNC_SUCCESSFUL:
                if ( getActivity() != null ) {
                    AWPreferenceManager awPreferenceManager = new AWPreferenceManager(getActivity());
                    // Prompts only when three things hold: the stored battery optimization status
                    // is true, the static first-time flag is false, and PowerManager reports that
                    // the app is not exempt from battery optimizations.
                    if (awPreferenceManager.getBatteryOptimizationStatus() && ! isFirstTimeValidation) {
                        CommonUtils.logDebug(getActivity(), "DashboardFragment SERVER_SYNC_SUCCESSFUL::  --> Going to UnOptimize the Battery Optimization. DB: " + awPreferenceManager.getBatteryOptimizationStatus() + " Is this the First Launch: " + isFirstTimeValidation);
                        String packageName = getActivity().getPackageName();
                        PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
                        if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                            CommonUtils.logDebug(getActivity(), "DashboardFragment SERVER_SYNC_SUCCESSFUL::  Battery is Optimise --> Going to UnOptimize the Battery Optimization");
                            showBatteryOptimizationAlertDialog(awPreferenceManager);
                        } else {
                            CommonUtils.logDebug(getActivity(), "DashboardFragment SERVER_SYNC_SUCCESSFUL::  Battery is Already UnOptimise");
                        }
                    } else {
                        CommonUtils.logDebug(getActivity(), "DashboardFragment SERVER_SYNC_SUCCESSFUL::  NOT Going for Battery Optimization. DB: " + awPreferenceManager.getBatteryOptimizationStatus() + " Is this the First Launch: " + isFirstTimeValidation);
                    }
                }
                // Followed by the same handling as CONFIG_FAILED.
                CommonUtils.logDebug(getActivity(), "Firmware DashboardFragment CONFIG_FAILED");
                // Whether or not the prompt was shown, the tabs are refreshed and the server
                // animation is stopped, the same way as for CONFIG_FAILED.
                mTabViewPagerAdapter.requestRefresh();
                stopServerSyncAnimation();
                break;
        }
    }

    /**
     * Synchronized on this fragment instance. The device connection is tried only when the watch
     * is paired, the activity exists and the app preferences say a firmware update is required;
     * otherwise any visible firmware dialog is closed.
     */
    private synchronized void updateFirmware(int batteryStatusCheck){
        CommonUtils.logDebug(getActivity(), "Firmware DashboardFragment updateFirmware()  Battery Status Check: "+batteryStatusCheck);
        if ( AWManager.getInstance().isPaired(getContext())
                && getActivity() != null
                && (new AppPreferenceManager(getActivity())).isFirmwareUpdateRequired()) {
            CommonUtils.logDebug(getActivity(), "Firmware DashboardFragment Device Is Paired -> Trying to Connect Device");
            ShineLibManager.connectToPairedActiwatch(new IAWDeviceListener() {
                @Override
                public void onStateUpdated(SHNDevice shnDevice) {
                    // Only a state update reporting Connected opens the dialog, and the server
                    // animation is stopped first. Other states and connection failures are only
                    // logged.
                    if ( shnDevice.getState() == SHNDevice.State.Connected ) {
                        CommonUtils.logDebug(getActivity(), "Firmware DashboardFragment onStateUpdated() Device Is Connected --> Staring Firmware Dialog And Stopping Server Sync");
                        stopServerSyncAnimation();
                        mFirmwareDialog = FirmwareDialog.getInstance(batteryStatusCheck);
                        // Shown on getFragmentManager rather than the child manager, unlike the
                        // other dialogs here.
                        mFirmwareDialog.show(getFragmentManager(), FirmwareDialog.class.getSimpleName());
                        DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                // A Back key press (ACTION_DOWN) finishes the whole activity and
                                // is consumed. Every other key returns false, so the dialog
                                // handles it as usual.
                                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                                        if (getActivity() != null) {
                                            getActivity().finish();
                                        }
                                        return true;
                                    }
                                }
                                return false;
                            }
                        };
                        mFirmwareDialog.setOnKeyListener(onKeyListener);
                    } else {
                        CommonUtils.logDebug(getActivity(), "Firmware DashboardFragment onStateUpdated() Device Is NOT Connected");
                    }
                }

                @Override
                public void onFailedToConnect(SHNResult shnResult) {
                    CommonUtils.logDebug(getActivity(), "Firmware DashboardFragment onStateUpdated() Device Failed to Connect");
                }
            });
        } else {
            CommonUtils.logDebug(getActivity(), "Firmware DashboardFragment DEVICE IS NOT PAIRED -> Dismissing the Dialog");
            dismissFirmwareDialog();
        }
    }
    private void showConfigNotAvailableOverlay() {
        // Shows the config-missing dialog and then marks the subject as not validated in
        // AppPreferenceManager.
        ConfigNotAvailableDialog configNotAvailableDialog = ConfigNotAvailableDialog.getInstance();
        configNotAvailableDialog.show(getChildFragmentManager(), ConfigNotAvailableDialog.class.getSimpleName());

        //When no configuration is available, the subject is marked as not validated.
        AppPreferenceManager appPreferenceManager = new AppPreferenceManager(getContext());
        appPreferenceManager.setSubjectValidated(false);
    }

    private void showMemoryOverflowDialog() {
        // Closes any visible earlier dialog first; the value 101 is passed through to getInstance.
        dismissMemoryOverflowDialog();

        mMemoryOverflowDialog = MemoryInsufficientDialog.getInstance(101);
        mMemoryOverflowDialog.show(getChildFragmentManager(), MemoryInsufficientDialog.class.getSimpleName());
    }

    private void showDBOverflowDialog() {
        // Same pattern as showMemoryOverflowDialog, with 102 passed to getInstance and the result
        // kept in its own field.
        dismissDBOverflowDialog();

        mDBOverflowDialog = MemoryInsufficientDialog.getInstance(102);
        mDBOverflowDialog.show(getChildFragmentManager(), MemoryInsufficientDialog.class.getSimpleName());
    }

    private void dismissMemoryOverflowDialog() {
        // Acts only on a visible dialog. The finish flag is cleared before dismissing, so this
        // close differs from a user-driven one.
        if ( mMemoryOverflowDialog != null
                && mMemoryOverflowDialog.isVisible()) {
            mMemoryOverflowDialog.setShouldFinish(false);
            mMemoryOverflowDialog.dismissAllowingStateLoss();
        }
    }

    private void dismissDBOverflowDialog() {
        if ( mDBOverflowDialog != null
                && mDBOverflowDialog.isVisible()) {
            mDBOverflowDialog.setShouldFinish(false);
            mDBOverflowDialog.dismissAllowingStateLoss();
        }
    }

    private void dismissFirmwareDialog() {
        if ( mFirmwareDialog != null
                && mFirmwareDialog.isVisible()) {
            mFirmwareDialog.setShouldFinish(false);
            mFirmwareDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Delayed messages can arrive up to 5000 ms later, after the fragment has left its
        // activity; such messages are dropped. Returning true marks every message as handled.
        if (getActivity() == null) {
            return true;
        }

        switch (msg.what) {
            case TITLE_UPDATE:
                if(getContext() == null){
                    return true;
                }

                setSyncImageVisibility(false);
                // Hides the sync image and restores the dashboard title that the CONNECTING and
                // SYNCING states had replaced.
                setToolbarTitle(getString(R.string.DASHBOARD_OPTION));
                break;

            case CONNECTION_FAILED:
                // Closes the dialog only if it is still visible, since the user may already have
                // closed it within the 5000 ms.
                if (mConnectionFailedDlg != null && mConnectionFailedDlg.isVisible()) {
                    mConnectionFailedDlg.dismissAllowingStateLoss();
                }
                break;
        }

        return true;
    }

    private BluetoothStateChangeManager.IBluetoothStateChangeListener mBluetoothStateChangeListener = new BluetoothStateChangeManager.IBluetoothStateChangeListener() {
        @Override
        public void stateChanged(BluetoothStateChangeManager.BluetoothState state) {
            // Only the ON state acts, by closing the Bluetooth dialog; every other state is
            // ignored.
            switch (state) {
                case ON:
                    dismissBluetoothDialog();
                    break;
                default:
                    break;
            }
        }
    };


    private void showBatteryOptimizationAlertDialog(final AWPreferenceManager preferenceManager) {
        // A confirmation overlay with OK as the positive action and DONT_ASK_AGAIN as the negative
        // one; 0 is passed where the other overlay passes its text resource.
        final MessageOverlayDialog mOverlay = MessageOverlayDialog.getInstance(MessageOverlayDialogType.CONFIRMATION,
                R.string.BATTERY_OPTIMIZATION_MESSAGE1, 0, R.string.OK,
                R.string.DONT_ASK_AGAIN);
        mOverlay.setDialogButtonClickListener(new MessageOverlayDialog.IDialogButtonClickListener() {
            @Override
            public void onPositiveButtonClicked() {
                if (mOverlay != null && mOverlay.isVisible()) {
                    mOverlay.dismiss();
                }
                CommonUtils.logDebug(getActivity(), "DashboardFragment showBatteryOptimizationAlertDialog::  User selected OK to UnOptimize the Battery");
                // OK leads on to the system exemption request.
                disableOptimizationDialog();
            }

            @Override
            public void onNegativeButtonClicked() {
                if (mOverlay != null && mOverlay.isVisible()) {
                    mOverlay.dismiss();
                }
                // Don't-ask-again stores false, so later SERVER_SYNC_SUCCESSFUL results no longer
                // prompt.
                preferenceManager.setBatteryOptimizationStatus(false);
                CommonUtils.logDebug(getActivity(), "DashboardFragment showBatteryOptimizationAlertDialog::  User selected Do Not Ask. Mobile DB Updated: " + preferenceManager.getBatteryOptimizationStatus());
            }
        });
        mOverlay.show(getChildFragmentManager(), MessageOverlayDialog.class.getSimpleName());
    }

    private void disableOptimizationDialog() {
        CommonUtils.logDebug(getActivity(), "DashboardFragment disableOptimizationDialog:: ");
        if ( getActivity() != null ) {
            String packageName = getActivity().getPackageName();
            PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
            // Checks the exemption again before launching, because it may have changed since the
            // prompt. The settings request targets this app through a "package:" URI built from
            // its package name.
            if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                CommonUtils.logDebug(getActivity(), "DashboardFragment disableOptimizationDialog::  Application is Optimised");
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
                startActivityForResult(intent, BATTERY_OPTIMISE_REQUEST_CODE);
            } else {
                CommonUtils.logDebug(getActivity(), "DashboardFragment disableOptimizationDialog::  Application is Not Optimised");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the battery optimization request is handled, and its outcome is only logged. Later
        // SERVER_SYNC_SUCCESSFUL results ask PowerManager again instead of relying on this result.
        if (requestCode == BATTERY_OPTIMISE_REQUEST_CODE) {
            CommonUtils.logDebug(getActivity(), "DashboardFragment onActivityResult Response Received for Disabling Battery Optimization");
            if (resultCode == Activity.RESULT_OK) {
                CommonUtils.logDebug(getActivity(), "DashboardFragment onActivityResult Response IS SUCCESS User Allowed Not to Optimise");
            } else if (resultCode == Activity.RESULT_CANCELED) {
                CommonUtils.logDebug(getActivity(), "DashboardFragment onActivityResult Response IS DENIED User denied to Optimise");
            }
        }
    }
}
