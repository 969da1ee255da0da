/*
 * Replaces the stored feedback-question setup with a new list from the server response, on a
 * background thread. doInBackground empties the question config, scheduled alarm and questionnaire
 * tables and clears existing feedback notifications. It then inserts one DBQuestionConfig row per
 * response item and exports the database. onPostExecute then runs on the main thread: it schedules
 * feedback notifications from the same response list, calls the optional listener and posts a
 * SaveQuestionConfigEvent on the event bus, so callers can react through either the listener or
 * the bus.
 */
package com.philips.respironics.actiwatch.database;

import android.content.Context;
import android.os.AsyncTask;

import com.j256.ormlite.dao.Dao;
import com.philips.respironics.actiwatch.database.tables.DBQuestionConfig;
import com.philips.respironics.actiwatch.database.tables.DBQuestionnaire;
import com.philips.respironics.actiwatch.database.tables.DBScheduledAlarms;
import com.philips.respironics.actiwatch.interfaces.ISaveToDBCompleteListener;
import com.philips.respironics.actiwatch.network.models.AWResponseQuestions;
import com.philips.respironics.actiwatch.utilities.CommonUtils;
import com.philips.respironics.actiwatch.utilities.EventBusProvider;
import com.philips.respironics.actiwatch.utilities.NotificationHelper;
import com.philips.respironics.actiwatch.utilities.SampleUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SaveQuestionConfigToDBTask extends AsyncTask<Void, Void, Void>{

    /**
     * Optional; when it is null, onPostExecute skips the callback.
     */
    private ISaveToDBCompleteListener mSaveToDBCompleteListener;

    /**
     * Response list from the caller; doInBackground reads it to build rows and onPostExecute reads
     * it again to schedule notifications.
     */
    private List<AWResponseQuestions> mResponseQuestions;
    private Context mContext;

    public SaveQuestionConfigToDBTask(Context context, List<AWResponseQuestions> awResponseQuestions, ISaveToDBCompleteListener saveToDBCompleteListener){
        mContext = context;
        mResponseQuestions = awResponseQuestions;
        mSaveToDBCompleteListener = saveToDBCompleteListener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // With no list nothing is cleared or written, but onPostExecute still runs, so the
        // listener and the event still fire.
        if (mResponseQuestions == null){
            return null;
        }
        try{
            DatabaseHelper dbHelper = DatabaseHelperProvider.getDatabaseHelper(mContext);
            // The tables are emptied first so the new set replaces the old one instead of adding
            // to it; questionnaire rows and scheduled alarms are dropped along with the configs.
            resetFeedBackInformation(dbHelper);
            // Shown feedback notifications, scheduled ones and their stored ids are all cleared
            // here, so the scheduling in onPostExecute starts from nothing.
            NotificationHelper notificationHelper = new NotificationHelper();
            notificationHelper.clearFeedbackNotifications(mContext);
            notificationHelper.clearScheduledFeedbackNotifications(mContext);
            notificationHelper.clearFeedbackNotificationIds(mContext);
            List<DBQuestionConfig> mQuestionConfigList = new ArrayList<>();

            // Each response item maps field for field to a new row, and every row starts with
            // needToAnswer false; for example, three items give three rows.
            for (int iQA = 0; iQA < mResponseQuestions.size(); iQA++) {
                AWResponseQuestions question = mResponseQuestions.get(iQA);

                DBQuestionConfig mQuestionConfig = new DBQuestionConfig();
                mQuestionConfig.setQuestion(question.getQuestion());
                mQuestionConfig.setMonitorConfigurationId(question.getMonitorConfigurationId());
                mQuestionConfig.setRecurrenceStartDate(question.getRecurrenceStartDate());
                mQuestionConfig.setRecurrenceEndDate(question.getRecurrenceEndDate());
                mQuestionConfig.setRecurrencePattern(question.getRecurrencePattern());
                mQuestionConfig.setResponseValue1(question.getResponseValue1());
                mQuestionConfig.setResponseValue2(question.getResponseValue2());
                mQuestionConfig.setRecurrenceTime1(question.getRecurrenceTime1());
                mQuestionConfig.setRecurrenceTime2(question.getRecurrenceTime2());
                mQuestionConfig.setRecurrenceTime3(question.getRecurrenceTime3());
                mQuestionConfig.setRecurrenceWeekdays(question.getRecurrenceWeekdays());
                mQuestionConfig.setResponseType(question.getResponseType());
                mQuestionConfig.setResponseRangeMin(question.getResponseRangeMin());
                mQuestionConfig.setResponseRangeMax(question.getResponseRangeMax());
                mQuestionConfig.setNeedToAnswer(false);
                mQuestionConfigList.add(mQuestionConfig);
            }
            // Rows are inserted only after the whole list is built, with one create call per row.
            Dao<DBQuestionConfig, Integer> mQuestionConfigDbDao = dbHelper.getDao(DBQuestionConfig.class);
            for (DBQuestionConfig question : mQuestionConfigList) {
                mQuestionConfigDbDao.create(question);
            }
            DBUtils.exportDB(mContext);
        }catch (SQLException e) {
            CommonUtils.logDebug("COULD NOT SAVE QUESTION CONFIG TO DB : " + e.getMessage());
            e.printStackTrace();
            SampleUtils.writeToFile(mContext, "exception"+e.getMessage()+System.getProperty("line.separator"),"htttplogs.doc");
        }
        return null;
    }
    private void resetFeedBackInformation(DatabaseHelper dbHelper) throws SQLException {
        dbHelper.clearTable(DBQuestionConfig.class);
        dbHelper.clearTable(DBScheduledAlarms.class);
        dbHelper.clearTable(DBQuestionnaire.class);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        NotificationHelper notificationHelper = new NotificationHelper();
        SampleUtils.writeToFile(mContext, "________________________SaveQuestionConfigToDBTask___________________"+System.getProperty("line.separator"),"htttplogs.doc");
        notificationHelper.scheduleFeedbackNotifications(mContext, mResponseQuestions);
        if(mSaveToDBCompleteListener != null) {
            mSaveToDBCompleteListener.onSaveToDBCompleted();
        }

        EventBusProvider.getBus().post(new SaveQuestionConfigEvent());
    }

    /**
     * Event with no data, posted at the end of every run of this task whether or not the save
     * succeeded.
     */
    public class SaveQuestionConfigEvent{
        SaveQuestionConfigEvent() {}
    }
}
