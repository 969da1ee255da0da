/*
 * Full-screen dialog that shows either a data-not-synced prompt with a sync button (argument type
 * 102) or an insufficient-memory notice (any other type), and by default finishes its host
 * activity when dismissed. Tapping sync swaps the content for a loading animation and asks
 * AWServerSyncManager to push per-day data. The outcome arrives as a SyncResult on the Otto bus,
 * which this dialog receives only between onResume and onPause. Each outcome shows a status
 * overlay and posts a delayed Handler message: success dismisses without finishing the activity,
 * failure restores the original content. The acknowledge button instead reopens LauncherActivity
 * for subject confirmation.
 */
package com.philips.respironics.actiwatch.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.activities.LauncherActivity;
import com.philips.respironics.actiwatch.network.AWServerSyncManager;
import com.philips.respironics.actiwatch.utilities.AppPreferenceManager;
import com.philips.respironics.actiwatch.utilities.CommonUtils;
import com.philips.respironics.actiwatch.utilities.EventBusProvider;
import com.philips.respironics.actiwatch.utilities.SyncResult;
import com.squareup.otto.Subscribe;

public class MemoryInsufficientDialog extends DialogFragment implements View.OnClickListener, Handler.Callback {
    /**
     * Argument key for the content type that setDialogContents reads.
     */
    private static final String TYPE = "type";
    /**
     * Handler message codes. The one delay constant is used for both success and failure, so each
     * result overlay stays visible for 2000 ms before handleMessage acts.
     */
    private static final int SERVER_SYNC_FAILED = 2;
    private static final int SERVER_SYNC_SUCCESS = 1;
    private static final int SERVER_SYNC_SUCCESS_DELAY_IN_MILLIS = 2000;
    private AnimationDrawable mAnimationPairingFrame;
    private ImageView mIvFailedDialog;
    private TextView mTvFailedTitle;
    private TextView mTvFailedContent;
    private Button mBtnFailedDialog;
    private Handler mHandler;
    private Button mBtnConfigAck;
    /**
     * Read in onDismiss, where true finishes the host activity. A successful sync sets it false; a
     * failed sync or setShouldFinish can set it back.
     */
    private boolean mShouldFinish = true;

    /**
     * The type is stored in the arguments Bundle so it survives fragment re-creation.
     */
    public static MemoryInsufficientDialog getInstance(int type) {
        MemoryInsufficientDialog fragment = new MemoryInsufficientDialog();
        final Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A window feature must be requested before the dialog's content is installed, which is
        // why this happens here rather than after the view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_bluetooth, container, false);
        mIvFailedDialog = view.findViewById(R.id.iv_exclamation);
        mTvFailedTitle = view.findViewById(R.id.tv_failed_title);
        mTvFailedContent = view.findViewById(R.id.tv_failed_detail);
        mBtnFailedDialog = view.findViewById(R.id.btn_failed_dialog);
        mBtnConfigAck = view.findViewById(R.id.btn_config_ack);

        mBtnFailedDialog.setOnClickListener(this);
        mBtnConfigAck.setOnClickListener(this);
        // Handler(Callback) binds to the current thread's Looper, here the main thread, so
        // handleMessage runs there and can touch the views.
        mHandler = new Handler(this);
        // Needs the views found above and the arguments set in getInstance.
        setDialogContents();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The window draws its own status bar background: a semi-transparent colour over the
            // gradient window background.
            if (dialog.getWindow() != null){
                Window window = dialog.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setBackgroundDrawable(ContextCompat.getDrawable(getContext(),R.drawable.status_gradient));
                window.setStatusBarColor(ContextCompat.getColor(getContext(),R.color.semi_transparent_color));
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme); //change to full screen dialog
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because registration lasts only while resumed, a SyncResult posted while this dialog is
        // paused is not delivered to it.
        EventBusProvider.getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBusProvider.getBus().unregister(this);
    }

    private void setDialogContents() {
        // A missing type defaults to 0, which selects the insufficient-memory branch.
        // handleMessage also calls this after a failed sync to bring back the initial content.
        int type = getArguments().getInt(TYPE, 0);
        if(type==102){
            mIvFailedDialog.setImageResource(R.drawable.failed_exclamation);
            mTvFailedTitle.setText(R.string.DATA_NOT_SYNCED_TITLE);
            mTvFailedContent.setText(R.string.DATA_NOT_SYNCED_DESC);
            mBtnFailedDialog.setText(R.string.SYNC_BUTTON_TITLE);
            mBtnFailedDialog.setVisibility(View.VISIBLE);
            mTvFailedContent.setVisibility(View.VISIBLE);
        }else {
            mIvFailedDialog.setImageResource(R.drawable.failed_exclamation);
            mTvFailedTitle.setText(R.string.INSUFFICIENT_MEMORY);
            mTvFailedContent.setText(R.string.MANAGE_STORAGE);
            mBtnFailedDialog.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The activity may already be gone when dismissal happens during teardown.
        if (getActivity() == null)
            return;
        if (mShouldFinish)
            getActivity().finish();
    }

    public void setShouldFinish(boolean flag) {
        this.mShouldFinish = flag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_config_ack:
                // Relaunches LauncherActivity with the confirmation extra and marks the subject
                // unvalidated. It then finishes this activity directly, whatever mShouldFinish
                // holds.
                Intent intent = new Intent(getActivity(), LauncherActivity.class);
                intent.putExtra("GO_FOR_SUBJECT_CONFIRMATION", true);
                startActivity(intent);
                new AppPreferenceManager(getContext()).setSubjectValidated(false);
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.btn_failed_dialog:
                // The loader overlay goes up first; the sync outcome is handled later in
                // syncResultReceived.
                showProgressBar(R.string.SERVER_SYNC);
                AWServerSyncManager.getInstance().initialize(getContext());
                AWServerSyncManager.getInstance().pushPerDayDataToServer();
                break;
        }
    }

    @Subscribe
    public void syncResultReceived(SyncResult syncResult) {
        CommonUtils.logDebug("SYNC RESULT RECEIVED IN MEMORY INSUFFICIENT DIALOG: " + syncResult.getResult() + " --- " + syncResult.getShnResult());
        // Results can arrive after the fragment is detached, and getString in setOverLayItems
        // needs an attached context.
        if (getContext() == null)
            return;
        // Any other result value leaves the loader overlay in place.
        switch (syncResult.getResult()) {
            case SERVER_SYNC_SUCCESSFUL:
                // Cleared before the delayed message is sent, so the dismiss in handleMessage does
                // not finish the activity.
                mShouldFinish = false;
                setOverLayItems(R.drawable.overlay_success, R.string.SERVER_SYNC_SUCCESSFULL, R.color.white);
                mHandler.sendEmptyMessageDelayed(SERVER_SYNC_SUCCESS, SERVER_SYNC_SUCCESS_DELAY_IN_MILLIS);
                break;
            case SERVER_SYNC_FAILED_DUE_TO_NO_NETWORK:
                mShouldFinish = true;
                setOverLayItems(R.drawable.failed_exclamation, R.string.NO_INTERNET, R.color.failed_text);
                mHandler.sendEmptyMessageDelayed(SERVER_SYNC_FAILED, SERVER_SYNC_SUCCESS_DELAY_IN_MILLIS);
                break;
            case SERVER_SYNC_FAILED_DUE_TO_ERROR:
                mShouldFinish = true;
                setOverLayItems(R.drawable.failed_exclamation, R.string.SERVER_SYNC_FAILED, R.color.failed_text);
                mHandler.sendEmptyMessageDelayed(SERVER_SYNC_FAILED, SERVER_SYNC_SUCCESS_DELAY_IN_MILLIS);
                break;
        }
    }

    private void showProgressBar(int title) {
        setOverLayItems(R.drawable.loader_animation_list, title, R.color.white);
        // The cast works only if loader_animation_list is an animation-list drawable; starting it
        // runs the frame animation.
        mAnimationPairingFrame = (AnimationDrawable) mIvFailedDialog.getDrawable();
        mAnimationPairingFrame.start();
    }

    /**
     * Puts one icon, title and title colour in place and hides both the description and the sync
     * button.
     */
    private void setOverLayItems(int drawableResId, int stringResId, int res) {
        mIvFailedDialog.setImageResource(drawableResId);
        mTvFailedTitle.setText(getString(stringResId));
        mTvFailedTitle.setTextColor(getResources().getColor(res, null));
        mTvFailedContent.setVisibility(View.GONE);
        mBtnFailedDialog.setVisibility(View.GONE);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A message can fire after the dialog has left its activity during the 2000 ms delay;
        // returning true just consumes it.
        if (getActivity() == null) {
            return true;
        }
        switch (msg.what) {
            case SERVER_SYNC_SUCCESS:
                dismiss();
                break;
            case SERVER_SYNC_FAILED:
                setDialogContents();
                break;
        }
        return true;
    }

}
