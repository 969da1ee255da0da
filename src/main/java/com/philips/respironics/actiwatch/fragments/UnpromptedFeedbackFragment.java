/*
 * Lets the user type free-text feedback and saves it with a UTC creation time. The submit button
 * is enabled only while the trimmed text is not empty, and this is checked again after every edit.
 * Submit stores the text through SaveFeedbackToDBTask and tells the host activity through its
 * listener once saving completes; Cancel tells the host at once without saving. onAttach requires
 * the host to implement IChangeUnpromptedFeedbackFragmentListener.
 */
package com.philips.respironics.actiwatch.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.database.SaveFeedbackToDBTask;
import com.philips.respironics.actiwatch.interfaces.IChangeUnpromptedFeedbackFragmentListener;
import com.philips.respironics.actiwatch.interfaces.ISaveToDBCompleteListener;
import com.philips.respironics.actiwatch.utilities.DateUtils;

import java.util.Date;

public class UnpromptedFeedbackFragment extends BaseFragment implements View.OnClickListener {
    private Button btnSubmit;
    private Button btnCancel;
    private EditText mEtAnswer;
    /**
     * Trimmed text captured when Submit is tapped; addFeedbackInDB reads it.
     */
    private String feedback;
    private Context mContext;
    private IChangeUnpromptedFeedbackFragmentListener mCallback;


    public static UnpromptedFeedbackFragment getInstance() {
        return new UnpromptedFeedbackFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        try {
            // A host that does not implement the listener fails here, at attach time, with the
            // cast error rethrown carrying the required interface name.
            mCallback = (IChangeUnpromptedFeedbackFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement IChangeUnpromptedFeedbackFragmentListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_unprompted_feedback, container, false);

        mEtAnswer = (EditText) view.findViewById(R.id.et_opentext);
        btnSubmit = (Button) view.findViewById(R.id.btn_submit);
        btnCancel = (Button) view.findViewById(R.id.btn_cancel);

        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(getString(R.string.UNPROMPTED_FEEDBACK_FORMATTED_TITLR));
        setSerialNumberVisibility(false);
        setSyncImageVisibility(false);
        setProgressVisibility(false);
        setNavigationIconVisibility(true);
        setBackIconVisibility(false);
        setBluetoothIconVisibility(true);
        stopServerSyncAnimation();
        // Called once before any typing, so the button starts disabled while the field is empty.
        setSubmitButtonEnabled();

        mEtAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Checked again after each edit; text made only of whitespace keeps the button
                // disabled.
                setSubmitButtonEnabled();
            }
        });


        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_submit:
                // The text is trimmed before saving, so leading and trailing whitespace is not
                // stored.
                feedback = mEtAnswer.getText().toString().trim();
                addFeedbackInDB();

                break;

            case R.id.btn_cancel:
                // Cancel returns control to the host at once; nothing is saved.
                mCallback.onUnpromptedFeedbackFragmentChangeListener();
                break;
        }
    }

    /**
     * Method to set feedback submit button enabled
     */
    private void setSubmitButtonEnabled() {
        if (TextUtils.isEmpty(mEtAnswer.getText().toString().trim())) {
            btnSubmit.setEnabled(false);
        } else {
            btnSubmit.setEnabled(true);
        }

    }

    /**
     * Method to add Feedback into DB
     */
    private void addFeedbackInDB() {
        // Empty feedback is not saved and the host is not notified, even if Submit is somehow
        // reached with a blank value.
        if (!TextUtils.isEmpty(feedback)) {
            Date createdTime = DateUtils.getNow();
            // The current local time is converted to UTC before it is stored with the feedback.
            createdTime = DateUtils.convertLocalTimestampToUTC(createdTime);
            SaveFeedbackToDBTask mSaveFeedbackToDBTask=new SaveFeedbackToDBTask(mContext, feedback, createdTime, new ISaveToDBCompleteListener() {
                @Override
                public void onSaveToDBCompleted() {
                    // The host is notified only after the save finishes, so any change of screen
                    // waits for the write to complete.
                    mCallback.onUnpromptedFeedbackFragmentChangeListener();
                }

            });
            mSaveFeedbackToDBTask.execute();
        }
    }

}
