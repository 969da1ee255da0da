package com.philips.respironics.actiwatch.fragments;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.utilities.CommonUtils;

/**
 * Base class for all parent fragments.
 */
public class BaseFragment extends Fragment {

    private TextView mTvToolbarTitle, mTvSerialNumber;
    private Animation mSyncAnimation;
    private ImageView mIvSync, mIvBluetoothIcon, mNavigationIcon, mBackIcon;
    private ProgressBar mProgressBar;
    private final static int PROGRESS_HIDE_DELAY_IN_MILLIS = 1000;
    private Dialog mAlertDialog;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // Toolbar and progress views belong to the host activity, not to this fragment's layout,
        // so the activity must contain these ids before any subclass view is created.
        Toolbar toolbar = getActivity().findViewById(R.id.layout_toolbar);
        mTvToolbarTitle = toolbar.findViewById(R.id.tv_toolbar_title);
        mTvSerialNumber = toolbar.findViewById(R.id.tv_toolbar_serial_no);
        mIvSync = toolbar.findViewById(R.id.iv_sync_icon);
        mSyncAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);

        mProgressBar = getActivity().findViewById(R.id.pb_sync);
        // The maximum is 100, matching the whole percentage computed in setProgressValue.
        mProgressBar.setMax(100);

        mIvBluetoothIcon = toolbar.findViewById(R.id.iv_bluetooth);
        mNavigationIcon = toolbar.findViewById(R.id.iv_navigation_icon);
        mBackIcon = toolbar.findViewById(R.id.iv_back_icon);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Sets toolbar title
     *
     * @param title toolbar title
     */
    protected void setToolbarTitle(String title) {
        mTvToolbarTitle.setText(title);
    }

    /**
     * Sets serial number visibility
     *
     * @param shouldVisible flag for showing toolbar serial number
     */
    protected void setSerialNumberVisibility(boolean shouldVisible) {
        CommonUtils.setVisibilityToVisibleOrGone(mTvSerialNumber, shouldVisible);
    }

    /**
     * Sets back icon visibility
     *
     * @param shouldVisible flag for showing toolbar back icon
     */
    protected void setBackIconVisibility(boolean shouldVisible) {
        CommonUtils.setVisibilityToVisibleOrGone(mBackIcon, shouldVisible);
    }

    /**
     * Sets navigation icon visibility
     *
     * @param shouldVisible flag for showing toolbar navigation icon
     */
    protected void setNavigationIconVisibility(boolean shouldVisible) {
        CommonUtils.setVisibilityToVisibleOrGone(mNavigationIcon, shouldVisible);
    }

    /**
     * Sets bluetooth icon visibility
     *
     * @param shouldVisible flag for showing toolbar bluetooth icon
     */
    protected void setBluetoothIconVisibility(boolean shouldVisible) {
        CommonUtils.setVisibilityToVisibleOrGone(mIvBluetoothIcon, shouldVisible);
    }

    /**
     * Sets serial number to toolbar
     *
     * @param text toolbar serial number
     */
    protected void setSerialNumberText(String text) {
        mTvSerialNumber.setText(text == null ? "" : text);
    }

    /**
     * Sets sync icon visibility and
     * starts/stops sync icon rotate animation
     *
     * @param shouldStartAnimation flag for starting/stopping sync icon rotate animation
     */
    protected void setSyncImageVisibility(boolean shouldStartAnimation) {
        if (!shouldStartAnimation) {
            mIvSync.clearAnimation();
            mIvSync.setVisibility(View.GONE);
        } else {
            mIvSync.setVisibility(View.VISIBLE);
            mIvSync.startAnimation(mSyncAnimation);
        }
    }


    /**
     * Handles progress bar progress and resets progress bar progress to 0 when the progress state is 100
     *
     * @param progressValue progress bar state
     */
    protected void setProgressValue(float progressValue) {
        // Fraction to percent, truncated: 0.456 becomes 45 and 1.0 becomes 100. Input is expected
        // in the range 0 to 1.
        int progressInPercent = (int) (progressValue * 100);
        ObjectAnimator animation = ObjectAnimator.ofInt(mProgressBar,
                "progress", progressInPercent);
        animation.setDuration(500);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
        // Only an exact 100 schedules the reset; for example 0.999 gives 99 and leaves the bar
        // full rather than clearing it.
        if (progressInPercent == 100) {
            // The reset runs on the main looper one second later, after the 500 ms fill animation,
            // so the bar is seen full before it returns to 0.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setProgress(0);
                }
            }, PROGRESS_HIDE_DELAY_IN_MILLIS);
        }
    }



    /**
     * Starts/Stops progress bar progress visibility
     *
     * @param shouldStartAnimation flag to start/stop progress bar progress
     */
    protected void setProgressVisibility(boolean shouldStartAnimation) {
        mProgressBar.setVisibility(shouldStartAnimation ? View.VISIBLE : View.GONE);
    }

    /**
     * Starts server sync animation and changes bluetooth icon image
     */
    protected void showServerSyncAnimation() {
        mIvBluetoothIcon.setImageResource(R.drawable.ic_internet_uploading);
        // Moves the icon between 30 px below and 30 px above its place, reversing each 700 ms pass
        // with no end until clearAnimation.
        TranslateAnimation shake = new TranslateAnimation(0, 0, 30, -30);
        shake.setDuration(700);
        shake.setRepeatCount(TranslateAnimation.INFINITE);
        shake.setRepeatMode(Animation.REVERSE);
        mIvBluetoothIcon.setAnimation(shake);
    }

    /**
     * Stops server sync animation, changes bluetooth icon image
     * and
     * stops keeping the device screen on
     */
    protected void stopServerSyncAnimation() {
        mIvBluetoothIcon.clearAnimation();
        mIvBluetoothIcon.setImageResource(R.drawable.bt_enable);
        // Stopping the upload animation also dismisses the sync dialog and lets the screen sleep
        // again.
        removeScreenAwake();

    }

    /**
     * Prevents device screen from going to sleep mode
     */
    protected void keepDeviceAwake() {
        // Both window-flag methods do nothing once the fragment is detached.
        if (getActivity() != null) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Dismisses the dialog and stops keeping the device screen on
     */
    protected void removeScreenAwake() {
        dismissDialog();
        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
    /**
     * Show custom alert dialog theme, for
     * {@link AlertDialog}
     */
    public void showAlertDialog() {
        // If dialog is already visible, ignore
        if (mAlertDialog != null && mAlertDialog.isShowing()) return;

        // A new dialog replaces the field only after the showing check, so repeated calls while
        // the dialog is visible keep one dialog.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(requireActivity(), R.style.AlertDialogTheme));
        alertDialogBuilder.setMessage(getString(R.string.SYCING_PLEASE_WAIT));

        mAlertDialog = alertDialogBuilder.create();
        mAlertDialog.getWindow().setDimAmount(0.3f);
        // The user cannot close the wait dialog; only dismissDialog, removeScreenAwake or
        // onDestroy close it.
        mAlertDialog.setCancelable(false);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();
    }

    /**
     * It will dismiss the visible dialog.
     */
    public void dismissDialog() {
        // A dismiss is skipped while the activity is finishing, which leaves closing the dialog to
        // onDestroy.
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (mAlertDialog != null && mAlertDialog.isShowing())
            mAlertDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        // The reference is cleared so that a later showAlertDialog on this instance builds a new
        // dialog.
        if (getActivity() != null && mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
        super.onDestroy();
    }
}
