/*
 * Binds a status row in the observation list: an icon, a status label, an optional feedback count
 * and an add-feedback text. The wording, color, visibility and enabled state of that text and
 * count all come from StatusDecoratedData.
 */
package com.philips.respironics.actiwatch.views;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.models.ObservationDecoratedData;
import com.philips.respironics.actiwatch.models.StatusDecoratedData;

public class FeedbackStatusView extends ObservationView {
    private ImageView mIvStatus;
    private TextView mTvStatusType, mTvFeedCount, mTvAddFeedBack;

    public FeedbackStatusView(Context context) {
        super(context, R.layout.feedback_status_view);
        mIvStatus = (ImageView) findViewById(R.id.iv_status);
        mTvStatusType = (TextView) findViewById(R.id.status_type);
        mTvFeedCount = (TextView) findViewById(R.id.tv_notification_count);
        mTvAddFeedBack = (TextView) findViewById(R.id.status_feedback);
    }

    @Override
    public void setData(ObservationDecoratedData observationDecoratedData) {
        // Any other data type is ignored, and the row keeps whatever it showed before.
        if (observationDecoratedData instanceof StatusDecoratedData) {
            StatusDecoratedData statusDecoratedData = (StatusDecoratedData) observationDecoratedData;
            mIvStatus.setBackground(ContextCompat.getDrawable(getContext(), statusDecoratedData.getIcon()));
            mTvStatusType.setText(statusDecoratedData.getStatusType());
            // A count of zero or less leaves the previous count text in place; whether the count
            // appears at all is decided by getFeedBackCountVisible below.
            if(statusDecoratedData.getFeedBackCount() > 0) {
                mTvFeedCount.setText(String.valueOf(statusDecoratedData.getFeedBackCount()));
            }
            mTvAddFeedBack.setText(statusDecoratedData.getAddFeedBack());
            mTvAddFeedBack.setTextColor(statusDecoratedData.getAddFeedBackColor());
            // Takes a View visibility constant straight from the data object.
            mTvFeedCount.setVisibility(statusDecoratedData.getFeedBackCountVisible());
            mTvAddFeedBack.setEnabled(statusDecoratedData.getAddFeedBackEnabled());
        }
    }
}
