/*
 * Checks whether the device has a secure lock screen before letting the host move on. When the
 * view is created, it shows a spinning loader with a checking message and posts a message to its
 * own Handler. About two seconds later, handleMessage asks KeyguardManager and either tells the
 * host the check is done or swaps to a failure layout with a settings button. That button opens
 * system settings, and on return the same loader-then-delay check runs again. The host activity
 * must implement IChangeFragmentListener.
 */
package com.philips.respironics.actiwatch.fragments;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.interfaces.IChangeFragmentListener;
import com.philips.respironics.actiwatch.utilities.CommonUtils;

public class PasscodeFragment extends Fragment implements Handler.Callback, View.OnClickListener {

    /**
     * Delay between showing the checking screen and running the check, so the loader is visible
     * for two seconds.
     */
    private static final int PASSCODE_SCREEN_DELAY_IN_MILLIS = 2000;
    /**
     * Request code for the settings screen; onActivityResult acts only on this code.
     */
    private static final int PASSCODE_REQUEST_CODE = 111;
    /**
     * The what value of the delayed check message.
     */
    private static final int PASSCODE_CHECKING = 1;
    private IChangeFragmentListener mCallback;
    private ViewGroup mLayoutPasscodeFailed;
    private ViewGroup mLayoutCheckingPassCode;
    private ImageView mIvOverlayImage;
    private Handler mHandler;
    private AnimationDrawable mAnimationPairingFrame;
    private TextView mTvOverlayMsg;

    public static PasscodeFragment getInstance() {
        return new PasscodeFragment();
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        try {
            // Casting here makes a host that cannot receive onPasscodeCheckCompleted fail at
            // attach time, with the activity named in the message.
            mCallback = (IChangeFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement IChangeFragmentListener");
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        // The delayed message can arrive after the fragment has left its activity; the keyguard
        // lookup needs the activity, so nothing is done then.
        if (getActivity() == null) {
            return true;
        }
        if (msg.what == PASSCODE_CHECKING) {
            if (isDevicePassCodeSet()) {
                mCallback.onPasscodeCheckCompleted();
            } else {
                hidePasscodeCheckingLayout();
                showPasscodeSetAlertOnFailed();
            }
        }
        // Returning true marks every message as handled here.
        return true;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_passcode, container, false);
        View layoutMessage = view.findViewById(R.id.layout_message);
        layoutMessage.setVisibility(View.VISIBLE);
        mLayoutPasscodeFailed = (ViewGroup) view.findViewById(R.id.layout_passcode_failed);
        Button btnPasscodeSettings = (Button) view.findViewById(R.id.btn_passcode_settings);
        btnPasscodeSettings.setOnClickListener(this);
        mLayoutCheckingPassCode = (ViewGroup) view.findViewById(R.id.layout_overlay);
        mIvOverlayImage = (ImageView) view.findViewById(R.id.iv_msg_img);
        mTvOverlayMsg = (TextView) view.findViewById(R.id.tv_msg_text);
        mIvOverlayImage.setImageResource(R.drawable.loader_animation_list);
        // Kept so the same animation can be started and stopped as the checking layout appears and
        // disappears.
        mAnimationPairingFrame = (AnimationDrawable) mIvOverlayImage.getDrawable();
        // The Handler uses this thread's looper with the fragment as callback, so delayed messages
        // come back to handleMessage.
        mHandler = new Handler(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        showCheckingPasscodeLayout();
        // The check runs only after the delay, not immediately.
        mHandler.sendEmptyMessageDelayed(PASSCODE_CHECKING, PASSCODE_SCREEN_DELAY_IN_MILLIS);
    }

    /**
     * Checks is Device Pass code set or not
     *
     * @return passcode is set in device or not
     */
    private boolean isDevicePassCodeSet() {
        KeyguardManager keyguardManager = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
        // True when the lock screen is protected, for example by a PIN, pattern or password.
        return keyguardManager.isKeyguardSecure();
    }

    /**
     * Displays Checking pass code UI
     */
    private void showCheckingPasscodeLayout() {
        CommonUtils.setVisibilityToVisibleOrGone(mLayoutPasscodeFailed, false);
        mTvOverlayMsg.setText(R.string.CHECKING_FOR_PASSCODE);
        mAnimationPairingFrame.start();
        isDevicePassCodeSet();
        CommonUtils.setVisibilityToVisibleOrGone(mLayoutCheckingPassCode, true);
    }

    /**
     * Hides Checking Pass code UI
     */
    private void hidePasscodeCheckingLayout() {
        // Stops the loader only while it runs, so a repeat call does nothing more than hide the
        // layout.
        if (mAnimationPairingFrame != null && mAnimationPairingFrame.isRunning()) {
            mAnimationPairingFrame.stop();
        }
        CommonUtils.setVisibilityToVisibleOrGone(mLayoutCheckingPassCode, false);
    }

    /**
     * Displays Pass code Failed UI when passcode is not set
     */
    private void showPasscodeSetAlertOnFailed() {

        CommonUtils.setVisibilityToVisibleOrGone(mLayoutCheckingPassCode, false);
        CommonUtils.setVisibilityToVisibleOrGone(mLayoutPasscodeFailed, true);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored: whatever the user did in settings, the check repeats after
        // the same delay.
        if (requestCode == PASSCODE_REQUEST_CODE) {
            CommonUtils.setVisibilityToVisibleOrGone(mLayoutPasscodeFailed, false);
            showCheckingPasscodeLayout();
            mHandler.sendEmptyMessageDelayed(PASSCODE_CHECKING, PASSCODE_SCREEN_DELAY_IN_MILLIS);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_passcode_settings:
                // Opens the top-level system settings rather than a specific security page, so the
                // user must find the lock screen option there.
                Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                startActivityForResult(intent, PASSCODE_REQUEST_CODE);
                break;
        }
    }
}
