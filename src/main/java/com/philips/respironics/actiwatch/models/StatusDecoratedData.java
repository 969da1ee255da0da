package com.philips.respironics.actiwatch.models;

/**
 * Model to store lifescore values to be published
 */
public class StatusDecoratedData extends ObservationDecoratedData {

    private String mStatusValue;
    private String mStatusType;
    private String mStatusDays;

    /**
     * An int, used as an identifier that is passed through unchanged.
     */
    private int mIcon;

    private String mAddFeedBack;
    private int mAddFeedBackColor;
    private boolean mAddFeedBackEnabled;

    private int mFeedBackCount;
    /**
     * An int rather than a boolean. Its meaning is set by whoever reads it; this class does not
     * check the value.
     */
    private int mFeedBackCountVisible;

    /**
     * @return current mIcon
     */
    public int getIcon() {
        return mIcon;
    }

    /**
     * sets mIcon to be the value passed
     *
     * @param icon icon
     */
    public void setIcon(final int icon) {
        this.mIcon = icon;
    }

    /**
     * @return current status string value
     */
    public String getStatusValue() {
        return mStatusValue;
    }

    /**
     * sets status string value to be the value passed
     *
     * @param statusValue status string value
     */
    public void setStatusValue(final String statusValue) {
        this.mStatusValue = statusValue;
    }

    /**
     * @return current status type
     */
    public String getStatusType() {
        return mStatusType;
    }

    /**
     * sets status type to be the value passed
     *
     * @param statusType status type
     */
    public void setStatusType(final String statusType) {
        this.mStatusType = statusType;
    }

    /**
     * @return current status days
     */
    public String getStatusDays() {
        return mStatusDays;
    }

    /**
     * sets status days to be the value passed
     *
     * @param statusDays status days
     */
    public void setStatusDays(final String statusDays) {
        this.mStatusDays = statusDays;
    }

    /**
     * @return current feedback count
     */
    public int getFeedBackCount() {
        return mFeedBackCount;
    }

    /**
     * sets feedback count to be the value passed
     *
     * @param feedBackCount feedback count
     */
    public void setFeedBackCount(final int feedBackCount) {
        this.mFeedBackCount = feedBackCount;
    }

    /**
     * @return current feedback string add
     */
    public String getAddFeedBack() {
        return mAddFeedBack;
    }

    /**
     * sets current feedback string add
     *
     * @param addFeedBack feedback string add
     */
    public void setAddFeedBack(final String addFeedBack) {
        this.mAddFeedBack = addFeedBack;
    }

    /**
     * @return current color for feedback string add
     */
    public int getAddFeedBackColor() {
        return mAddFeedBackColor;
    }

    /**
     * sets color for feedback string add
     *
     * @param addFeedBackColor string color add
     */
    public void setAddFeedBackColor(final int addFeedBackColor) {
        this.mAddFeedBackColor = addFeedBackColor;
    }

    /**
     * @return addfeedback enabled
     */
    public boolean getAddFeedBackEnabled() {
        return mAddFeedBackEnabled;
    }

    /**
     * sets add feedback enabled
     *
     * @param addFeedbackEnabled addfeedback enabled
     */

    public void setAddFeedBackEnabled(final boolean addFeedbackEnabled) {
        this.mAddFeedBackEnabled = addFeedbackEnabled;
    }

    /**
     * Returns the int exactly as stored.
     */
    public int getFeedBackCountVisible() {
        return mFeedBackCountVisible;
    }

    public void setFeedBackCountVisible(int feedBackCountVisible) {
        this.mFeedBackCountVisible = feedBackCountVisible;
    }

}
