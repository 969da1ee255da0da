/*
 * Builds a fresh list of every data-type processor around the shared DatabaseHelper, then hands
 * the list and the synchronized log to SHNLogToDBObservationProcessorConverter, which does the
 * writing. After the converter returns, the database is exported and, on the main thread, the
 * optional listener is told the save has finished. A null log skips everything except the listener
 * call. Supporting a new log data type means adding its processor to this list.
 */
package com.philips.respironics.actiwatch.database;

import android.content.Context;
import android.os.AsyncTask;

import com.philips.pins.shinelib.datatypes.SHNLog;
import com.philips.respironics.actiwatch.database.processors.DBActiveMinutesSHNLogItemProcessor;
import com.philips.respironics.actiwatch.database.processors.DBActivityCountPerMinuteSHNLogItemProcessor;
import com.philips.respironics.actiwatch.database.processors.DBActivityDayTotalsMoonshineSHNLogItemProcessor;
import com.philips.respironics.actiwatch.database.processors.DBActivityEnergyExpenditureSHNLogItemProcessor;
import com.philips.respironics.actiwatch.database.processors.DBActivitySessionSHNLogItemProcessor;
import com.philips.respironics.actiwatch.database.processors.DBActivityTypeSHNLogItemProcessor;
import com.philips.respironics.actiwatch.database.processors.DBBatteryStateSHNLogItemProcessor;
import com.philips.respironics.actiwatch.database.processors.DBCM3AccelerometerDataMoonshineSHNLogItemProcessor;
import com.philips.respironics.actiwatch.database.processors.DBCM3HeartRateMoonshineSHNLogItemProcessor;
import com.philips.respironics.actiwatch.database.processors.DBCM3RestingHeartRateDataSHNLogItemProcessor;
import com.philips.respironics.actiwatch.database.processors.DBCardioFitnessIndexSHNLogItemProcessor;
import com.philips.respironics.actiwatch.database.processors.DBChangeTimeMoonshineSHNLogItemProcessor;
import com.philips.respironics.actiwatch.database.processors.DBDailyCumulativeTotalEnergyExpenditureSHNLogItemProcessor;
import com.philips.respironics.actiwatch.database.processors.DBDayTotalsSHNLogItemProcessor;
import com.philips.respironics.actiwatch.database.processors.DBEnergyExpenditureSHNLogItemProcessor;
import com.philips.respironics.actiwatch.database.processors.DBEnergyIntakeMoonshineSHNLogItemProcessor;
import com.philips.respironics.actiwatch.database.processors.DBEventMoonshineSHNLogItemProcessor;
import com.philips.respironics.actiwatch.database.processors.DBHeartBeatsMoonshineSHNLogItemProcessor;
import com.philips.respironics.actiwatch.database.processors.DBHeartRateSHNLogItemProcessor;
import com.philips.respironics.actiwatch.database.processors.DBRecoveryHeartRateSHNLogItemProcessor;
import com.philips.respironics.actiwatch.database.processors.DBResetSourceMoonshineSHNLogItemProcessor;
import com.philips.respironics.actiwatch.database.processors.DBRespirationRateSHNLogItemProcessor;
import com.philips.respironics.actiwatch.database.processors.DBRestingHeartRateSHNLogItemProcessor;
import com.philips.respironics.actiwatch.database.processors.DBSleepBlobSHNLogItemProcessor;
import com.philips.respironics.actiwatch.database.processors.DBSleepSHNLogItemProcessor;
import com.philips.respironics.actiwatch.database.processors.DBStepsSHNLogItemProcessor;
import com.philips.respironics.actiwatch.database.processors.DBUVLightSHNLogItemProcessor;
import com.philips.respironics.actiwatch.database.processors.DBVisibleLightSHNLogItemProcessor;
import com.philips.respironics.actiwatch.database.processors.DBVo2MaxSHNLogItemProcessor;
import com.philips.respironics.actiwatch.database.processors.SHNLogItemProcessor;
import com.philips.respironics.actiwatch.database.processors.SHNLogToDBObservationProcessorConverter;
import com.philips.respironics.actiwatch.interfaces.ISaveToDBCompleteListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores a log synchronized from the watch: every item goes to the processor of each data type it
 * carries, and each processor writes its rows in one transaction.
 */
public class SaveLogsToDBTask extends AsyncTask<Void, Void, Void> {

    /**
     * Used to get the application-wide DatabaseHelper and to export the database after the save.
     */
    private Context mContext;
    /**
     * The log to store; it may be null, and the task then only notifies the listener.
     */
    private SHNLog mShnLog;
    /**
     * Optional; when null, onPostExecute does nothing.
     */
    private ISaveToDBCompleteListener mSaveToDBCompleteListener;

    public SaveLogsToDBTask(Context context, SHNLog shnLog, ISaveToDBCompleteListener saveToDBCompleteListener) {
        mContext = context;
        mShnLog = shnLog;
        mSaveToDBCompleteListener = saveToDBCompleteListener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // The early return also skips the export, but onPostExecute still runs and calls the
        // listener.
        if (mShnLog == null) {
            return null;
        }
        // A single helper instance is passed to every processor, the same one the other save tasks
        // get from the provider.
        DatabaseHelper dbHelper = DatabaseHelperProvider.getDatabaseHelper(mContext);
        // The processors are built anew for each log, so none of them carries state from an
        // earlier sync.
        List<SHNLogItemProcessor> processors = new ArrayList<>();
        // Listed in alphabetical order of class name; the converter receives them in this order.
        processors.add(new DBActiveMinutesSHNLogItemProcessor(dbHelper));
        processors.add(new DBActivityCountPerMinuteSHNLogItemProcessor(dbHelper));
        processors.add(new DBActivityDayTotalsMoonshineSHNLogItemProcessor(dbHelper));
        processors.add(new DBActivityEnergyExpenditureSHNLogItemProcessor(dbHelper));
        processors.add(new DBActivitySessionSHNLogItemProcessor(dbHelper));
        processors.add(new DBActivityTypeSHNLogItemProcessor(dbHelper));
        processors.add(new DBBatteryStateSHNLogItemProcessor(dbHelper));
        processors.add(new DBCM3AccelerometerDataMoonshineSHNLogItemProcessor(dbHelper));
        processors.add(new DBCM3HeartRateMoonshineSHNLogItemProcessor(dbHelper));
        processors.add(new DBCM3RestingHeartRateDataSHNLogItemProcessor(dbHelper));
        processors.add(new DBCardioFitnessIndexSHNLogItemProcessor(dbHelper));
        processors.add(new DBChangeTimeMoonshineSHNLogItemProcessor(dbHelper));
        processors.add(new DBDailyCumulativeTotalEnergyExpenditureSHNLogItemProcessor(dbHelper));
        processors.add(new DBDayTotalsSHNLogItemProcessor(dbHelper));
        processors.add(new DBEnergyExpenditureSHNLogItemProcessor(dbHelper));
        processors.add(new DBEnergyIntakeMoonshineSHNLogItemProcessor(dbHelper));
        processors.add(new DBEventMoonshineSHNLogItemProcessor(dbHelper));
        processors.add(new DBHeartBeatsMoonshineSHNLogItemProcessor(dbHelper));
        processors.add(new DBHeartRateSHNLogItemProcessor(dbHelper));
        processors.add(new DBRecoveryHeartRateSHNLogItemProcessor(dbHelper));
        processors.add(new DBResetSourceMoonshineSHNLogItemProcessor(dbHelper));
        processors.add(new DBRespirationRateSHNLogItemProcessor(dbHelper));
        processors.add(new DBRestingHeartRateSHNLogItemProcessor(dbHelper));
        processors.add(new DBSleepBlobSHNLogItemProcessor(dbHelper));
        processors.add(new DBSleepSHNLogItemProcessor(dbHelper));
        processors.add(new DBStepsSHNLogItemProcessor(dbHelper));
        processors.add(new DBUVLightSHNLogItemProcessor(dbHelper));
        processors.add(new DBVisibleLightSHNLogItemProcessor(dbHelper));
        processors.add(new DBVo2MaxSHNLogItemProcessor(dbHelper));

        // The export below starts only after this call returns, so it runs after every processor
        // has had the log.
        new SHNLogToDBObservationProcessorConverter(processors).saveSHNLogToDatabase(mShnLog);
        // Runs for every non-null log, after the converter has returned.
        DBUtils.exportDB(mContext);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (mSaveToDBCompleteListener != null) {
            // Runs on the main thread after doInBackground, including after the early return for a
            // null log.
            mSaveToDBCompleteListener.onSaveToDBCompleted();
        }
    }
}
