/*
 * Shows one feedback question with a drop-down of whole-number answers. setData, reached through
 * FeedbackView.setData with an index, clamps the question's range to 1..15 and applies the enabled
 * or disabled look. It then calls setUpSpinner, which builds an adapter whose first row is a
 * placeholder label followed by the numbers. Selections pass through an internal listener that
 * recolors the selected row before forwarding to any listener set by the owner, so adapter
 * positions are always one more than the index in the numeric list.
 */
package com.philips.respironics.actiwatch.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.models.FeedbackQAndA;
import com.philips.respironics.actiwatch.models.FeedbackRangeAnswer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FeedbackRangeView extends FeedbackView<FeedbackRangeAnswer> {

    private Spinner mSpinner;
    private RelativeLayout mRelativeLayout;
    /**
     * Listener supplied by the owner; while it is null, selections are only recolored.
     */
    private AdapterView.OnItemSelectedListener mItemSelectedListener;
    private TextView mTvQuestion;

    /**
     * Wrapper installed on the spinner. Position 0 is the placeholder row added in setUpSpinner,
     * so it gets the hint color and every number gets the normal text color. The owner's listener
     * then receives the unchanged position, still offset by one from the numeric list.
     */
    private AdapterView.OnItemSelectedListener mOnSpinnerItemSelectedListener =  new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            AWTextView awTextView = view.findViewById(R.id.tv_range_item);
            if (position == 0)
                awTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.et_feedback_hint));
            else
                awTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.feedback_text));

            if (null != mItemSelectedListener) {
                mItemSelectedListener.onItemSelected(parent, view, position, id);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            if (null != mItemSelectedListener) {
                mItemSelectedListener.onNothingSelected(parent);
            }
        }
    } ;

    public FeedbackRangeView(Context context) {
        super(context, R.layout.view_feedback_range);
        mTvQuestion = itemView.findViewById(R.id.tv_range_question);
        mSpinner = itemView.findViewById(R.id.sp_feedback);
        mRelativeLayout = itemView.findViewById(R.id.layout_range);
    }

    @Override
    protected void setData(FeedbackQAndA feedbackQAndA, Boolean enabled) {
        String question = feedbackQAndA.getQuestion();
        mTvQuestion.setText(question);
        List<String> range = new ArrayList<>();
        int minimum = feedbackQAndA.getResponseRangeMin();
        int maximum = feedbackQAndA.getResponseRangeMax();
        // Clamps to 1..15. A range of 0 to 20 yields the items "1" to "15", while 3 to 5 yields
        // "3", "4", "5". If the clamped minimum is above the maximum, the list is empty and only
        // the placeholder shows.
        if (minimum < 1)
            minimum = 1;
        if (maximum > 15)
            maximum = 15;
        for (int i = minimum; i <= maximum; i++)
            range.add(String.valueOf(i));

        if (enabled) {
            mSpinner.setClickable(true);
            mSpinner.setEnabled(true);
            // A color int of 0 is fully transparent, so the overlay disappears; the disabled
            // branch instead lays a white_transparent layer over the whole row.
            mRelativeLayout.setForeground(new ColorDrawable(0));
        } else {
            mSpinner.setEnabled(false);
            mSpinner.setClickable(false);
            mRelativeLayout.setForeground(new ColorDrawable(getContext().getColor(R.color.white_transparent)));
        }

        setUpSpinner(range, feedbackQAndA);
    }

    private void setUpSpinner(List<String> list, FeedbackQAndA feedbackQAndA) {
        List<String> range = new ArrayList<>();
        // The placeholder at index 0 shifts every number down one position in the adapter.
        range.add(0, getContext().getResources().getString(R.string.RANGE));
        range.addAll(list);
        try {
            // Reads the Spinner's private popup field to cap the drop-down height; either
            // reflection failure is only printed, and the popup keeps its default height.
            Field f = Spinner.class.getDeclaredField("mPopup");
            ListPopupWindow popup = (ListPopupWindow) f.get(mSpinner);
            popup.setHeight(getContext().getResources().getDimensionPixelSize(R.dimen.spinner_height));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        ArrayAdapter<String> rangeAdapter = new ArrayAdapter<String>(getContext(), R.layout.view_range_item, range) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // Drop-down rows reuse the closed-view layout from getView and always get the
                // normal text color, so the placeholder is not greyed inside the open list.
                View mView = super.getView(position, convertView, parent);
                AWTextView mTVLanguage = mView.findViewById(R.id.tv_range_item);
                mTVLanguage.setTextColor(ContextCompat.getColor(getContext(), R.color.feedback_text));
                return mView;
            }
        };
        mSpinner.setOnItemSelectedListener(mOnSpinnerItemSelectedListener);
        mSpinner.setAdapter(rangeAdapter);
        if (null != feedbackQAndA.getAnswer()) {
            // Adds one for the placeholder. With items 3, 4, 5 and an answer equal to "4", indexOf
            // gives 1 and adapter row 2 is selected; an answer not in the list gives -1 and
            // selects the placeholder.
            mSpinner.setSelection(list.indexOf(feedbackQAndA.getAnswer()) + 1);
        }
    }


    /**
     * Can be called before or after setData; the wrapper is re-attached and reads this field on
     * each selection.
     */
    public void setOnSpinnerItemSelectedListener(AdapterView.OnItemSelectedListener mItemSelectedListener) {
        this.mItemSelectedListener = mItemSelectedListener;
        if (null != mSpinner)
            mSpinner.setOnItemSelectedListener(mOnSpinnerItemSelectedListener);
    }

    /**
     * Runs from the FeedbackView constructor, so it returns only a constant resource id.
     */
    @Override
    protected int getIndexId() {
        return R.id.tv_range_id;
    }
}
