/*
 * Feedback answer carrying a list of range strings, mapped by Gson to the JSON key "range"; the
 * getter returns the same list that was set.
 */
package com.philips.respironics.actiwatch.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Feedback question answer model object class.
 */
public class FeedbackRangeAnswer extends BaseFeedbackAnswer {

    @SerializedName("range")
    private List<String> mRangeList;

    public List<String> getRangeList() {
        return this.mRangeList;
    }

    public void setRangeList(List<String> rangeList) {
        this.mRangeList = rangeList;
    }

}
