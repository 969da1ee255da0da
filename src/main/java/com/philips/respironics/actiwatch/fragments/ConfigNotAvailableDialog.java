/*
 * Covers the current screen with a non-cancelable dialog that has one button as its only way out.
 * Pressing it starts LauncherActivity with the GO_FOR_SUBJECT_CONFIRMATION extra set to true,
 * closes the dialog and finishes the host activity.
 */
package com.philips.respironics.actiwatch.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.activities.LauncherActivity;

/**
 * Full-screen dialog shown when the study server has no configuration for the subject. Its button
 * relaunches the launcher into subject confirmation, where the subject is validated again.
 */
public class ConfigNotAvailableDialog extends DialogFragment implements View.OnClickListener {

    public static ConfigNotAvailableDialog getInstance() {
        return new ConfigNotAvailableDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NORMAL with the plain platform Theme is used instead of the default dialog theme.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme);
        // Only the button leaves this dialog.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_config_not_available, container, false);
        view.findViewById(R.id.btn_config_ack).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_config_ack) {
            Intent intent = new Intent(getActivity(), LauncherActivity.class);
            intent.putExtra("GO_FOR_SUBJECT_CONFIRMATION", true);
            startActivity(intent);
            // Allows the dismissal even after the host's state has been saved, as it may be while
            // the new activity is starting.
            dismissAllowingStateLoss();
            if (getActivity() != null) {
                // Finishing the host keeps back navigation from returning to the screen this
                // dialog covered.
                getActivity().finish();
            }
        }
    }
}
