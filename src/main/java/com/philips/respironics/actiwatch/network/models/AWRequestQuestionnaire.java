/*
 * Records one answered question as a request body: timestamp, question text, answer, numeric
 * question ID and notification fire date. Gson ties each of these to the key in its annotation.
 */
package com.philips.respironics.actiwatch.network.models;

import com.google.gson.annotations.SerializedName;

public class AWRequestQuestionnaire {

    @SerializedName("timeStamp")
    private String mTimeStamp;

    @SerializedName("question")
    private String mQuestion;

    @SerializedName("answer")
    private String mAnswer;

    /**
     * Unlike its neighbours, this field has no m prefix and its key is capitalised. The setter
     * assigns it without this because the parameter name differs from the field only in case.
     */
    @SerializedName("QuestionID")
    private Integer QuestionID;

    @SerializedName("notificationFireDate")
    private String notificationFireDate;

    public String getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(String mTimeStamp) {
        this.mTimeStamp = mTimeStamp;
    }

    public String getQuestion() {
        return mQuestion;
    }

    public void setQuestion(String mQuestion) {
        this.mQuestion = mQuestion;
    }

    public String getAnswer() {
        return mAnswer;
    }

    public void setAnswer(String mAnswer) {
        this.mAnswer = mAnswer;
    }

    public Integer getQuestionID() {
        return QuestionID;
    }

    public void setQuestionID(Integer questionID) {
        QuestionID = questionID;
    }

    public String getNotificationFireDate() {
        return notificationFireDate;
    }

    public void setNotificationFireDate(String notificationFireDate) {
        this.notificationFireDate = notificationFireDate;
    }
}
