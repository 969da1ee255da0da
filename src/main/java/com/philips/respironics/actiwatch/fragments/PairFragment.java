/*
 * Runs as a chain of callbacks. onViewCreated starts either connectAndPair or the subject form.
 * The validate button then runs local checks, subjectValidation, getToken, the three database
 * saves and onConfigurationSaved, each step started from the previous step's success. Every
 * failure along the chain ends in showError, which re-enables the button for another try. The
 * chain works on mContext, the application context, so steps that finish after the fragment is
 * detached still have a context to use. The host must implement IChangeFragmentListener, which
 * receives the pairing failure, the unpair and the final success.
 */
package com.philips.respironics.actiwatch.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.philips.pins.shinelib.SHNDevice;
import com.philips.pins.shinelib.SHNResult;
import com.philips.respironics.actiwatch.ActiwatchApplication;
import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.awshinelib.AWManager;
import com.philips.respironics.actiwatch.awshinelib.AWPreferenceManager;
import com.philips.respironics.actiwatch.awshinelib.IAWDeviceListener;
import com.philips.respironics.actiwatch.awshinelib.ShineLibManager;
import com.philips.respironics.actiwatch.database.SaveDeviceConfigToDBTask;
import com.philips.respironics.actiwatch.database.SaveQuestionConfigToDBTask;
import com.philips.respironics.actiwatch.database.SaveSubjectProfileToDBTask;
import com.philips.respironics.actiwatch.interfaces.IChangeFragmentListener;
import com.philips.respironics.actiwatch.interfaces.ISaveToDBCompleteListener;
import com.philips.respironics.actiwatch.network.AWNetworkManager;
import com.philips.respironics.actiwatch.network.AWTokenManager;
import com.philips.respironics.actiwatch.network.INetworkListener;
import com.philips.respironics.actiwatch.network.models.AWDataResponse;
import com.philips.respironics.actiwatch.network.models.AWRequestConfigurationBody;
import com.philips.respironics.actiwatch.network.models.AWResponseConfiguration;
import com.philips.respironics.actiwatch.utilities.AppPreferenceManager;
import com.philips.respironics.actiwatch.utilities.CommonUtils;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Headers;

/**
 * Pairs the watch chosen on the scan screen, then asks for the subject id and date of birth and
 * validates them with the study server. On success the configuration, subject and questions are
 * stored, the subject is marked validated and the host moves on to the main screen. A server
 * error is shown and the user can try again.
 * <p>
 * Without a device (getInstance(null)) the watch is already paired and only the subject is
 * validated again.
 */
public class PairFragment extends Fragment implements View.OnClickListener {
    /**
     * Example: 07/04/1980 typed here becomes 1980-07-04 in DOB_SERVER_FORMAT for the request.
     */
    private static final String DOB_INPUT_FORMAT = "MM/dd/yyyy";
    private static final String DOB_SERVER_FORMAT = "yyyy-MM-dd";

    /**
     * Set in onAttach; the callbacks use it to move the host to the next screen.
     */
    private IChangeFragmentListener mCallback;
    private Context mContext;
    /**
     * The device is held here rather than in arguments because it can't be put in a bundle.
     */
    private SHNDevice mShnDevice;

    private TextView mTvStatus;
    private ProgressBar mProgressBar;
    private View mLayoutSubject;
    private EditText mEtSubjectId;
    private EditText mEtDob;
    private Button mBtnValidate;
    private TextView mTvError;

    /**
     * No arguments bundle is used; the device exists only in the field of the instance created
     * here.
     */
    public static PairFragment getInstance(SHNDevice shnDevice) {
        PairFragment pairFragment = new PairFragment();
        pairFragment.mShnDevice = shnDevice;
        return pairFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Server and watch callbacks may come after the fragment is gone, so they use the
        // application context.
        mContext = context.getApplicationContext();
        try {
            mCallback = (IChangeFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement IChangeFragmentListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_pair, container, false);
        mTvStatus = view.findViewById(R.id.tv_pair_status);
        mProgressBar = view.findViewById(R.id.pb_pair);
        mLayoutSubject = view.findViewById(R.id.layout_subject);
        mEtSubjectId = view.findViewById(R.id.et_subject_id);
        mEtDob = view.findViewById(R.id.et_dob);
        mBtnValidate = view.findViewById(R.id.btn_validate);
        mTvError = view.findViewById(R.id.tv_pair_error);
        mBtnValidate.setOnClickListener(this);
        // The unpair button is wired in both flows, with or without a device.
        view.findViewById(R.id.btn_unpair).setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mShnDevice != null) {
            connectAndPair();
        } else {
            showSubjectForm();
        }
    }

    /**
     * Connects to the chosen watch and pairs it once connected; a failed or dropped connection
     * sends the user back to the scan screen.
     */
    private void connectAndPair() {
        // The status names the device being connected, while the form stays hidden and the
        // progress bar is shown.
        mTvStatus.setText(getString(R.string.PAIR_CONNECTING, mShnDevice.getName()));
        CommonUtils.setVisibilityToVisibleOrGone(mProgressBar, true);
        CommonUtils.setVisibilityToVisibleOrGone(mLayoutSubject, false);
        ShineLibManager.connectToActiwatch(mShnDevice, new IAWDeviceListener() {
            @Override
            public void onStateUpdated(SHNDevice shnDevice) {
                if (shnDevice.getState() == SHNDevice.State.Connected) {
                    CommonUtils.logDebug("CONNECTED, PAIRING : " + shnDevice.getAddress());
                    // Stores address, name and pairing time, and reads serial number and firmware.
                    ShineLibManager.pairActiwatch(mContext, shnDevice);
                    // The callback can arrive after the fragment is detached; showSubjectForm
                    // calls getString, which needs an attached fragment, so the form is skipped
                    // then.
                    if (isAdded()) {
                        showSubjectForm();
                    }
                } else if (shnDevice.getState() == SHNDevice.State.Disconnected) {
                    // Any Disconnected update, before or after pairing, reports failure to the
                    // host.
                    mCallback.onPairingFailed();
                }
            }

            @Override
            public void onFailedToConnect(SHNResult error) {
                CommonUtils.logDebug("PAIRING FAILED : " + error);
                mCallback.onPairingFailed();
            }
        });
    }

    private void showSubjectForm() {
        // The name comes from the stored preferences, so on a repeat validation it is the name
        // saved by the earlier pairing.
        mTvStatus.setText(getString(R.string.PAIR_ENTER_SUBJECT, new AWPreferenceManager(mContext).getPersistentName()));
        CommonUtils.setVisibilityToVisibleOrGone(mProgressBar, false);
        CommonUtils.setVisibilityToVisibleOrGone(mLayoutSubject, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_validate:
                validateSubject();
                break;
            case R.id.btn_unpair:
                unpair();
                break;
        }
    }

    private void unpair() {
        // Blocks validation during the unpair; this path never enables the button again.
        mBtnValidate.setEnabled(false);
        ShineLibManager.unpairActiwatch(mContext, new IAWDeviceListener() {
            @Override
            public void onStateUpdated(SHNDevice shnDevice) {
                // The stored pairing is cleared once the watch is disconnected.
                if (shnDevice.getState() == SHNDevice.State.Disconnected) {
                    mCallback.onUnpairClicked();
                }
            }

            @Override
            public void onFailedToConnect(SHNResult error) {
            }
        });
    }

    private void validateSubject() {
        // The previous error is hidden before each attempt.
        CommonUtils.setVisibilityToVisibleOrGone(mTvError, false);
        String subjectId = mEtSubjectId.getText().toString().trim();
        String dobText = mEtDob.getText().toString().trim();
        // Both fields are trimmed first, so a field holding only whitespace counts as empty.
        if (TextUtils.isEmpty(subjectId) || TextUtils.isEmpty(dobText)) {
            showError(getString(R.string.PAIR_FIELDS_REQUIRED));
            return;
        }

        // The date of birth is typed as MM/dd/yyyy and sent as yyyy-MM-dd; a day that does not
        // exist, such as 02/30/1980, is refused.
        SimpleDateFormat inputFormat = new SimpleDateFormat(DOB_INPUT_FORMAT, Locale.US);
        // Non-lenient parsing rejects out-of-range parts, such as month 13.
        inputFormat.setLenient(false);
        Date dob;
        try {
            dob = inputFormat.parse(dobText);
        } catch (ParseException e) {
            showError(getString(R.string.PAIR_INVALID_DOB));
            return;
        }
        String dateOfBirth = new SimpleDateFormat(DOB_SERVER_FORMAT, Locale.US).format(dob);

        // The serial number is read from the watch right after pairing.
        String serialNumber = new AWPreferenceManager(mContext).getPersistentSerialNumber(AWPreferenceManager.SERIALNUMBER.PROCESSED);
        if (serialNumber == null) {
            showError(getString(R.string.PAIR_SERIAL_NOT_READ));
            return;
        }

        if (!CommonUtils.isInternetAvailable(mContext)) {
            // With no connection, BluetoothDialog is shown with type 4 and nothing else happens;
            // the button stays enabled for another try.
            BluetoothDialog.getInstance(4).show(getChildFragmentManager(), BluetoothDialog.class.getSimpleName());
            return;
        }

        final AWRequestConfigurationBody requestBody = new AWRequestConfigurationBody();
        // The setters receive the trimmed subject id, the reformatted date and the stored serial
        // number; any encoding is left to them.
        requestBody.setBase64SubjectId(subjectId);
        requestBody.setBase64Dob(dateOfBirth);
        requestBody.setBase64SerialNumber(serialNumber);

        // The button stays disabled until showError enables it again, so repeated taps can't send
        // duplicate requests.
        mBtnValidate.setEnabled(false);
        CommonUtils.setVisibilityToVisibleOrGone(mProgressBar, true);

        // mContext holds the application context from onAttach, and this cast expects that context
        // to be ActiwatchApplication.
        final ActiwatchApplication app = (ActiwatchApplication) mContext;
        AWNetworkManager.getInstance().subjectValidation(app.getServiceRequest(), requestBody, new INetworkListener() {
            @Override
            public void onSuccess(int statusCode, String message, Headers headers, AWDataResponse model) {
                // Error replies come here too, with the server's error code and message.
                if (statusCode == 200 && model instanceof AWResponseConfiguration) {
                    // The same request body supplies the credentials for the token request.
                    getToken(app, requestBody, (AWResponseConfiguration) model);
                } else {
                    showError(message);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // Transport failures end the same way as error replies.
                showError(message);
            }
        });
    }

    /**
     * Fetches the access token for the validated subject; the token manager stores it with the
     * credentials used for later refreshes.
     */
    private void getToken(ActiwatchApplication app, AWRequestConfigurationBody requestBody, final AWResponseConfiguration configuration) {
        AWTokenManager.getInstance(app).getAccessTokenFromProfile(app, requestBody, new INetworkListener() {
            @Override
            public void onSuccess(int statusCode, String message, Headers headers, AWDataResponse model) {
                // Any success callback moves on, whatever its status code or model; the
                // configuration stored is the one from the validation reply.
                saveConfiguration(configuration);
            }

            @Override
            public void onFailure(int code, String message) {
                // On a token failure nothing is saved, and the user can validate again.
                showError(message);
            }
        });
    }

    /**
     * Stores study, questions and subject one after another, as the sync does for a new
     * configuration, then finishes the validation.
     */
    private void saveConfiguration(final AWResponseConfiguration configuration) {
        // These preferences are written synchronously, before the database tasks start.
        AWPreferenceManager preferenceManager = new AWPreferenceManager(mContext);
        preferenceManager.setCompanyUUID(configuration.getCompanyUUID());
        preferenceManager.setStudyId(configuration.getStudyId());
        preferenceManager.setEventMarkerEnabledStatus(configuration.getDeviceConfiguration().getEventMarkerEnabled());
        // Set to true on every successful validation, whatever the configuration holds.
        preferenceManager.setBatteryOptimizationStatus(true);

        // The tasks run one after another because each is started from the previous task's
        // completion callback: device configuration, then questions when present, then subject
        // profile, then onConfigurationSaved.
        new SaveDeviceConfigToDBTask(mContext, configuration, new ISaveToDBCompleteListener() {
            @Override
            public void onSaveToDBCompleted() {
                // As in the sync, a reply without questions leaves the stored ones in place.
                if (configuration.getQuestions() == null) {
                    saveSubjectProfile(configuration);
                    return;
                }
                new SaveQuestionConfigToDBTask(mContext, configuration.getQuestions(), new ISaveToDBCompleteListener() {
                    @Override
                    public void onSaveToDBCompleted() {
                        saveSubjectProfile(configuration);
                    }
                }).execute();
            }
        }).execute();
    }

    /**
     * Last of the three saves; only its completion leads to onConfigurationSaved.
     */
    private void saveSubjectProfile(AWResponseConfiguration configuration) {
        new SaveSubjectProfileToDBTask(mContext, configuration, new ISaveToDBCompleteListener() {
            @Override
            public void onSaveToDBCompleted() {
                onConfigurationSaved();
            }
        }).execute();
    }

    private void onConfigurationSaved() {
        try {
            // A loading error is only logged; the watch setup and the validated flag still follow.
            AWManager.getInstance().initStudyConfiguration(mContext);
        } catch (SQLException e) {
            CommonUtils.logDebug("COULD NOT LOAD STUDY CONFIGURATION : " + e.getMessage());
        }
        AWManager.getInstance().setUserConfigurationInWatch(mContext);
        // These flags are set before the host is told, so the next screen sees the subject as
        // validated and DashboardFragment sees its first-time flag.
        new AppPreferenceManager(mContext).setSubjectValidated(true);
        DashboardFragment.isFirstTimeValidation = true;
        mCallback.onSubjectIdVerified();
    }

    /**
     * Shows the message and lets the user try again.
     */
    private void showError(String message) {
        // Network callbacks may arrive after the fragment is detached; then no view is touched and
        // the message is dropped.
        if (!isAdded()) {
            return;
        }
        CommonUtils.setVisibilityToVisibleOrGone(mProgressBar, false);
        mTvError.setText(message);
        CommonUtils.setVisibilityToVisibleOrGone(mTvError, true);
        mBtnValidate.setEnabled(true);
    }
}
