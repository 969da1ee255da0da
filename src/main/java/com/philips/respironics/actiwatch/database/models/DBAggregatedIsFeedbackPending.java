package com.philips.respironics.actiwatch.database.models;

/**
 * <h1>DBAggregatedIsFeedbackPending</h1>
 *
 */
public class DBAggregatedIsFeedbackPending extends DBAggregatedObservation {

    /**
     * Represents Feedback Count of the day
     */

    private int mFeedBackCount;


    /**
     * @return feedbackCount of the day
     */
    public int getFeedBackCount() {
        // Zero until set; read it only when the present flag is true.
        return mFeedBackCount;
    }

    /**
     * @param feedbackCount Feedback Count of the day
     */
    public void setFeedBackCount(int feedbackCount) {
        this.mFeedBackCount = feedbackCount;
    }

}
