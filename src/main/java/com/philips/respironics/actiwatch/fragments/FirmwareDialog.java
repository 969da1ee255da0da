/*
 * Full-screen dialog that runs a firmware update on the band and shows its progress. The type
 * argument set in getInstance decides, in initUi, whether the dialog only shows a low-battery
 * message with a dismiss button (200) or starts the update through ShineLibManager (100). In the
 * second case it passes onFirmwareChangeListener, so upload and deploy callbacks drive the text
 * and the progress bar. Upload success and deploy success are each held on screen for three
 * seconds by delayed messages to mHandler, which this class handles itself; the deploy step then
 * fetches the new firmware version and dismisses. onDismiss clears the keep-screen-on flag unless
 * mShouldFinish has been turned off.
 */
package com.philips.respironics.actiwatch.fragments;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.awshinelib.ShineLibManager;
import com.philips.respironics.actiwatch.interfaces.IOnFirmwareChangeListener;
import com.philips.respironics.actiwatch.utilities.CommonUtils;

public class FirmwareDialog extends DialogFragment implements Handler.Callback, View.OnClickListener {
    /**
     * Argument key for the type. A missing value reads as 0, which matches neither branch in
     * initUi and leaves only the layout's default text.
     */
    private static final String TYPE = "type";
    /**
     * Serves both as the length of the progress animation and as the delay before a full bar is
     * reset to zero.
     */
    private static final int PROGRESS_HIDE_DELAY_IN_MILLIS = 1000;
    /**
     * Message codes for mHandler. Both are posted with FW_HIDE_DELAY_IN_MILLIS, so each success
     * text stays visible for three seconds before handleMessage moves on.
     */
    private static final int UPLOAD_SUCCESS = 1;
    private static final int DEPLOY_SUCCESS = 2;
    private static final int FW_HIDE_DELAY_IN_MILLIS = 3000;
    /**
     * When true, onDismiss also dismisses the dialog and clears the keep-screen-on flag. The
     * deploy-success path sets it false before its own dismiss, and setShouldFinish lets the
     * caller change it.
     */
    private boolean mShouldFinish = true;
    private ImageView mIvFailed;
    private TextView mTvFirmware;
    private ProgressBar mPbFirmware;
    private Button mBtnFailed;
    /**
     * Stored so that a listener set before the dialog exists can still be applied in onCreateView.
     */
    private DialogInterface.OnKeyListener mOnKeyListener;
    private Handler mHandler;

    public static FirmwareDialog getInstance(int type) {
        FirmwareDialog firmwareDialog = new FirmwareDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        firmwareDialog.setArguments(bundle);
        return firmwareDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialogue_firmware, container, false);

        mIvFailed = view.findViewById(R.id.iv_fw_exclamation);
        mTvFirmware = view.findViewById(R.id.tv_firmware);
        mPbFirmware = view.findViewById(R.id.pb_firmware);
        mBtnFailed = view.findViewById(R.id.btn_fw_battery_low);
        // The handler uses this class as its Handler.Callback, so delayed messages arrive in
        // handleMessage on the looper of the thread that runs onCreateView.
        mHandler = new Handler(this);
        // Applies any listener stored earlier by setOnKeyListener; if none was set, the field is
        // null.
        getDialog().setOnKeyListener(mOnKeyListener);
        mBtnFailed.setOnClickListener(this);
        initUi();

        return view;
    }

    private void initUi() {
        CommonUtils.logDebug(getActivity(), "Firmware Dialog:: initUi()");
        // Both failure views start hidden and are shown only for type 200.
        mIvFailed.setVisibility(View.GONE);
        mBtnFailed.setVisibility(View.GONE);

        int type = 0;
        if (getArguments() != null) {
            type = getArguments().getInt(TYPE, 0);

            // 200: battery check unsuccessful, 100: battery check successful
            if (type == 200) {
                CommonUtils.logDebug(getActivity(), "Firmware Dialog::  type == Constants.BATTERY_CHECK_UNSUCCESSFUL");
                mIvFailed.setVisibility(View.VISIBLE);
                mBtnFailed.setVisibility(View.VISIBLE);
                mTvFirmware.setText(R.string.FIRMWARE_UPLOAD_BATTERY_CHECK_MSG);
                mTvFirmware.setTextColor(getResources().getColor(R.color.failed_text_color, null));
            } else if (type == 100) {
                CommonUtils.logDebug(getActivity(), "Firmware Dialog::  type == Constants.BATTERY_CHECK_SUCCESSFUL");
                mTvFirmware.setText(R.string.FIRMWARE_UPLOAD_INITIATE_MESSAGE);
                CommonUtils.logDebug(getActivity(), "Firmware Dialog:: -> Sending Firmware Update to Band");
                // Starts the update. Progress and results come back through
                // onFirmwareChangeListener, and the screen is kept on from here until onDismiss
                // releases it.
                ShineLibManager.sendFirmwareUpdateToBand(getContext(), onFirmwareChangeListener);
                keepDeviceAwake();
                mTvFirmware.setTextColor(getResources().getColor(R.color.failed_text_color, null));
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        // Window styling needs a dialog that has a window; without one the method stops here.
        if (null == dialog || null == dialog.getWindow()) return;
        CommonUtils.logDebug(getActivity(), "Firmware Dialog onViewCreated():: ");
        Window window = dialog.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setBackgroundDrawable((ContextCompat.getDrawable(getContext(), R.drawable.status_gradient)));
        window.setStatusBarColor(ContextCompat.getColor(getContext(), R.color.semi_transparent_color));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the platform's base Theme rather than a dialog theme for this DialogFragment.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme);
    }

    private void setFirmwareProgress(float percentage) {
        // The percentage arrives as a fraction and is truncated to a whole percent: 0.456 becomes
        // 45 and 1.0 becomes 100.
        int percentCompleted = (int) (percentage * 100);

        // Animates the bar from its current value to the new one over one second, slowing toward
        // the end.
        ObjectAnimator anim = ObjectAnimator.ofInt(mPbFirmware, "progress", percentCompleted);
        anim.setDuration(PROGRESS_HIDE_DELAY_IN_MILLIS);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();

        CommonUtils.logDebug(getActivity(), "Firmware Dialog::  setFirmwareProgress Updating the ProgressBar: " + percentCompleted);
        // Only an exact 100 schedules a reset of the bar to 0, one second later, once the
        // animation has had its full duration.
        if (percentCompleted == 100) {
            Handler progressHandler = new Handler(Looper.getMainLooper());
            progressHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPbFirmware.setProgress(0);
                }
            }, PROGRESS_HIDE_DELAY_IN_MILLIS);
        }
    }

    /**
     * Can be called before or after the dialog is created. The listener is always stored, and it
     * is applied at once only when a dialog already exists.
     */
    public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        mOnKeyListener = onKeyListener;
        Dialog dialog = getDialog();
        if (null == dialog) return;
        CommonUtils.logDebug(getActivity(), "Firmware Dialog::  setOnKeyListener()");
        dialog.setOnKeyListener(onKeyListener);
    }

    /**
     * Initialized together with the instance, so it already exists when initUi hands it to
     * ShineLibManager.
     */
    private IOnFirmwareChangeListener onFirmwareChangeListener = new IOnFirmwareChangeListener() {
        @Override
        public void onFirmwareUploadProgress(float percentage) {
            CommonUtils.logDebug(getActivity(), "Firmware Dialog::  onFirmwareUploadProgress: " + percentage);
            mTvFirmware.setText(R.string.FIRMWARE_UPLOADING);
            mPbFirmware.setVisibility(View.VISIBLE);
            setFirmwareProgress(percentage);
        }

        @Override
        public void onFirmwareUploadSuccess() {
            CommonUtils.logDebug(getActivity(), "Firmware Dialog::  onFirmwareUploadSuccess");
            mTvFirmware.setText(R.string.FIRMWARE_UPLOADED_SUCCESS);
            mPbFirmware.setVisibility(View.VISIBLE);
            // Keeps the uploaded text on screen for three seconds before handleMessage switches to
            // the deploying text.
            mHandler.sendEmptyMessageDelayed(UPLOAD_SUCCESS, FW_HIDE_DELAY_IN_MILLIS);
        }

        @Override
        public void onFirmwareUploadFailed() {
            CommonUtils.logDebug(getActivity(), "Firmware Dialog::  onFirmwareUploadFailed");
            // Sets the failure text, then dismisses the dialog straight away, which leads to
            // onDismiss and its cleanup.
            mTvFirmware.setText(R.string.FIRMWARE_UPLOAD_FAILED);
            if (null != getDialog()) {
                getDialog().dismiss();
            }
        }

        @Override
        public void OnDeployFailed() {
            CommonUtils.logDebug(getActivity(), "Firmware Dialog::  OnDeployFailed");
            // A deploy failure only changes the text; the dialog stays open.
            mTvFirmware.setText(R.string.FIRMWARE_DEPLOY_FAILED);

        }

        @Override
        public void onDeployCompleted() {

            CommonUtils.logDebug(getActivity(), "Firmware Dialog::  onDeployCompleted");
            // Forces a full bar before the completion text is shown; DEPLOY_SUCCESS follows three
            // seconds later.
            mPbFirmware.setProgress(100);
            mTvFirmware.setText(R.string.FIRMWARE_UPLOAD_COMPLETE);
            mHandler.sendEmptyMessageDelayed(DEPLOY_SUCCESS, FW_HIDE_DELAY_IN_MILLIS);
        }

        @Override
        public void onFirmwareAborted() {
            CommonUtils.logDebug(getActivity(), "Firmware Dialog::  onFirmwareAborted");
            if (null != getDialog()) {
                getDialog().dismiss();
            }
        }
    };

    @Override
    public boolean handleMessage(Message message) {
        // A message that arrives after the fragment has left its activity is consumed without
        // touching views or context.
        if(getActivity() == null) {
            return true;
        }
        switch (message.what) {
            case UPLOAD_SUCCESS:
                CommonUtils.logDebug(getActivity(), "Firmware Dialog::  handleMessage() UPLOAD_SUCCESS  -> Trying to deploy");
                mTvFirmware.setText(R.string.FIRMWARE_DEPLOYING);
                mPbFirmware.setVisibility(View.VISIBLE);
                break;
            case DEPLOY_SUCCESS:
                CommonUtils.logDebug(getActivity(), "Firmware Dialog::  handleMessage() DEPLOY_SUCCESS --> Trying to fetch the uploaded Firmware & update EventMarker");
                // Set false before dismissing, so that on this path onDismiss skips its second
                // dismiss and does not clear the keep-screen-on flag.
                mShouldFinish = false;
                ShineLibManager.getUploadedFirmwareVersion(getContext());
                if (getDialog() != null) {
                    CommonUtils.logDebug(getActivity(), "Firmware Dialog::  handleMessage() DIALOG NOT NULL --> Trying to dismiss the Dialog");
                    dismiss();
                } else {
                    CommonUtils.logDebug(getActivity(), "Firmware Dialog::  handleMessage() DIALOG IS NULL Didn't dismiss the Dialog");
                }
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well, after these cases.
        return false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(getActivity() == null) {
            return;
        }
        // On the default path, a dismissal from failure, abort or the low-battery button also
        // releases the keep-screen-on flag.
        if (mShouldFinish) {
            if (null != getDialog()) {
                CommonUtils.logDebug(getActivity(), "Firmware Dialog::  onDismiss()");
                getDialog().dismiss();
            }
            removeDeviceAwake();
        }
    }

    public void setShouldFinish(boolean shouldFinish) {
        this.mShouldFinish = shouldFinish;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        switch (id) {
            // The low-battery button is the only view that this class registers as its click
            // target.
            case R.id.btn_fw_battery_low:
                CommonUtils.logDebug(getActivity(), "Firmware Dialog::  onClick() of Low Battery");
                if (null != getDialog()) {
                    getDialog().dismiss();
                }
                break;
        }
    }

    /**
     * Adds the keep-screen-on flag to this dialog's window. This helper and removeDeviceAwake both
     * do nothing when there is no dialog or no window.
     */
    private void keepDeviceAwake() {
        if (null != getDialog() && null != getDialog().getWindow()) {
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void removeDeviceAwake() {
        if (null != getDialog() && null != getDialog().getWindow()) {
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
