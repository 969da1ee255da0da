package com.philips.respironics.actiwatch.database.tables;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.philips.respironics.actiwatch.database.EncryptionHelper;

import java.util.Date;

/**
 * This class represents the custom Questionnaire table
 */
@DatabaseTable(tableName = "Questionnaire")
public class DBQuestionnaire extends DBObservation{
    /**
     * Stores the actual question we want to ask for ex:How was your night
     */
    @DatabaseField(columnName = "Question", dataType = DataType.BYTE_ARRAY)
    private byte[] mQuestion;

    /**
     * Stores the Patients answer
     */
    @DatabaseField(columnName = "Answer", dataType = DataType.BYTE_ARRAY)
    private byte[] mAnswer;

    /**
     * Holds the reference of the Question Configuration table
     */
    @DatabaseField(columnName = "QuestionId", dataType = DataType.BYTE_ARRAY)
    private byte[] mDBQuestionConfig;


    /**
     * Get the question or items
     *
     * @return
     */
    public String getQuestion() {
        // The column holds only encrypted bytes, so each read decrypts again.
        return EncryptionHelper.decrypt(mQuestion);
    }

    /**
     * Sets question or  items
     *
     * @param question
     */
    public void setQuestion(String question) {
        this.mQuestion = EncryptionHelper.encrypt(question);
    }

    /**
     * get patient answer
     *
     * @return
     */
    public String getAnswer() {
        return EncryptionHelper.decrypt(mAnswer);
    }

    /**
     * sets patient answer
     *
     * @param answer
     */
    public void setAnswer(String answer) {
        this.mAnswer = EncryptionHelper.encrypt(answer);
    }

    /**
     * Returns the stored bytes as they are, without decrypting them.
     */
    public byte[] getAnswerEncrypted() {
        return mAnswer;
    }

    /**
     * Get the Questionconfig table reference stored in string(Encrypted)
     * @return
     */
    public String getDBQuestionConfig() {
        // Returns the config id as decrypted text, not as an Integer. Callers parse it themselves.
        return EncryptionHelper.decrypt(mDBQuestionConfig);
    }

    /**
     * Sets the Questionconfig table reference from Integer type and stores in string(Encrypted)
     * @param dbQuestionConfig
     */
    public void setDBQuestionConfig(Integer dbQuestionConfig) {
        // A null id throws NullPointerException at toString. An id of 3 is encrypted as the text
        // "3".
        this.mDBQuestionConfig = EncryptionHelper.encrypt(dbQuestionConfig.toString());
    }


    /**
     * Get the Alarm when the question notification to be fired.
     *
     * @return
     */
    public Date getNotificationFireDate() {
        // Unlike the question and the answer, the fire date is not encrypted.
        return mNotificationFireDate;
    }

    /**
     * Sets the question notification alarm time.
     *
     * @param notificationFireDate
     */
    public void setNotificationFireDate(Date notificationFireDate) {
        this.mNotificationFireDate = notificationFireDate;
    }

    /**
     * Time at which the question notification is fired
     */
    @DatabaseField(columnName = "NotificationFireDate")
    private Date mNotificationFireDate;

}
