/*
 * Row holder for a question with exactly two answers. setData labels the radio buttons with the
 * question's two response values, checks the one whose text equals the stored answer, and dims and
 * disables the row when editing is off. The adapter reads the user's choice through getRadioGroup.
 */
package com.philips.respironics.actiwatch.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.models.FeedbackOptionAnswer;
import com.philips.respironics.actiwatch.models.FeedbackQAndA;

/**
 * Row holder for an either-or feedback question: two radio buttons labelled with the question's
 * two response values.
 */
public class FeedbackOptionView extends FeedbackView<FeedbackOptionAnswer> {

    private TextView mTvQuestion;
    private RadioGroup mRadioGroup;
    private RadioButton mRbOption1;
    private RadioButton mRbOption2;
    private RelativeLayout mRelativeLayout;

    public FeedbackOptionView(Context context) {
        super(context, R.layout.view_feedback_option);
        mTvQuestion = itemView.findViewById(R.id.tv_option_question);
        mRadioGroup = itemView.findViewById(R.id.rg_feedback);
        mRbOption1 = itemView.findViewById(R.id.rb_option1);
        mRbOption2 = itemView.findViewById(R.id.rb_option2);
        mRelativeLayout = itemView.findViewById(R.id.layout_option);
    }

    @Override
    protected void setData(FeedbackQAndA feedbackQAndA, Boolean enabled) {
        mTvQuestion.setText(feedbackQAndA.getQuestion());
        mRbOption1.setText(feedbackQAndA.getResponseValue1());
        mRbOption2.setText(feedbackQAndA.getResponseValue2());

        // A reused holder must not keep another question's choice.
        mRadioGroup.clearCheck();
        String answer = feedbackQAndA.getAnswer();
        if (answer != null) {
            // Matching uses exact string equality. An answer equal to neither value, such as one
            // saved in a different case, leaves both buttons unchecked. If the two values are
            // equal, the first button wins.
            if (answer.equals(feedbackQAndA.getResponseValue1())) {
                // Checking a button, like clearCheck above, fires the group's
                // OnCheckedChangeListener. A listener attached before binding therefore sees this
                // restore as a change.
                mRbOption1.setChecked(true);
            } else if (answer.equals(feedbackQAndA.getResponseValue2())) {
                mRbOption2.setChecked(true);
            }
        }

        // Only the buttons are disabled; the group itself stays enabled.
        mRbOption1.setEnabled(enabled);
        mRbOption2.setEnabled(enabled);
        if (enabled) {
            // A transparent foreground clears the dimming left from an earlier disabled bind.
            mRelativeLayout.setForeground(new ColorDrawable(0));
        } else {
            mRelativeLayout.setForeground(new ColorDrawable(getContext().getColor(R.color.white_transparent)));
        }
    }

    public RadioGroup getRadioGroup() {
        return mRadioGroup;
    }

    @Override
    protected int getIndexId() {
        return R.id.tv_option_id;
    }
}
