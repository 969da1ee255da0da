/*
 * Sets the needToAnswer flag and NotificationFireDate of the question-config row whose Id matches,
 * in one UPDATE run off the main thread, then notifies the listener on the main thread.
 */
package com.philips.respironics.actiwatch.database;

import android.content.Context;
import android.os.AsyncTask;

import com.j256.ormlite.stmt.UpdateBuilder;
import com.philips.respironics.actiwatch.database.tables.DBQuestionConfig;
import com.philips.respironics.actiwatch.interfaces.ISaveToDBCompleteListener;

import java.sql.SQLException;
import java.util.Date;

public class UpdateQuesConfigInDBTask extends AsyncTask<Void, Void, Void> {

    private Context mContext;
    private int mId;
    private boolean mIsNeedToAns;
    private ISaveToDBCompleteListener mSaveToDBCompleteListener;
    private Date mNotificationFireDate;
    public UpdateQuesConfigInDBTask(int id, Context context, boolean isNeedToAns, Date notificationFireDate,
                                    ISaveToDBCompleteListener listener) {
        this.mContext = context;
        this.mId=id;
        this.mIsNeedToAns = isNeedToAns;
        this.mSaveToDBCompleteListener = listener;
        this.mNotificationFireDate = notificationFireDate;
    }

    @Override
    protected Void doInBackground(Void... params) {

        DatabaseHelper mDbHelper = DatabaseHelperProvider.getDatabaseHelper(mContext);
        try {
            UpdateBuilder<DBQuestionConfig, ?> updateBuilder = mDbHelper.getDao(DBQuestionConfig.class).updateBuilder();
            // The where clause limits the update to the row with the matching Id. If no row
            // matches, nothing changes and no error is raised.
            updateBuilder.where().eq("Id", mId);
            updateBuilder.updateColumnValue("needToAnswer", mIsNeedToAns);
            updateBuilder.updateColumnValue("NotificationFireDate", mNotificationFireDate);

            updateBuilder.update();

        } catch (SQLException e) {
            // A failure is only printed. onPostExecute still calls the listener, so the listener
            // cannot tell a failed update from a successful one.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (mSaveToDBCompleteListener != null) {
            mSaveToDBCompleteListener.onSaveToDBCompleted();
        }
    }
}
