/*
 * Saves a list of questionnaire rows on a background thread and skips any row that matches one
 * already stored. For each item it queries by QuestionId, Question and NotificationFireDate and
 * creates the row only when that query returns nothing. It exports the database once, after the
 * loop. onPostExecute then calls the optional listener on the main thread.
 */
package com.philips.respironics.actiwatch.database;

import android.content.Context;
import android.os.AsyncTask;

import com.j256.ormlite.dao.Dao;
import com.philips.respironics.actiwatch.database.tables.DBQuestionnaire;
import com.philips.respironics.actiwatch.interfaces.ISaveToDBCompleteListener;
import com.philips.respironics.actiwatch.utilities.CommonUtils;
import com.philips.respironics.actiwatch.utilities.SampleUtils;

import java.sql.SQLException;
import java.util.List;

public class SaveQuestionnairesToDBTask extends AsyncTask<Void, Void, Void> {

    private ISaveToDBCompleteListener mSaveToDBCompleteListener;
    private Context mContext;

    /**
     * Rows to save; the loop iterates this list directly, so the caller must pass a non-null list.
     */
    private List<DBQuestionnaire> mDbQuestionnaireList;

    public SaveQuestionnairesToDBTask( Context context, List<DBQuestionnaire> dbQuestionnaires, ISaveToDBCompleteListener saveToDBCompleteListener) {
        mContext = context;
        mDbQuestionnaireList = dbQuestionnaires;
        mSaveToDBCompleteListener = saveToDBCompleteListener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            DatabaseHelper dbHelper = DatabaseHelperProvider
                    .getDatabaseHelper(mContext);
            Dao<DBQuestionnaire, Integer> mDBQuestionnaireItemDbDao = dbHelper
                    .getDao(DBQuestionnaire.class);
            for (DBQuestionnaire questionnaire : mDbQuestionnaireList) {
                SampleUtils.writeToFile(mContext,
                        "SaveQuestionnairesToDBTask ValueAnswer"
                                + questionnaire.getAnswer()+"Fire Date"+questionnaire.getNotificationFireDate()
                                +System.getProperty("line.separator"),
                        "htttplogs.doc");
                // Matches on question config, question text and fire date. For example, if the
                // list holds two items with the same three values, the first is created, and the
                // second then finds it and is logged as Duplicate.
                List<DBQuestionnaire> list = mDBQuestionnaireItemDbDao.queryBuilder().
                        where().eq("QuestionId", questionnaire.getDBQuestionConfig()).and().eq("Question", questionnaire.getQuestion()).
                        and().eq("NotificationFireDate", questionnaire.getNotificationFireDate()).query();
                if(list.size()==0) {
                    dbHelper.getDao(DBQuestionnaire.class).create(
                            questionnaire);
                    SampleUtils.writeToFile(mContext,
                            "SaveQuestionnairesToDBTask ValueAnswer"
                                    + questionnaire.getAnswer()+"Fire Date"+questionnaire.getNotificationFireDate()
                                    +System.getProperty("line.separator"),
                            "htttplogs.doc");
                }
                else
                {
                    SampleUtils.writeToFile(mContext,
                            "Duplicate"+System.getProperty("line.separator"),
                            "htttplogs.doc");
                }
            }
            DBUtils.exportDB(mContext);
        }catch (SQLException e) {
            SampleUtils.writeToFile(mContext,
                    "Exception"+e.getMessage()+System.getProperty("line.separator"),
                    "htttplogs.doc");
            CommonUtils.logDebug("COULD NOT SAVE QUESTIONNAIRE TO DB : "
                    + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Called even after a failure, so the callback means the task finished, not that it
        // succeeded.
        if(mSaveToDBCompleteListener != null) {
            mSaveToDBCompleteListener.onSaveToDBCompleted();
        }
    }

}
