/*
 * Full-screen dialog that tells the user that Bluetooth is off (type 3) or that there is no
 * internet (type 4), and sends them to the matching system settings screen. getInstance stores the
 * type in the fragment arguments. The button starts the settings screen for a result. When the
 * user returns, the dialog dismisses itself only if the problem is gone, and that dismissal
 * notifies the dismiss listener.
 */
package com.philips.respironics.actiwatch.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.utilities.CommonUtils;

/**
 * This dialog will open when Bluetooth is disabled or internet is not available
 */
public class BluetoothDialog extends DialogFragment implements View.OnClickListener {

    private TextView mTvFailure, mTvFailedTitle;
    /**
     * Argument key under which getInstance stores the dialog type; the type is read back from it
     * each time it is needed.
     */
    private static final String TYPE = "DIALOG_TYPE";

    /**
     * Separate request codes let onActivityResult tell which settings screen has returned.
     */
    public static final int BLUETOOTH_REQUEST_CODE = 222;
    public static final int INTERNET_REQUEST_CODE = 333;

    private IOnBluetoothDialogDismissListener mOnDismissListener;
    /**
     * Kept so that a listener given before the dialog exists can be applied in onCreateView.
     */
    private DialogInterface.OnKeyListener mOnKeyListener;

    /**
     * get dialog instance
     *
     * @param type : Bluetooth/Internet
     * @return Instance of {@link BluetoothDialog}
     */
    public static BluetoothDialog getInstance(int type) {
        // The type goes into the arguments rather than a field, so it survives the fragment being
        // recreated.
        BluetoothDialog fragDialog = new BluetoothDialog();
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        fragDialog.setArguments(args);
        return fragDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title bar is removed before any content is inflated.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_bluetooth, container, false);
        mTvFailure = view.findViewById(R.id.tv_failed_detail);
        mTvFailedTitle = view.findViewById(R.id.tv_failed_title);
        view.findViewById(R.id.btn_failed_dialog).setOnClickListener(this);
        // Applies the stored key listener, which is null if none was set.
        getDialog().setOnKeyListener(mOnKeyListener);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        // The failure text is filled in only when a window exists, together with the status bar
        // styling.
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.status_gradient));
            window.setStatusBarColor(ContextCompat.getColor(getContext(), R.color.semi_transparent_color));
            setFailureText();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the platform's base theme rather than a dialog theme.
        setStyle(STYLE_NORMAL, android.R.style.Theme);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from Bluetooth settings closes the dialog only if Bluetooth is now on;
        // otherwise the dialog stays up.
        if (requestCode == BLUETOOTH_REQUEST_CODE) {
            if (CommonUtils.isBluetoothEnabled())
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The dismiss runs after this callback returns, and is skipped if the
                        // fragment has been detached by then.
                        if (getContext() == null) return;
                        dismiss();
                    }
                });
        }
        if (requestCode == INTERNET_REQUEST_CODE) {
            if (CommonUtils.isInternetAvailable(getContext()))
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (getContext() == null) return;
                        dismiss();
                    }
                });
        }
    }

    /**
     * set failure text
     */
    private void setFailureText() {
        // dialog type 3: Bluetooth disabled, 4: no internet
        if (getArguments().getInt(TYPE) == 3) {
            // A type other than 3 or 4 leaves the layout's own texts in place.
            mTvFailedTitle.setText(R.string.BLUETOOTH_DISABLED);
            mTvFailure.setText(R.string.ENABLE_BLUETOOTH);
        }
        if (getArguments().getInt(TYPE) == 4) {
            mTvFailedTitle.setText(R.string.NO_INTERNET);
            mTvFailure.setText(R.string.ENABLE_INTERNET);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_failed_dialog) {
            // Opens Bluetooth settings for type 3 and general settings for type 4, each with its
            // own request code; for other types the button does nothing.
            if (getArguments().getInt(TYPE) == 3) {
                Intent intent = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
                startActivityForResult(intent, BLUETOOTH_REQUEST_CODE);
            }
            if (getArguments().getInt(TYPE) == 4) {
                Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                startActivityForResult(intent, INTERNET_REQUEST_CODE);
            }
        }
    }

    /**
     * Stores the listener for onCreateView and, if the dialog already exists, applies it at once,
     * so this can be called at any point in the lifecycle.
     */
    public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        mOnKeyListener = onKeyListener;
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(onKeyListener);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, including the automatic one after returning from settings.
        if (mOnDismissListener != null) {
            mOnDismissListener.onBluetoothDialogDismissed();
        }
    }

    /**
     * Package-private callback for code in this package that must react when the dialog closes.
     */
    interface IOnBluetoothDialogDismissListener {
        void onBluetoothDialogDismissed();
    }

    public void setOnDismissListener(IOnBluetoothDialogDismissListener listener) {
        mOnDismissListener = listener;
    }
}
