/*
 * Presents the personal-data consent screen, made up of a description followed by a tappable
 * privacy-notice link, a checkbox and an agree button. The hosting activity must implement
 * IChangeFragmentListener, which onAttach checks, because both the link and the agree button
 * report to it. The checkbox decides whether the agree button is enabled and draws an overlay
 * colour over the button while it is disabled. Agreeing stores the privacy-notice flag through
 * AppPreferenceManager and then notifies the activity.
 */
package com.philips.respironics.actiwatch.fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.interfaces.IChangeFragmentListener;
import com.philips.respironics.actiwatch.utilities.AppPreferenceManager;

public class AboutYourPersonalDataFragment extends Fragment implements View.OnClickListener {
    /**
     * Separates the description from the link text so that the two spans stay apart.
     */
    private static final String SPACE = " ";
    private Button mBtnAgree;
    private TextView mAboutYourPersonalDataContent;
    private CheckBox mCheckbox;
    private ProgressBar mProgressBar;
    /**
     * Created in onCreateView, so onClick relies on the view having been built first.
     */
    AppPreferenceManager mAppPreferenceManager;
    private IChangeFragmentListener mCallback;

    public static AboutYourPersonalDataFragment getInstance() {
        return new AboutYourPersonalDataFragment();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Fails at attach time with a clearer message when the host activity does not implement
        // the listener interface.
        try {
            mCallback = (IChangeFragmentListener) activity;

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement IChangeFragmentListener");
        }
    }

    public AboutYourPersonalDataFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_eula_about_personaldata, container, false);
        mBtnAgree = view.findViewById(R.id.btn_agree);
        mBtnAgree.setOnClickListener(this);
        mAboutYourPersonalDataContent = view.findViewById(R.id.text_about_personal_data);
        // The trailing space means the message length marks where the link starts; for example, a
        // 20-character description plus the space gives the link span from index 21 to 21 + link
        // length.
        String aboutMessage = getString(R.string.PERSONAL_DATA_MSG_DESC) + SPACE;
        String link = getString(R.string.PRIVACY_NOTICE_LINK);
        Spannable spanString = new SpannableStringBuilder(aboutMessage + link);

        //Color the description and make the privacy notice a link
        spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.about_personal_text)), 0, aboutMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The span set here is the ClickableSpan field named link, which is separate from the
        // local string of the same name.
        spanString.setSpan(this.link, aboutMessage.length(), aboutMessage.length() + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mAboutYourPersonalDataContent.setText(spanString);
        // LinkMovementMethod is what lets the ClickableSpan receive taps inside the TextView.
        mAboutYourPersonalDataContent.setMovementMethod(LinkMovementMethod.getInstance());

        mCheckbox = view.findViewById(R.id.chcbox);
        mCheckbox.setOnClickListener(this);

        mProgressBar = view.findViewById(R.id.progress);
        // Tints the indeterminate spinner with the progress colour using MULTIPLY blending.
        mProgressBar.getIndeterminateDrawable().setColorFilter(getContext().getColor(R.color.progress), PorterDuff.Mode.MULTIPLY);
        mAppPreferenceManager = new AppPreferenceManager(getContext());
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_agree:
                // Saves the agreement before the activity is notified.
                mAppPreferenceManager.setPrivacyNoticeShown(true);
                mCallback.onPrivacyNoticeAgreed();
                break;

            case R.id.chcbox:
                // After each tap the button follows the checkbox: checked enables it and removes
                // the overlay, and unchecked disables it and covers it with the overlay colour.
                if (mCheckbox.isChecked()) {
                    mBtnAgree.setEnabled(true);
                    mBtnAgree.setForeground(null);
                } else {
                    mBtnAgree.setEnabled(false);
                    ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.overlay_color));
                    mBtnAgree.setForeground(colorDrawable);
                }
                break;
        }
    }

    /**
     * The field initializer runs during construction, before onCreateView, so the span already
     * exists when it is attached to the text.
     */
    ClickableSpan link = new ClickableSpan() {
        @Override
        public void onClick(View textView) {
            mCallback.onPrivacyNoticeLinkClicked();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true);
            ds.setColor(ContextCompat.getColor(getContext(), R.color.eula_text));
        }
    };
}
