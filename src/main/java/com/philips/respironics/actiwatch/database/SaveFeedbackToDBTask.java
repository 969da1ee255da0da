/*
 * Writes one DBUnpromptedFeedback row on a background thread, then tells the optional listener on
 * the main thread. The database export runs after the insert; an SQLException skips the export but
 * not the listener call.
 */
package com.philips.respironics.actiwatch.database;

import android.content.Context;
import android.os.AsyncTask;

import com.philips.respironics.actiwatch.database.tables.DBUnpromptedFeedback;
import com.philips.respironics.actiwatch.interfaces.ISaveToDBCompleteListener;
import com.philips.respironics.actiwatch.utilities.CommonUtils;

import java.sql.SQLException;
import java.util.Date;

/**
 * Stores one unprompted feedback text, with its UTC creation time, for the next server upload.
 */
public class SaveFeedbackToDBTask extends AsyncTask<Void, Void, Void> {

    private Context mContext;
    private String mFeedback;
    private Date mCreatedTime;
    private ISaveToDBCompleteListener mSaveToDBCompleteListener;

    public SaveFeedbackToDBTask(Context context, String feedback, Date createdTime, ISaveToDBCompleteListener saveToDBCompleteListener) {
        mContext = context;
        mFeedback = feedback;
        mCreatedTime = createdTime;
        mSaveToDBCompleteListener = saveToDBCompleteListener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            DBUnpromptedFeedback unpromptedFeedback = new DBUnpromptedFeedback();
            // The time is stored as it was passed in; this task does no conversion of its own.
            unpromptedFeedback.setTimestamp(mCreatedTime);
            unpromptedFeedback.setFeedback(mFeedback);
            // Each run inserts a new row through the shared helper's DAO, even when the text and
            // time match an earlier entry.
            DatabaseHelperProvider.getDatabaseHelper(mContext).getDao(DBUnpromptedFeedback.class).create(unpromptedFeedback);
            // Reached only when the insert did not throw.
            DBUtils.exportDB(mContext);
        } catch (SQLException e) {
            CommonUtils.logDebug("COULD NOT SAVE FEEDBACK TO DB : " + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Runs even after a failed insert, because the exception is caught and logged in
        // doInBackground.
        if (mSaveToDBCompleteListener != null) {
            mSaveToDBCompleteListener.onSaveToDBCompleted();
        }
    }
}
