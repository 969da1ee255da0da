/*
 * Recycler row holding the feedback form's submit button, whose enabled look is toggled by a
 * translucent overlay.
 */
package com.philips.respironics.actiwatch.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.philips.respironics.actiwatch.R;

public class FeedbackSubmitView extends RecyclerView.ViewHolder {

    private Button mBtnSubmit;
    private RelativeLayout mRelativeLayout;

    public FeedbackSubmitView(Context context, ViewGroup parent, Boolean enabled) {
        // Inflates against parent to get layout params but does not attach, since RecyclerView
        // attaches rows itself.
        super(LayoutInflater.from(context).inflate(R.layout.view_feedback_submit, parent, false));
        mBtnSubmit = itemView.findViewById(R.id.btn_submit);
        mRelativeLayout = itemView.findViewById(R.id.layout_submit);
        setEnabled(enabled);
    }

    /**
     * Exposes the button so the owner can attach its own click handling.
     */
    public Button getSubmitButton() {
        return mBtnSubmit;
    }

    public void setEnabled(boolean enabled) {
        if (enabled) {
            // Enabling clears the overlay and enables the layout and the button itself.
            mRelativeLayout.setForeground(new ColorDrawable(0));
            mRelativeLayout.setEnabled(true);
            mBtnSubmit.setEnabled(true);
        } else {
            // The disabled state lays white_transparent over the layout and disables the button so
            // it stops accepting clicks.
            mRelativeLayout.setForeground(new ColorDrawable(itemView.getContext().getColor(R.color.white_transparent)));
            mBtnSubmit.setEnabled(false);
        }
    }
}
