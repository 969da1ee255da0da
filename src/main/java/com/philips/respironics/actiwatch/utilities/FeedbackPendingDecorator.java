/*
 * Builds the feedback status tile from the pending-feedback count. A count above zero shows the
 * count, enables add-feedback and uses the status_value color. Zero or less hides the count,
 * disables the action and prefixes the DEFAULT_FEEDBACK text.
 */
package com.philips.respironics.actiwatch.utilities;

import android.content.Context;
import android.view.View;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.database.models.DBAggregatedIsFeedbackPending;
import com.philips.respironics.actiwatch.models.StatusDecoratedData;

public class FeedbackPendingDecorator extends ObservationDecorator <DBAggregatedIsFeedbackPending,StatusDecoratedData>
{
    /**
     * A static field shared across the process, holding the count from the most recent
     * present-data call. The absent-data path leaves it unchanged.
     */
    public static int feedBackCount;

    FeedbackPendingDecorator(Context context)
    {
        super(context);
    }

    @Override
    public StatusDecoratedData decorateWhenDataPresent(DBAggregatedIsFeedbackPending feedback)
    {
        StatusDecoratedData statusDecoratedData = new StatusDecoratedData();
        feedBackCount = feedback.getFeedBackCount();
        // Only strictly positive counts take this branch; a count of 0 or a negative one falls to
        // the default display.
        if (feedback.getFeedBackCount() > 0)
        {
            statusDecoratedData.setFeedBackCount(feedback.getFeedBackCount());
            statusDecoratedData.setAddFeedBackColor(getContext().getColor(R.color.status_value));
            statusDecoratedData.setFeedBackCountVisible(View.VISIBLE);
            statusDecoratedData.setAddFeedBackEnabled(true);
            statusDecoratedData.setStatusType(getString(R.string.FEEDBACK_PENDING));
            statusDecoratedData.setIcon(R.drawable.ic_notificationbell);
        }
        else
        {
            statusDecoratedData.setIcon(R.drawable.ic_notificationbell);
            statusDecoratedData.setStatusType(getString(R.string.DEFAULT_FEEDBACK)+" "+getString(R.string.FEEDBACK_PENDING));
            statusDecoratedData.setAddFeedBackColor(getContext().getColor(R.color.status_text));
            // INVISIBLE hides the count while keeping its layout space.
            statusDecoratedData.setFeedBackCountVisible(View.INVISIBLE);
            statusDecoratedData.setAddFeedBackEnabled(false);
        }
        statusDecoratedData.setAddFeedBack(getString(R.string.ADD_FEEDBACK));
        return statusDecoratedData;
    }

    @Override
    public StatusDecoratedData decorateWhenDataAbsent()
    {
        StatusDecoratedData statusDecoratedData = new StatusDecoratedData();
        statusDecoratedData.setIcon(R.drawable.ic_notificationbell);
        statusDecoratedData.setStatusType(getString(R.string.DEFAULT_FEEDBACK)+" "+getString(R.string.FEEDBACK_PENDING));
        statusDecoratedData.setAddFeedBackColor(getContext().getColor(R.color.status_text));
        statusDecoratedData.setFeedBackCountVisible(View.INVISIBLE);
        statusDecoratedData.setAddFeedBackEnabled(false);
        statusDecoratedData.setAddFeedBack(getString(R.string.ADD_FEEDBACK));
        return statusDecoratedData;
    }
}
