/*
 * Runs in the background after TDR data has been posted and sets IsSynced to true on local rows,
 * so the aggregator's IsSynced = false queries do not pick them up again. If a West data cut-off
 * was given to the constructor, all unsynced DBWestData rows up to it are flagged first. Then,
 * inside one transaction, unsynced rows of the passed day are flagged in every table listed by
 * TdrPostBodyObservation. SQL failures are written to the log file and printed rather than thrown,
 * and the database export runs afterwards in every case.
 */
package com.philips.respironics.actiwatch.network;

import android.content.Context;
import android.os.AsyncTask;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.philips.respironics.actiwatch.database.DBUtils;
import com.philips.respironics.actiwatch.database.DatabaseHelper;
import com.philips.respironics.actiwatch.database.DatabaseHelperProvider;
import com.philips.respironics.actiwatch.database.tables.DBWestData;
import com.philips.respironics.actiwatch.utilities.DateUtils;
import com.philips.respironics.actiwatch.utilities.SampleUtils;

import java.sql.SQLException;
import java.util.Date;
import java.util.concurrent.Callable;

public class AWMarkTdrPostedDataSynced extends AsyncTask<Date, Void, Void> {
    private Context mContext;
    /**
     * Optional cut-off for West data. When it is null, the West data step is skipped and only the
     * observation tables are updated.
     */
    private Date mWestDataSyncTimeStamp;

    public AWMarkTdrPostedDataSynced(final Context context, Date westDataSyncTimeStamp) {
        mContext = context;
        mWestDataSyncTimeStamp = westDataSyncTimeStamp;
    }

    @Override
    protected Void doInBackground(Date... syncedUpToTimeStamps) {
        if (mWestDataSyncTimeStamp != null) markWestDataAsSynced(mWestDataSyncTimeStamp);
        markSentDataAsSynced(syncedUpToTimeStamps[0]);
        return null;
    }

    private void markWestDataAsSynced(Date dateTime) {
        try {
            SampleUtils.writeToFile(mContext, "MARK WEST DATA AS Started date" + dateTime + System.getProperty("line.separator"), "htttplogs.doc");
            Dao<DBWestData, Integer> dbQuestionnaireIntegerDao = DatabaseHelperProvider.getDatabaseHelper(mContext)
                    .getDao(DBWestData.class);
            UpdateBuilder<DBWestData, Integer> updateBuilder = dbQuestionnaireIntegerDao.updateBuilder();
            // Only rows that are still unsynced change. Because le is inclusive, a row stamped
            // exactly at dateTime is also flagged.
            updateBuilder.where().eq("IsSynced", false).and().le("TimeStamp", dateTime);
            updateBuilder.updateColumnValue("IsSynced", true);
            updateBuilder.update();
            SampleUtils.writeToFile(mContext, "MARK WEST DATA AS SYNCED COMPLETE" + System.getProperty("line.separator"), "htttplogs.doc");
        } catch (SQLException e) {
            SampleUtils.writeToFile(mContext, "MARK WEST DATA CATCH ERROR " + System.getProperty("line.separator"), "htttplogs.doc");
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }

    private void markSentDataAsSynced(final Date timeStamp) {
        final DatabaseHelper dbHelper = DatabaseHelperProvider.getDatabaseHelper(mContext);
        // The range runs from this day start to the start of the next day. SQL BETWEEN includes
        // both ends, so a row stamped exactly at the next day's start is also flagged.
        final Date queryTimestamp = DateUtils.toStartOfDatExcludingExactMidnightMinute(timeStamp);
        try {
            // All observation tables are updated in a single transaction. A SQLException in any
            // table rolls back the updates already made to earlier tables in the loop, and no rows
            // are flagged.
            TransactionManager.callInTransaction(dbHelper.getConnectionSource(),
                    new Callable<Object>() {
                        public Object call() throws Exception {
                            for (TdrPostBodyObservation observation : TdrPostBodyObservation.values()) {
                                UpdateBuilder updateBuilder
                                        = dbHelper.getDao(observation.getDBClass()).updateBuilder();
                                updateBuilder.where().between("TimeStamp", DateUtils.toStartOfDatExcludingExactMidnightMinute(queryTimestamp), DateUtils.toStartOfNextDay(queryTimestamp)).and().eq("IsSynced", false);
                                updateBuilder.updateColumnValue("IsSynced", true);
                                updateBuilder.update();
                            }

                            return null;
                        }
                    });
            SampleUtils.writeToFile(mContext, "MARK OTHER PATRAMETER COMPLETE" + System.getProperty("line.separator"), "htttplogs.doc");
        } catch (SQLException e1) {
            SampleUtils.writeToFile(mContext, "MARK OTHER PATRAMETER CATCH ERROR " + System.getProperty("line.separator"), "htttplogs.doc");

            e1.printStackTrace();
        }
        // Runs after both success and failure, because the catch block does not return.
        DBUtils.exportDB(mContext);
    }
}
