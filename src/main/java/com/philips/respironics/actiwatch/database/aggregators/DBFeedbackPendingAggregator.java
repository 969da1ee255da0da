/*
 * Counts the question configurations that still need an answer. The date is ignored, so every day
 * gets the count from the current list that DBUtils returns.
 */
package com.philips.respironics.actiwatch.database.aggregators;

import android.content.Context;

import com.philips.respironics.actiwatch.database.DBUtils;
import com.philips.respironics.actiwatch.database.IAggregatorListener;
import com.philips.respironics.actiwatch.database.models.DBAggregatedIsFeedbackPending;
import com.philips.respironics.actiwatch.database.models.DBAggregatedObservation;
import com.philips.respironics.actiwatch.database.tables.DBQuestionConfig;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public class DBFeedbackPendingAggregator extends DBAggregatorTask
{
    /**
     * This is an instance field rather than a local, so it must be reset at the start of every
     * aggregate call.
     */
    private int feedBackEnabledCount=0;
    private Context mContext;

    public DBFeedbackPendingAggregator(Context context, IAggregatorListener listener)
    {
        super(context, listener);
        mContext = context;
    }

    @Override
    protected DBAggregatedObservation aggregate(Date date) throws SQLException
    {
        DBAggregatedIsFeedbackPending dbAggregatedIsFeedbackPending = new DBAggregatedIsFeedbackPending();
        List<DBQuestionConfig> feedbackList = DBUtils.getQuestionConfigList(mContext);
        // Resetting here keeps counts from earlier days in the same run from adding up. For
        // example, 2 pending questions give 2 for every day, not 2, 4, 6.
        feedBackEnabledCount=0;
        for (DBQuestionConfig entry : feedbackList)
        {
            if (entry.getNeedToAnswer())
                feedBackEnabledCount++;
        }

        dbAggregatedIsFeedbackPending.setFeedBackCount(feedBackEnabledCount);
        return dbAggregatedIsFeedbackPending;
    }
}
