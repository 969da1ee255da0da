package com.philips.respironics.actiwatch.database.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * The table and column names are spelled as the existing schema has them. Changing the spelling
 * maps to different tables and columns.
 */
@DatabaseTable(tableName = "AlramSheduled")
public class DBScheduledAlarms {

    /**
     * Holds the value of the scheduled alarms
     */
    @DatabaseField(columnName = "SheduledAlaram")
    private Date mScheduledAlarm;

    /**
     * Holds the reference of the QuestionConfiguration table
     */
    @DatabaseField(columnName = "QuestionConfigId")
    private String mDBQuestionConfigId;


    /**
     * Get the Questionconfig reference stored into QuestionConfig table from Alarms table
     * @return
     */
    public String getDBQuestionConfigId() {
        return mDBQuestionConfigId;
    }

    /**
     * Sets the Questionconfig table reference
     * @param dbQuestionConfigId
     */
    public void setDBQuestionConfigId(String dbQuestionConfigId) {
        this.mDBQuestionConfigId = dbQuestionConfigId;
    }

    /**
     * Returns the first character of the Questionconfig reference as a number
     * @return
     */
    public Integer getDBQuestionID() {
        // Only the first character is used, so "12" returns 1. An empty id throws
        // StringIndexOutOfBoundsException, and a non-digit first character throws
        // NumberFormatException.
        return Integer.parseInt(String.valueOf(mDBQuestionConfigId.charAt(0)));
    }

    /**
     * Gets the Alarm when the question notification to be fired.
     *
     * @return
     */
    public Date getScheduledAlarm() {
        return mScheduledAlarm;
    }

    /**
     * Sets the question notification alarm time.
     *
     * @param alarmTime
     */
    public void setScheduledAlarm(Date alarmTime) {
        this.mScheduledAlarm = alarmTime;
    }

}
