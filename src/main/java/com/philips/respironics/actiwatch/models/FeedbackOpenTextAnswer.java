/*
 * Feedback answer carrying free text, which Gson reads and writes under the JSON key "inputtext"
 * rather than the field name.
 */
package com.philips.respironics.actiwatch.models;

import com.google.gson.annotations.SerializedName;

/**
 * Model data to handle feedback question answer.
 */
public class FeedbackOpenTextAnswer extends BaseFeedbackAnswer {

    @SerializedName("inputtext")
    private String mOpenText;

    public String getOpenText() {
        return this.mOpenText;
    }

    public void setOpenText(String openTextResponse) {
        this.mOpenText = openTextResponse;
    }

}
