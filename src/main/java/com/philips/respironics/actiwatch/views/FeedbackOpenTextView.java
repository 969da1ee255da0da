/*
 * Row holder that shows a free-text question and its stored answer, and dims the row when answers
 * cannot be edited. The holder keeps no answer of its own; text typed into the EditText is seen
 * only by whatever watcher is attached to it through getEditText.
 */
package com.philips.respironics.actiwatch.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.models.FeedbackOpenTextAnswer;
import com.philips.respironics.actiwatch.models.FeedbackQAndA;

/**
 * Row holder for a feedback question answered with free text. The adapter keeps its text watcher
 * here so it can swap it when the holder is bound again.
 */
public class FeedbackOpenTextView extends FeedbackView<FeedbackOpenTextAnswer> {

    private TextView mTvQuestion;
    private EditText mEtAnswer;
    private RelativeLayout mRelativeLayout;
    /**
     * The watcher the adapter attached to mEtAnswer. This class never attaches or removes it
     * itself.
     */
    private TextWatcher mTextWatcher;

    public FeedbackOpenTextView(Context context) {
        super(context, R.layout.view_feedback_open_text);
        mTvQuestion = itemView.findViewById(R.id.tv_open_text_question);
        mEtAnswer = itemView.findViewById(R.id.et_feedback_answer);
        mRelativeLayout = itemView.findViewById(R.id.layout_open_text);
    }

    @Override
    protected void setData(FeedbackQAndA feedbackQAndA, Boolean enabled) {
        mTvQuestion.setText(feedbackQAndA.getQuestion());
        // A reused holder must not show another question's text; an empty text counts as no answer.
        mEtAnswer.setText(feedbackQAndA.getAnswer() != null ? feedbackQAndA.getAnswer() : "");
        // Disabling the EditText is what blocks typing; the overlay below only dims the row.
        mEtAnswer.setEnabled(enabled);
        if (enabled) {
            // A fully transparent foreground clears the overlay left from an earlier disabled
            // bind. Without it, a reused holder would stay dimmed.
            mRelativeLayout.setForeground(new ColorDrawable(0));
        } else {
            // Context.getColor and View.setForeground both need API level 23 or later.
            mRelativeLayout.setForeground(new ColorDrawable(getContext().getColor(R.color.white_transparent)));
        }
    }

    public EditText getEditText() {
        return mEtAnswer;
    }

    public TextWatcher getTextWatcher() {
        return mTextWatcher;
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        mTextWatcher = textWatcher;
    }

    @Override
    protected int getIndexId() {
        return R.id.tv_open_text_id;
    }
}
