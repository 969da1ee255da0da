/*
 * Base holder for numbered feedback questions. It inflates the subclass layout and finds the
 * number label by the id the subclass reports. It writes "n." into that label before handing the
 * question to the subclass's setData.
 */
package com.philips.respironics.actiwatch.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.philips.respironics.actiwatch.models.BaseFeedbackAnswer;
import com.philips.respironics.actiwatch.models.FeedbackQAndA;

public abstract class FeedbackView<FeedbackAnswer extends BaseFeedbackAnswer> extends RecyclerView.ViewHolder {

    private TextView mTvId;
    private Context mContext;

    FeedbackView(Context context, int view) {
        super(LayoutInflater.from(context).inflate(view, null));
        this.mContext = context;
        // getIndexId runs here, inside the base constructor, before any subclass field is set, so
        // it has to return a constant.
        findIndexId();
    }

    private void findIndexId() {
        mTvId = itemView.findViewById(getIndexId());
    }

    protected Context getContext() {
        return mContext;
    }

    protected View findViewById(int resId) {
        return itemView.findViewById(resId);
    }

    public void setData(int index, FeedbackQAndA feedbackQAndA, Boolean enabled) {
        // Index 3 shows as "3."; no offset is applied, so callers pass the number to display.
        mTvId.setText(String.valueOf(index) + ".");
        setData(feedbackQAndA, enabled);
    }

    protected abstract int getIndexId();

    protected abstract void setData(FeedbackQAndA s, Boolean enabled);
}
