/*
 * Stores one scheduled alarm for a question config on a background thread, unless an identical one
 * is already stored. The constructor builds the DBScheduledAlarms row. doInBackground looks for an
 * existing row with the same alarm time and question config id and inserts only if none is found.
 * It logs which case occurred and exports the database. onPostExecute then calls the optional
 * listener.
 */
package com.philips.respironics.actiwatch.database;

import android.content.Context;
import android.os.AsyncTask;

import com.j256.ormlite.dao.Dao;
import com.philips.respironics.actiwatch.database.tables.DBScheduledAlarms;
import com.philips.respironics.actiwatch.interfaces.ISaveToDBCompleteListener;
import com.philips.respironics.actiwatch.utilities.CommonUtils;
import com.philips.respironics.actiwatch.utilities.DateUtils;
import com.philips.respironics.actiwatch.utilities.SampleUtils;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public class SaveScheduledAlarmInDbTask extends AsyncTask<Void, Void, Void> {

    private ISaveToDBCompleteListener mSaveToDBCompleteListener;
    private Context mContext;

    private DBScheduledAlarms mDBScheduledAlarms;

    /**
     * alarmTimestampInMilliseconds is unboxed for the Date constructor, so it must not be null.
     * The local timestamp is converted with DateUtils.convertLocalTimestampToUTC before it is
     * stored, and the duplicate check compares against that converted value.
     */
    public SaveScheduledAlarmInDbTask(Context context, Long alarmTimestampInMilliseconds,String dbQuestionId,ISaveToDBCompleteListener saveToDBCompleteListener) {
        mContext = context;
        mDBScheduledAlarms =new DBScheduledAlarms();
        mDBScheduledAlarms.setDBQuestionConfigId(dbQuestionId);
        mDBScheduledAlarms.setScheduledAlarm(DateUtils.convertLocalTimestampToUTC(new Date(alarmTimestampInMilliseconds)));
        mSaveToDBCompleteListener = saveToDBCompleteListener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            DatabaseHelper dbHelper = DatabaseHelperProvider
                    .getDatabaseHelper(mContext);
            Dao<DBScheduledAlarms, Integer> mDBScheduledAlarmsDao = dbHelper
                    .getDao(DBScheduledAlarms.class);

            // Two tasks with the same timestamp and question id produce the same converted time,
            // so the second finds the first row and only logs the avoided duplicate.
            List<DBScheduledAlarms> list = mDBScheduledAlarmsDao.queryBuilder().
                    where().eq("SheduledAlaram", mDBScheduledAlarms.getScheduledAlarm()).and().eq("QuestionConfigId", mDBScheduledAlarms.getDBQuestionConfigId()).query();
            if(list.size()==0) {
                dbHelper.getDao(DBScheduledAlarms.class).create(
                        mDBScheduledAlarms);
                SampleUtils.writeToFile(mContext,
                        "Data saved" + mDBScheduledAlarms.getDBQuestionID()+"---"+mDBScheduledAlarms.getScheduledAlarm()
                                +System.getProperty("line.separator"),
                        "htttplogs.doc");
            }
            else
            {
                SampleUtils.writeToFile(mContext,
                        "DUPLICATE entry avoided" + mDBScheduledAlarms.getDBQuestionID()+"---"+mDBScheduledAlarms.getScheduledAlarm()
                                +System.getProperty("line.separator"),
                        "htttplogs.doc");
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
        if(mSaveToDBCompleteListener != null) {
            mSaveToDBCompleteListener.onSaveToDBCompleted();
        }
    }

}
