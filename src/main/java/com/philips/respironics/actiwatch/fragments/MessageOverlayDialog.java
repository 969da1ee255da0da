/*
 * Shows a full-screen overlay dialog in one of four modes, chosen by an int type stored in the
 * fragment arguments: a two-button confirmation, text with an OK button, an image with colored
 * text and no buttons, or an image with text and OK. The static getInstance factories fill the
 * arguments. onCreateView inflates the layout, and setUpView reads the arguments to pick and fill
 * the mode. updateView later rewrites some argument values and reruns setUpView on the live view.
 * Button presses go to listeners set by the host, and only the OK button dismisses the dialog
 * itself.
 */
package com.philips.respironics.actiwatch.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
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
import com.philips.respironics.actiwatch.enums.MessageOverlayDialogType;

public class MessageOverlayDialog extends DialogFragment implements View.OnClickListener
{
    /**
     * Keys under which the factories store resource ids in the arguments Bundle; setUpView,
     * designConfirmLayout and updateView read or write these same keys, so a renamed key must
     * change in every one of them.
     */
    private static final String TV_COLOR = "TV_COLOR";
    private static final String IV_OVERLAY = "IV_OVERLAY";
    private static final String TV_OVERLAY = "TV_OVERLAY";
    private static final String TYPE = "IS_CONFIRMATION";
    private static final String CONFIRM_MESSAGE1 = "CONFIRM_MESSAGE1";
    private static final String CONFIRM_MESSAGE2 = "CONFIRM_MESSAGE2";
    private static final String CONFIRM_BUTTON1 = "CONFIRM_BUTTON1";
    private static final String CONFIRM_BUTTON2 = "CONFIRM_BUTTON2CO";

    private Button mBtPositive;
    private Button mBtNegative;
    private TextView mTvConfirmMessage1;
    private TextView mTvConfirmMessage2;

    /**
     * Receives confirmation button presses; it may stay null, and then those presses do nothing.
     */
    private IDialogButtonClickListener mUnpairDialogButtonClickListener;
    /**
     * Called after the OK button has requested dismissal; it may be null.
     */
    private IOkButtonClickListener mOkListener;

    /**
     * Shared by the three message modes: EULA, simple message and dialog all write their text and
     * image here.
     */
    private TextView mTvFailedDialog;
    private ImageView mIvFailedDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        // The title feature must be requested before the dialog gets its content, so this runs
        // before the layout is inflated.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.layout_msg_overlay, container, false);
        mIvFailedDialog = (ImageView) view.findViewById(R.id.iv_msg_img);
        mTvFailedDialog = (TextView) view.findViewById(R.id.tv_msg_text);
        // Applies whatever key listener setOnKeyListener stored before the dialog existed; if none
        // was set, this passes null.
        getDialog().setOnKeyListener(mOnKeyListener);
        setUpView(view);
        return view;
    }

    private void setUpView(View view)
    {
        View confirmationLayout = view.findViewById(R.id.layout_confirmation);
        View messageLayout = view.findViewById(R.id.layout_message);
        View okButton = view.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);

        // The type is the value of MessageOverlayDialogType.getType(), compared here against
        // string resource ids; a value that matches none of the four leaves every layout as
        // inflated.
        int type = getArguments().getInt(TYPE);

        if (type == R.string.CONFIRMATION)
        {
            confirmationLayout.setVisibility(View.VISIBLE);
            messageLayout.setVisibility(View.GONE);
            designConfirmLayout(view);
        }
        else if (type == R.string.EULA)
        {
            messageLayout.setVisibility(View.VISIBLE);
            okButton.setVisibility(View.VISIBLE);
            confirmationLayout.setVisibility(View.GONE);
            // EULA mode shows only text: TV_OVERLAY holds a string resource id and the image is
            // hidden.
            mTvFailedDialog.setText(getArguments().getInt(TV_OVERLAY));
            mIvFailedDialog.setVisibility(View.GONE);
        }
        else if (type == R.string.SIMPLE_MESSAGE)
        {
            confirmationLayout.setVisibility(View.GONE);
            okButton.setVisibility(View.GONE);
            messageLayout.setVisibility(View.VISIBLE);
            int imageRes = getArguments().getInt(IV_OVERLAY);
            mIvFailedDialog.setImageResource(imageRes);
            // The loader drawable is an animation list and only moves once started; any other
            // image is shown as a static resource.
            if (imageRes == R.drawable.loader_animation_list)
            {
                ((AnimationDrawable) mIvFailedDialog.getDrawable()).start();
            }
            mTvFailedDialog.setText(getArguments().getInt(TV_OVERLAY));
            // TV_COLOR holds a color resource id, not a color value, so it is resolved against the
            // current context.
            mTvFailedDialog.setTextColor(ContextCompat.getColor(getContext(), getArguments().getInt(TV_COLOR)));
        }
        else if (type == R.string.DIALOG)
        {
            // Same as the simple message, except that the OK button is shown so the user can close
            // the overlay.
            confirmationLayout.setVisibility(View.GONE);
            okButton.setVisibility(View.VISIBLE);
            messageLayout.setVisibility(View.VISIBLE);
            int imageRes = getArguments().getInt(IV_OVERLAY);
            mIvFailedDialog.setImageResource(imageRes);
            if (imageRes == R.drawable.loader_animation_list)
            {
                ((AnimationDrawable) mIvFailedDialog.getDrawable()).start();
            }
            mTvFailedDialog.setText(getArguments().getInt(TV_OVERLAY));
            mTvFailedDialog.setTextColor(ContextCompat.getColor(getContext(), getArguments().getInt(TV_COLOR)));
        }

    }

    private void designConfirmLayout(View view)
    {
        // Missing keys read as 0. Only the second message treats 0 as absent, so the other three
        // must be supplied through the confirmation getInstance.
        int confirmMessages1 = getArguments().getInt(CONFIRM_MESSAGE1);
        int confirmMessages2 = getArguments().getInt(CONFIRM_MESSAGE2);
        int button1 = getArguments().getInt(CONFIRM_BUTTON1);
        int button2 = getArguments().getInt(CONFIRM_BUTTON2);

        mBtPositive = (Button) view.findViewById(R.id.btn_unpair_yes);
        mBtPositive.setText(button1);
        mBtPositive.setOnClickListener(this);

        mBtNegative = (Button) view.findViewById(R.id.btn_unpair_no);
        mBtNegative.setText(button2);
        mBtNegative.setOnClickListener(this);

        mTvConfirmMessage1 = (TextView) view.findViewById(R.id.tv_unpair_check);
        mTvConfirmMessage1.setText(confirmMessages1);
        mTvConfirmMessage2 = (TextView) view.findViewById(R.id.tv_unpair_check_nxt_line);
        // When no second message id was passed, that view keeps its layout text.
        if (confirmMessages2 != 0)
            mTvConfirmMessage2.setText(confirmMessages2);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // getDialog() is null when the fragment is embedded rather than shown as a dialog, and
        // then the window styling is skipped.
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null)
        {
            Window window = dialog.getWindow();

            // Writes straight into the window's layout attributes so the overlay is slightly
            // see-through, at 0.95 opacity.
            window.getAttributes().alpha = 0.95F;
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // setStatusBarColor only takes effect when the window draws system bar backgrounds and
            // the translucent status flag is cleared, which is why both flag calls come before it.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.status_gradient));
            window.setStatusBarColor(ContextCompat.getColor(getContext(), R.color.semi_transparent_color));
        }
    }

    /**
     * Needs a created view and arguments from getInstance, since getView() and getArguments() are
     * used directly. putAll overwrites only the four keys below and leaves the confirmation keys
     * in place; the layout is then rebuilt from the merged arguments. For example, a DIALOG call
     * after a SIMPLE_MESSAGE loader swaps in the new image and text and shows OK.
     */
    public void updateView(MessageOverlayDialogType type, int imageRes, int textRes, int colorRes)
    {
        Bundle bundle = new Bundle();
        bundle.putInt(IV_OVERLAY, imageRes);
        bundle.putInt(TV_OVERLAY, textRes);
        bundle.putInt(TV_COLOR, colorRes);
        bundle.putInt(TYPE, type.getType());
        getArguments().putAll(bundle);
        setUpView(getView());
    }

    /**
     * Dismisses the dialog if it is still showing; getContext() is null once the fragment is
     * detached, and in that case running this has no effect.
     */
    Runnable mDismissDialogRunnable = new Runnable()
    {
        @Override
        public void run()
        {

            if (getContext() == null)
            {
                return;
            }

            if (getDialog() != null && getDialog().isShowing())
            {
                getDialog().dismiss();
            }

        }
    };

    /**
     * Factory for the message modes; the ids are kept as arguments, which survive fragment
     * recreation.
     */
    public static MessageOverlayDialog getInstance(MessageOverlayDialogType type, int imageRes, int textRes, int colorRes)
    {
        MessageOverlayDialog dialog = new MessageOverlayDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(IV_OVERLAY, imageRes);
        bundle.putInt(TV_OVERLAY, textRes);
        bundle.putInt(TV_COLOR, colorRes);
        bundle.putInt(TYPE, type.getType());
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Factory for the confirmation mode; pass 0 for confirmMessages2 to show only one message
     * line.
     */
    public static MessageOverlayDialog getInstance(MessageOverlayDialogType type, int confirmMessages1, int confirmMessages2, int button1, int button2)
    {
        MessageOverlayDialog dialog = new MessageOverlayDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(CONFIRM_MESSAGE1, confirmMessages1);
        bundle.putInt(CONFIRM_MESSAGE2, confirmMessages2);
        bundle.putInt(CONFIRM_BUTTON1, button1);
        bundle.putInt(CONFIRM_BUTTON2, button2);
        bundle.putInt(TYPE, type.getType());
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // STYLE_NORMAL with the platform Theme rather than a floating dialog theme makes the
        // dialog window fill the screen.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // The confirmation buttons only notify the listener; the dialog stays open until
            // someone dismisses it.
            case R.id.btn_unpair_yes:
                if (mUnpairDialogButtonClickListener != null)
                {
                    mUnpairDialogButtonClickListener.onPositiveButtonClicked();
                }
                break;
            case R.id.btn_unpair_no:
                if (mUnpairDialogButtonClickListener != null)
                {
                    mUnpairDialogButtonClickListener.onNegativeButtonClicked();
                }
                break;
            case R.id.btn_ok:
                // OK requests dismissal first and then notifies, so the listener runs after
                // dismiss() has been called.
                if (getDialog() != null)
                {
                    getDialog().dismiss();
                }
                if (mOkListener != null)
                {
                    mOkListener.okButtonClicked();
                }
                break;
        }
    }

    private DialogInterface.OnKeyListener mOnKeyListener;

    /**
     * Stores the listener so onCreateView can apply it later, and applies it at once if the dialog
     * already exists; a null listener is stored but not pushed to an existing dialog.
     */
    public void setOnKeyListener(DialogInterface.OnKeyListener keyListener)
    {
        mOnKeyListener = keyListener;
        Dialog dialog = getDialog();
        if (dialog != null && mOnKeyListener != null)
        {
            dialog.setOnKeyListener(keyListener);
        }
    }

    public void setDialogButtonClickListener(IDialogButtonClickListener listener)
    {
        mUnpairDialogButtonClickListener = listener;
    }

    public void setOnOkButtonClickListener(IOkButtonClickListener listener)
    {
        mOkListener = listener;
    }


    /**
     * Package-private, so only classes in this package can implement it for
     * setOnOkButtonClickListener.
     */
    interface IOkButtonClickListener
    {
        void okButtonClicked();
    }

    /**
     * Call back for Unpair Dialog Positive and Negative buttons Actions
     */
    public interface IDialogButtonClickListener
    {
        void onPositiveButtonClicked();

        void onNegativeButtonClicked();
    }

}
