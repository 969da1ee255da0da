/*
 * Starts log synchronization on the paired watch from the last stored sync token and handles the
 * capability's callbacks. startSynchronization takes the device from the AWManager singleton,
 * registers the single listener and then starts the sync, so every callback lands in
 * mLogSynchronizationListener. Intermediate logs are only stored through SaveLogsToDBTask. The
 * final log is stored too, and once that save completes a SyncResult is posted and per-day data is
 * pushed to the server. Success also records the last sync time and restarts the reminder
 * notifications; failure posts the result and disconnects the watch.
 */
package com.philips.respironics.actiwatch.awshinelib;

import android.content.Context;

import com.philips.pins.shinelib.SHNCapabilityType;
import com.philips.pins.shinelib.SHNDevice;
import com.philips.pins.shinelib.SHNResult;
import com.philips.pins.shinelib.capabilities.SHNCapabilityLogSynchronization;
import com.philips.pins.shinelib.datatypes.SHNLog;
import com.philips.respironics.actiwatch.database.DBUtils;
import com.philips.respironics.actiwatch.database.SaveLogsToDBTask;
import com.philips.respironics.actiwatch.interfaces.ISaveToDBCompleteListener;
import com.philips.respironics.actiwatch.network.AWServerSyncManager;
import com.philips.respironics.actiwatch.utilities.CommonUtils;
import com.philips.respironics.actiwatch.utilities.EventBusProvider;
import com.philips.respironics.actiwatch.utilities.NotificationHelper;
import com.philips.respironics.actiwatch.utilities.SyncProgressHandler;
import com.philips.respironics.actiwatch.utilities.SyncResult;

import java.util.concurrent.TimeUnit;

class AWLogSynchronization {

    private final Context mContext;
    AWLogSynchronization(Context context)   {

        mContext = context;
    }

    /**
     * Expects AWManager to already hold a paired device, since its capability list is read
     * directly. Nothing happens if the watch does not offer LOG_SYNCHRONIZATION or returns no
     * capability object.
     */
    void startSynchronization() {

        SHNDevice pairedDevice = AWManager.getInstance().getPairedDevice();
        if (pairedDevice.getSupportedCapabilityTypes().contains(SHNCapabilityType.LOG_SYNCHRONIZATION)) {
            SHNCapabilityLogSynchronization shnCapabilityLogSynchronization = (SHNCapabilityLogSynchronization) pairedDevice.getCapabilityForType(SHNCapabilityType.LOG_SYNCHRONIZATION);
            if (shnCapabilityLogSynchronization != null) {
                // The listener is set before the sync starts so that no early state or progress
                // callback is missed.
                shnCapabilityLogSynchronization.setSHNCapabilityLogSynchronizationListener(mLogSynchronizationListener);

                // The token is written to the sync log file before syncing ("TOKEN 1") and again
                // after the final log ("TOKEN 2"), which leaves a record of how the sync moved the
                // token.
                String syncToken = "\nLAST SYNC TOKEN 1 : " + shnCapabilityLogSynchronization.getLastSynchronizationToken().toString();
                CommonUtils.logDebug(syncToken);
                AWLogWriter.saveTokenToFile(mContext, syncToken);
                shnCapabilityLogSynchronization.startSynchronizationFromToken(shnCapabilityLogSynchronization.getLastSynchronizationToken());
            }
        }
    }

    private SHNCapabilityLogSynchronization.SHNCapabilityLogSynchronizationListener mLogSynchronizationListener = new SHNCapabilityLogSynchronization.SHNCapabilityLogSynchronizationListener() {

        @Override
        public void onStateUpdated(SHNCapabilityLogSynchronization shnCapabilityLogSynchronization) {

            CommonUtils.logDebug("LOG SYNC -- ON STATE UPDATED : " + shnCapabilityLogSynchronization.getState());
        }

        @Override
        public void onProgressUpdate(SHNCapabilityLogSynchronization shnCapabilityLogSynchronization, float percentage) {
            CommonUtils.logDebug("LOG SYNC -- ON PROGRESS UPDATE : " + percentage);
            // Progress is forwarded in the SYNCING state so the shared progress handler can update
            // whatever shows sync progress.
            SyncProgressHandler.getInstance().setNewProgress(SyncProgressHandler.State.SYNCING, percentage);
        }


        @Override
        public void onIntermediateLogSynchronized(SHNCapabilityLogSynchronization shnCapabilityLogSynchronization, SHNLog shnLog) {
            CommonUtils.logDebug("LOG SYNC -- ON INTERMEDIATE LOG SYNCHRONIZED : ");
            // No completion listener is passed, so saving an intermediate log triggers no result
            // event and no server push.
            SaveLogsToDBTask task = new SaveLogsToDBTask(mContext, shnLog, null);
            task.execute();
        }

        @Override
        public void onLogSynchronized(SHNCapabilityLogSynchronization shnCapabilityLogSynchronization, SHNLog shnLog, SHNResult shnResult) {
            CommonUtils.logDebug("LOG SYNC -- ON LOG SYNC : "+shnResult);

            String syncToken = "\nLAST SYNC TOKEN 2 : "+shnCapabilityLogSynchronization.getLastSynchronizationToken().toString();
            CommonUtils.logDebug(syncToken);
            AWLogWriter.saveTokenToFile(mContext, syncToken);

            // The result event and the server push run only after the database save finishes, so
            // the push can include this log. Everything after execute() runs at once without
            // waiting for the save.
            SaveLogsToDBTask task = new SaveLogsToDBTask(mContext, shnLog, new ISaveToDBCompleteListener() {
                @Override
                public void onSaveToDBCompleted() {
                    EventBusProvider.getBus().post(new SyncResult(SyncResult.Result.SHNRESULT_RECEIVED, shnResult, shnResult.toString()));
                    AWServerSyncManager.getInstance().initialize(mContext);
                    AWServerSyncManager.getInstance().pushPerDayDataToServer();
                }
            });
            task.execute();

            //update watch last sync time
            DBUtils.saveWatchLastSyncTimestamp(mContext);

            // Each reminder id (1 and 3) is first cleared and unscheduled and then scheduled
            // again, so the 3-day and 4-day countdowns restart from this successful sync.
            NotificationHelper notificationHelper = new NotificationHelper();
            long threeDays = TimeUnit.DAYS.toMillis(3);
            long fourDays = TimeUnit.DAYS.toMillis(4);
            notificationHelper.clearNotification(mContext, 1);
            notificationHelper.clearScheduledSyncNotification(mContext, 1);
            notificationHelper.clearNotification(mContext, 3);
            notificationHelper.clearScheduledSyncNotification(mContext, 3);
            notificationHelper.scheduleSyncNotification(mContext, threeDays, 1);
            notificationHelper.scheduleSyncNotification(mContext, fourDays, 3);
        }

        @Override
        public void onLogSynchronizationFailed(SHNCapabilityLogSynchronization shnCapabilityLogSynchronization, SHNResult shnResult) {
            CommonUtils.logDebug("LOG SYNC -- ON LOG SYNC FAILED : "+shnResult);
            // Failure posts the same SHNRESULT_RECEIVED event type as success, so subscribers tell
            // the outcome apart by the SHNResult it carries.
            EventBusProvider.getBus().post(new SyncResult( SyncResult.Result.SHNRESULT_RECEIVED, shnResult, shnResult.toString()));

            AWConnectionManager connectionManager = new AWConnectionManager();
            connectionManager.disconnectPairedActiwatch(null);
        }
    };
}
