/*
 * Feedback answer carrying a list of option strings, mapped by Gson to the JSON key "options"; the
 * list reference is stored and returned as is.
 */
package com.philips.respironics.actiwatch.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Feedback question answer model object class.
 */
public class FeedbackOptionAnswer extends BaseFeedbackAnswer {

    @SerializedName("options")
    private List<String> mOptionList;

    public List<String> getOptionList() {
        return this.mOptionList;
    }

    public void setOptionList(List<String> optionList) {
        this.mOptionList = optionList;
    }

}
