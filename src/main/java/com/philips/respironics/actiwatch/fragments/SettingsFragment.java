/*
 * Shows the paired watch's stored name, firmware version, serial number and study settings, and
 * runs a guarded unpair flow. setValues reads the persisted device values and the study
 * configuration once the view exists, and fills the text views. A double tap on the firmware row
 * switches between the full and the shortened version. The unpair button must first be armed by a
 * long press, which recolours it; a tap opens the confirmation overlay only while that colour is
 * set, and Cancel, Back or a connection failure disarm it. After the device reports disconnection,
 * the fragment's own Handler runs two timed steps through handleMessage: first a warning message,
 * then a relaunch of the launcher activity.
 */
package com.philips.respironics.actiwatch.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.philips.pins.shinelib.SHNDevice;
import com.philips.pins.shinelib.SHNResult;
import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.activities.LauncherActivity;
import com.philips.respironics.actiwatch.awshinelib.AWManager;
import com.philips.respironics.actiwatch.awshinelib.AWPreferenceManager;
import com.philips.respironics.actiwatch.awshinelib.IAWDeviceListener;
import com.philips.respironics.actiwatch.awshinelib.ShineLibManager;
import com.philips.respironics.actiwatch.database.tables.DBStudyConfiguration;
import com.philips.respironics.actiwatch.enums.MessageOverlayDialogType;
import com.philips.respironics.actiwatch.utilities.AppPreferenceManager;
import com.philips.respironics.actiwatch.utilities.DoubleClickListener;
import com.philips.respironics.actiwatch.utilities.NotificationHelper;

/**
 * Fragment to display device configuration data in a form of text.
 */
public class SettingsFragment extends BaseFragment implements Handler.Callback {


    /**
     * Exact length of a raw serial number that formatSerialNumber will reformat; a value of any
     * other length is shown as stored.
     */
    private static final int SERIAL_NUMBER_LENGTH = 32;
    /**
     * Handler message sent 2 seconds after disconnection; handling it clears the instance
     * selection and shows the unpair alert.
     */
    private static final int UNPAIR_SUCCESS = 1;
    /**
     * Handler message sent once the alert has been on screen for 4 seconds; handling it opens the
     * launcher activity and finishes the current one.
     */
    private static final int UNPAIR_WATCH_ALERT = 2;
    /**
     * Time the unpair alert stays on screen before the relaunch, so the whole sequence after
     * disconnection takes 2000 + 4000 = 6000 ms.
     */
    private static final int UNPAIRING_COMPLETION_DELAY_IN_MILLIS = 4000;
    /**
     * Time the success message stays on screen before the UNPAIR_SUCCESS step runs.
     */
    private static final int UNPAIR_SUCCESS_DELAY_IN_MILLIS = 2000;

    /**
     * Assigned in setValues, not in onAttach; the unpair button and dialog listeners read it, so
     * setValues has to run before they are registered.
     */
    private Context mContext;
    private TextView mTvDeviceName;
    private TextView mTvSerialNumber;
    private TextView mTvFirmwareVersion;
    private TextView mTvFirmwareVersionLabel;
    private TextView mTvAppMode;
    private TextView mTvDeviceConfig;
    private TextView mTvSedentaryAlert;
    private TextView mTvDominantHand;
    private TextView mTvWearingPosition;
    private Button mBtnUnpair;
    /**
     * Full firmware version as persisted; the double-tap handler compares the displayed text with
     * it to decide which form to show next.
     */
    private String mFirmwareVersion;

    /**
     * Created in onCreateView with this fragment as its callback, so the delayed unpair steps
     * arrive in handleMessage.
     */
    private Handler mHandler;
    /**
     * Overlay shared by the dialog callbacks, the disconnect handler and handleMessage, which all
     * update this one dialog instead of opening new ones.
     */
    private MessageOverlayDialog mOverlay;

    public static SettingsFragment getInstance() {
        return new SettingsFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_settings, container, false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mTvDeviceName = (TextView) view.findViewById(R.id.tv_settings_device_name_value);
        mTvFirmwareVersionLabel = (TextView) view.findViewById(R.id.tv_settings_firmware_version);
        mTvFirmwareVersion = (TextView) view.findViewById(R.id.tv_settings_firmware_version_value);
        mTvSerialNumber = (TextView) view.findViewById(R.id.tv_settings_serial_number_value);
        mTvWearingPosition = (TextView) view.findViewById(R.id.tv_wearing_position_value);
        mTvAppMode = (TextView) view.findViewById(R.id.tv_app_mode_value);
        mTvDeviceConfig = (TextView) view.findViewById(R.id.tv_device_config_value);
        mTvSedentaryAlert = (TextView) view.findViewById(R.id.tv_sedentary_value);
        mTvDominantHand = (TextView) view.findViewById(R.id.tv_dominant_hand_value);
        mBtnUnpair = (Button) view.findViewById(R.id.btn_unpair);
        mHandler = new Handler(SettingsFragment.this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(getString(R.string.SETTINGS_OPTION));
        setSerialNumberVisibility(false);
        setSyncImageVisibility(false);
        setProgressVisibility(false);
        // setValues runs before the listeners below are registered because it assigns mContext,
        // which the unpair button handlers read.
        setValues();
        setNavigationIconVisibility(true);
        setBackIconVisibility(false);
        setBluetoothIconVisibility(true);
        stopServerSyncAnimation();
        DoubleClickListener doubleClickListener = new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Single click event handled.
            }

            @Override
            public void onDoubleClick(View v) {
                // If the full version is showing, the version cut before its fourth dot is shown;
                // otherwise the full one is shown again. With fewer than four dots both forms are
                // the same, so the text does not visibly change.
                CharSequence charSequence = mTvFirmwareVersion.getText();
                if (charSequence != null) {
                    if (charSequence.equals(mFirmwareVersion))
                        mTvFirmwareVersion.setText(formatFirmwareVersion());
                    else
                        mTvFirmwareVersion.setText(mFirmwareVersion);
                }
            }
        };

        mTvFirmwareVersionLabel.setOnClickListener(doubleClickListener);
        mTvFirmwareVersion.setOnClickListener(doubleClickListener);

        // The long press arms the button by giving it the enable colour; returning true consumes
        // the event, so the release does not also fire a click.
        mBtnUnpair.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mBtnUnpair.setBackgroundColor(ContextCompat.getColor(mContext, R.color.unpair_enable_button));
                return true;
            }
        });

        mBtnUnpair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The background colour is the only arming state: a tap opens the confirmation
                // only after a long press has set the enable colour.
                ColorDrawable background = (ColorDrawable) mBtnUnpair.getBackground();
                if (background.getColor() == ContextCompat.getColor(mContext, R.color.unpair_enable_button)) {
                    showUnpairAlertDialog();
                }
            }
        });
    }

    /**
     * Method to set data for device configuration.
     */
    private void setValues() {

        mContext = getContext();
        String deviceName = new AWPreferenceManager(mContext).getPersistentName();
        mFirmwareVersion = new AWPreferenceManager(mContext).getPersistentFirmwareVersion();
        String serialNumber = new AWPreferenceManager(mContext).getPersistentSerialNumber(AWPreferenceManager.SERIALNUMBER.RAW);

        String wearingPosition;
        // All remaining rows come from the study configuration held by AWManager; the wearing
        // position gets a " Wrist" suffix unless it is null, in which case the row receives null
        // text.
        DBStudyConfiguration studyConfiguration = AWManager.getInstance().getStudyConfiguration();
        wearingPosition = studyConfiguration.getWearingPosition();
        if (wearingPosition != null)
            wearingPosition += " Wrist";


        // The blinded label is shown for "true" in any letter case; any other value shows the
        // unblinded label.
        if ((studyConfiguration.getMobileAppBlinded()).equalsIgnoreCase("true")) {
            mTvAppMode.setText(getString(R.string.BLINDED_APPMODE));
        } else {
            mTvAppMode.setText(getString(R.string.UNBLINDED_APPMODE));
        }

        if (!studyConfiguration.getConfigName().isEmpty()) {
            mTvDeviceConfig.setText(studyConfiguration.getConfigName());
        } else {
            mTvDeviceConfig.setText("");
        }

        // A null enabled flag leaves the sedentary row as it is; otherwise a value that parses as
        // true shows the alert value with its unit, and any other value shows Off.
        if (studyConfiguration.getSedentaryAlertEnabled() != null) {

            if (Boolean.parseBoolean(studyConfiguration.getSedentaryAlertEnabled())) {
                String sedentaryAlertValue = studyConfiguration.getSedentaryAlert() + " " + getString(R.string.SETTINGS_SED_UNIT);
                mTvSedentaryAlert.setText(sedentaryAlertValue);

            } else {
                String sedentaryAlertValue = getResources().getString(R.string.OFF);
                mTvSedentaryAlert.setText(sedentaryAlertValue);
            }
        }

        mTvDominantHand.setText(studyConfiguration.getDominantHand());

        mTvWearingPosition.setText(wearingPosition);
        // To Convert Device Name that contains lowercase/uppercase/CamelCase as expected- Philips Health Watch
        mTvDeviceName.setText(deviceName.replaceAll("health", "Health"));
        // The shortened firmware form is shown first; a double tap reveals the full version.
        mTvFirmwareVersion.setText(formatFirmwareVersion());
        mTvSerialNumber.setText(formatSerialNumber(serialNumber));
    }

    /**
     * Method to format Serial number
     *
     * @param serialNumber raw serial number.
     * @return serialNumber formatted as two characters followed by six dash-separated groups of four, split over two lines
     */
    private String formatSerialNumber(String serialNumber) {
        // Only a 32-character value is reformatted: the first 6 characters are dropped, the next 2
        // become a prefix, and the last 24 are grouped in fours. For a tail of
        // AB111122223333444455556666 the result is AB-1111-2222-3333-, then a line break, then
        // 4444-5555-6666.
        if (serialNumber != null && serialNumber.length() == SERIAL_NUMBER_LENGTH) {
            String value = serialNumber.substring(6);
            String mValue = value.substring(0, 2) + "-";
            // The lookahead keeps a dash off the last group, so 24 characters plus 5 dashes make
            // 29. The cut at 15 falls just after the third group's dash.
            String formattedValue = value.substring(2, 26).replaceAll("(.{4})(?!$)", "$1-");
            formattedValue = formattedValue.substring(0, 15) + "\n" + formattedValue.substring(15, 29);
            serialNumber = mValue + formattedValue;
        }
        return serialNumber;
    }

    /**
     * Method to format FirmwareVersion
     *
     * @return firmware version cut off before its fourth dot, or an empty string if unknown
     */
    private String formatFirmwareVersion() {
        if (mFirmwareVersion != null) {
            int count = 0, i;
            // The scan returns at the fourth dot and leaves that dot out: for 1.2.3.4.5 the fourth
            // dot is at index 7, which gives 1.2.3.4. A version with fewer than four dots is
            // returned whole.
            for (i = 0; i < mFirmwareVersion.length(); i++) {
                if (mFirmwareVersion.charAt(i) == '.')
                    count++;
                if (count == 4)
                    return mFirmwareVersion.substring(0, i);

            }
            return mFirmwareVersion;
        }
        return "";
    }

    /**
     * Method to display an alert dialog before Unpairing the Watch.
     */
    private void showUnpairAlertDialog() {
        // Confirmation overlay: OK starts the unpair, while Cancel and the Back key only disarm
        // the button.
        mOverlay = MessageOverlayDialog.getInstance(MessageOverlayDialogType.CONFIRMATION,
                R.string.DATA_ERASE_ALERT,
                R.string.UNPAIR_INITIATE,
                R.string.OK,
                R.string.CANCEL);

        mOverlay.setDialogButtonClickListener(new MessageOverlayDialog.IDialogButtonClickListener() {
            @Override
            public void onPositiveButtonClicked() {
                // The same overlay becomes a progress message while ShineLibManager unpairs; the
                // listener below reports the outcome.
                mOverlay.updateView(MessageOverlayDialogType.SIMPLE_MESSAGE,
                        R.drawable.loader_animation_list,
                        R.string.UNPAIRING_STARTED,
                        android.R.color.white);

                ShineLibManager.unpairActiwatch(mContext, new IAWDeviceListener() {
                    @Override
                    public void onStateUpdated(SHNDevice shnDevice) {

                        // Unpairing counts as done only once the device reports Disconnected;
                        // failure to connect closes the progress overlay and disarms the button.
                        if (shnDevice.getState() == SHNDevice.State.Disconnected) {
                            onShineLibDeviceDisconnected();
                        }
                    }

                    @Override
                    public void onFailedToConnect(SHNResult shnResult) {
                        // The overlay is dismissed only if it is still visible, and the button is
                        // disarmed, so a retry needs another long press.
                        if (mOverlay != null && mOverlay.isVisible()) {
                            mOverlay.dismiss();
                        }

                        mBtnUnpair.setBackgroundColor(ContextCompat.getColor(mContext, R.color.unpair_disable_button));
                    }
                });
            }

            @Override
            public void onNegativeButtonClicked() {

                if (mOverlay != null && mOverlay.isVisible()) {
                    mOverlay.dismiss();
                }

                mBtnUnpair.setBackgroundColor(ContextCompat.getColor(mContext, R.color.unpair_disable_button));
            }
        });

        mOverlay.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Only the key-down of Back disarms the button; returning false lets the dialog
                // still handle the key and close itself.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            mBtnUnpair.setBackgroundColor(ContextCompat.getColor(mContext, R.color.unpair_disable_button));
                            break;
                    }
                }
                return false;
            }
        });

        // The child fragment manager ties the overlay to this fragment.
        mOverlay.show(getChildFragmentManager(), MessageOverlayDialog.class.getSimpleName());
    }

    /**
     * Method to handle UnPairing process after disconnected device.
     */
    private void onShineLibDeviceDisconnected() {


        // The overlay is reused from its progress state, so the success message replaces the
        // loader inside the same dialog.
        mOverlay.updateView(MessageOverlayDialogType.SIMPLE_MESSAGE,
                R.drawable.overlay_success,
                R.string.UNPAIRING_SUCCESSFUL,
                R.color.white);

        // clear all existing notifications from previous pushes
        NotificationHelper notificationHelper=new NotificationHelper();
        // Clears the immediate and the scheduled notifications under ids 1 and 2, then every
        // feedback notification, every scheduled one and the stored feedback ids.
        notificationHelper.clearNotification(mContext, 1);
        notificationHelper.clearScheduledSyncNotification(mContext, 1);
        notificationHelper.clearNotification(mContext, 2);
        notificationHelper.clearScheduledSyncNotification(mContext, 2);
        notificationHelper.clearFeedbackNotifications(mContext);
        notificationHelper.clearScheduledFeedbackNotifications(mContext);
        notificationHelper.clearFeedbackNotificationIds(mContext);

        // Keeps the success message up for 2 seconds before handleMessage takes the next step.
        mHandler.sendEmptyMessageDelayed(UNPAIR_SUCCESS, UNPAIR_SUCCESS_DELAY_IN_MILLIS);

    }

    @Override
    public boolean handleMessage(Message msg) {

        // If the fragment is detached when a delayed message arrives, the message is consumed and
        // nothing else happens, so no activity is started or finished.
        if (getActivity() == null)
            return true;

        switch (msg.what) {
            case UNPAIR_SUCCESS:
                // Resets the instance-selected preference, turns the same overlay into the unpair
                // alert in failure styling, and schedules the final step 4 seconds later.
                AppPreferenceManager appPreferenceManager = new AppPreferenceManager(getContext());
                appPreferenceManager.setInstanceSelected(false);

                mOverlay.updateView(MessageOverlayDialogType.SIMPLE_MESSAGE,
                        R.drawable.failed_exclamation,
                        R.string.UNPAIR_ALERT,
                        R.color.failed_text);

                mHandler.sendEmptyMessageDelayed(UNPAIR_WATCH_ALERT, UNPAIRING_COMPLETION_DELAY_IN_MILLIS);

                break;

            case UNPAIR_WATCH_ALERT:
                // Starts LauncherActivity and finishes the current activity, which closes the
                // settings screen.
                startActivity(new Intent(getActivity(), LauncherActivity.class));
                getActivity().finish();
                break;
        }
        return true;
    }
}
