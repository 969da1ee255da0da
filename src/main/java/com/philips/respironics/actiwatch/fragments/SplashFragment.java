package com.philips.respironics.actiwatch.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.enums.MessageOverlayDialogType;
import com.philips.respironics.actiwatch.interfaces.IChangeFragmentListener;
import com.philips.respironics.actiwatch.utilities.AppPreferenceManager;
import com.philips.respironics.actiwatch.utilities.CommonUtils;

/**
 * Fragment to display Splash Screen.
 */
public class SplashFragment extends Fragment {


    private static final int SPLASH_SCREEN_DELAY_IN_MILLIS = 1000;

    private IChangeFragmentListener mCallback;

    private AppPreferenceManager mPreferenceManager;

    public static SplashFragment getInstance() {
        return new SplashFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The hosting activity must implement IChangeFragmentListener; any other host fails at
            // attach time.
            mCallback = (IChangeFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement IChangeFragmentListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflater the layout for this fragment
        View view = inflater.inflate(R.layout.frag_spalsh, container, false);
        // On a rooted device only the blocking message is shown and the splash timer is never
        // started, so the flow goes no further.
        if (CommonUtils.isDeviceRooted(getActivity())) {
            showMessage();
        } else {
            mPreferenceManager = new AppPreferenceManager(getContext());
            // The timer is posted before the version check, but that check runs synchronously and
            // finishes before the callback can fire.
            new Handler().postDelayed(mSplashHandler, SPLASH_SCREEN_DELAY_IN_MILLIS);

            //If Previous Version Code and the Current Version Code is Not a match then We give a notion to Reset PrivacyNotice screen
            if (isAppUpdated()) {
                mPreferenceManager.setPrivacyNoticeShown(false);
                CommonUtils.logDebug("VERSION UPDATE AVAILABLE");
            }
            // Saving runs on every normal launch, so the update check only fires on the first
            // launch after the code changes.
            saveVersionCode();
        }
        return view;
    }


    /**
     * Show dialog to alert user that the device is rooted
     * And user must use another non-rooted device
     */
    private void showMessage() {
        MessageOverlayDialog overlay = MessageOverlayDialog.getInstance(MessageOverlayDialogType.DIALOG_TYPE,
                0,
                R.string.ROOTED_DEVICE,
                android.R.color.white);

        overlay.setOnOkButtonClickListener(new MessageOverlayDialog.IOkButtonClickListener() {
            @Override
            public void okButtonClicked() {
                getActivity().finish();
            }
        });

        overlay.show(getFragmentManager(), MessageOverlayDialog.class.getSimpleName());
    }

    /**
     * Runnable to notify the callback that the splash screen has completed.
     */
    Runnable mSplashHandler = new Runnable() {
        @Override
        public void run() {
            // Skips the callback when the fragment is no longer attached by the time the delay
            // ends.
            if (getActivity() == null)
                return;

            mCallback.onSplashScreenCompleted();
        }
    };

    /**
     * Method to check whether previously used version code and Current Version code matched
     *
     * @return True : is previous version code and Current Version code is mismatched
     */
    boolean isAppUpdated() {
        int appVersionCode = mPreferenceManager.getAppVersionCode();
        boolean isVersionUpdated = false;
        // 0 means no code has been saved yet, as on a first install, and is not treated as an
        // update.
        if (appVersionCode == 0) {
            CommonUtils.logDebug("PREVIOUS CODE VERSION IS 0");
        } else if (235 != appVersionCode) {
            // 235 is the current app version code
            isVersionUpdated = true;
            CommonUtils.logDebug("CODE VERSION UPDATED");
        }
        return isVersionUpdated;
    }

    void saveVersionCode() {

        // Must stay equal to the value compared in isAppUpdated, or every launch will look like an
        // update.
        mPreferenceManager.setAppVersionCode(235);
        CommonUtils.logDebug("Saving APP VersionCode");
    }

}
