/*
 * Runs one background sync of the paired watch for each start request, on the IntentService worker
 * thread. The steps are: prune old rows, check device memory and a 14-day database budget, then
 * sync. If the watch is already connected it is configured and synced at once; otherwise a
 * connection is started and awDeviceListener syncs once the Connected state arrives. The
 * watch-sync, server-sync and pairing dates are read once in onCreate and drive the budget
 * arithmetic. Outcomes and failures go out as SyncResult events on the shared event bus.
 */
package com.philips.respironics.actiwatch.awshinelib;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.philips.pins.shinelib.SHNDevice;
import com.philips.pins.shinelib.SHNResult;
import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.database.DBUtils;
import com.philips.respironics.actiwatch.database.DatabaseHelper;
import com.philips.respironics.actiwatch.database.DatabaseHelperProvider;
import com.philips.respironics.actiwatch.utilities.CommonUtils;
import com.philips.respironics.actiwatch.utilities.DateUtils;
import com.philips.respironics.actiwatch.utilities.EventBusProvider;
import com.philips.respironics.actiwatch.utilities.SyncProgressHandler;
import com.philips.respironics.actiwatch.utilities.SyncResult;

import java.sql.SQLException;
import java.util.Date;

public class AWSyncService extends IntentService {

    private static final int MAX_DAYS_DATA_TO_STORE_IN_DB = 14; //Maximum number of days of data kept in the database

    /**
     * Id given to startForeground; a later startForeground with the same id updates this
     * notification instead of adding one.
     */
    private static final int NOTIFICATION_ID = 9;

    /**
     * Taken from the shared provider in onCreate; no other method here reads it.
     */
    DatabaseHelper mDatabaseHelper;

    /**
     * Read once in onCreate and never refreshed. If a read throws, this field and the later ones
     * stay null.
     */
    Date lastWatchSyncDate;
    Date lastServerSyncDate;
    Date pairedWatchDate;

    /**
     * From Android O on, startForegroundService obliges the service to call startForeground soon
     * after starting. onCreate does that through showForegroundNotification.
     */
    static void startSync(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, AWSyncService.class));
        } else {
            context.startService(new Intent(context, AWSyncService.class));
        }
    }

    public AWSyncService() {
        super("AWSyncService");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        showForegroundNotification();

        // The three dates are loaded here, before any intent is handled, because
        // getPendingSyncDays and getNumberOfDaysAvailableInDb read only these fields.
        mDatabaseHelper = DatabaseHelperProvider.getDatabaseHelper(getBaseContext());
        try {
            lastWatchSyncDate = DBUtils.getLastWatchSyncDate(getBaseContext());
            lastServerSyncDate = DBUtils.getLastServerSyncDate(getBaseContext());
            pairedWatchDate = getPairedWatchDate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        CommonUtils.logDebug("AW SYNC SERVICE CREATED ^^^^^^^^^: " + this);
    }

    private void showForegroundNotification() {
        // foreground services need a visible notification from Android O on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "PHB_Notification";
            // The channel id gets the "_my_service" suffix while the user-visible channel name
            // stays the bare string. IMPORTANCE_NONE together with PRIORITY_MIN keeps the required
            // notification as quiet as the platform allows.
            NotificationChannel channel = new NotificationChannel(channelId + "_my_service", channelId, NotificationManager.IMPORTANCE_NONE);
            NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            Notification notification = new NotificationCompat.Builder(this, channelId + "_my_service")
                    .setContentTitle(getString(R.string.APP_NAME))
                    .setSmallIcon(R.drawable.small_icon)
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .build();
            startForeground(NOTIFICATION_ID, notification);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CommonUtils.logDebug("AW SYNC SERVICE DESTROYED ^^^^^^^^^^^ : " + this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // Observations older than 14 days and logs older than 30 days are removed on every
            // run, whether or not a sync follows.
            DBUtils.deleteObservationDataInDBBeforeDate(DateUtils.get14DaysBackDateFromToday(), getApplicationContext());
            DBUtils.deleteLogsDataInDBBeforeDate(DateUtils.get30DaysBackDateFromToday(), getApplicationContext());
            if (isSpaceAvailableInDB()) {
                synchronize();
            } else {
                CommonUtils.logDebug("NOT ENOUGH SPACE");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Results raised here and in isSpaceAvailableInDB are posted through a main-looper Handler, so
     * event bus subscribers receive them on the UI thread.
     */
    private void synchronize() throws SQLException {
        if (CommonUtils.isBluetoothEnabled()) {
            CommonUtils.logDebug("SYNC STARTED !!!!!!!! --- SHNDEVICE : " + AWManager.getInstance().getPairedDevice());
            if (AWManager.getInstance().isPairedActiwatchConnected()) {
                CommonUtils.logDebug("ALREADY CONNECTED");
                // Only this already-connected path also reads the firmware version; the listener
                // path after a fresh connection does not.
                ShineLibManager.sendWearingConfigToWatch();
                ShineLibManager.fetchActiwatchBatteryLevel(getApplicationContext());
                ShineLibManager.fetchFirmwareVersion(getApplicationContext());
                performSync();
            } else {
                CommonUtils.logDebug("NOT CONNECTED, CONNECT NOW");
                SyncProgressHandler.getInstance().setNewProgress(SyncProgressHandler.State.CONNECTING, 0);
                // Returns without waiting. The sync continues asynchronously in awDeviceListener,
                // or stops with a failure event.
                new AWConnectionManager().connectToPairedActiwatch(awDeviceListener);
            }
        } else {
            CommonUtils.logDebug("BLUETOOTH DISABLED");
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EventBusProvider.getBus().post(new SyncResult(SyncResult.Result.BLUETOOTH_DISABLED, null, getApplicationContext().getString(R.string.BLUETOOTH_DISABLED)));
                }
            });
        }
    }

    /**
     * Reacts only to Connected and Disconnected; any other state is logged and ignored. Inside
     * this anonymous class, "this" in the log lines is the listener object, not the service.
     */
    private IAWDeviceListener awDeviceListener = new IAWDeviceListener() {
        @Override
        public void onStateUpdated(final SHNDevice shnDevice) {
            final SHNDevice.State currentState = shnDevice.getState();
            CommonUtils.logDebug("########################## STATE UPDATED : " + currentState + " --- " + this);
            if (currentState == SHNDevice.State.Connected) {
                SyncProgressHandler.getInstance().setNewProgress(SyncProgressHandler.State.CONNECTED, 0);
                try {
                    // A failure to send the wearing configuration is only logged, and the battery
                    // read and sync still go ahead.
                    ShineLibManager.sendWearingConfigToWatch();
                } catch (SQLException e) {
                    e.printStackTrace();
                    CommonUtils.logDebug("FAILED TO SET WEARING POSITION IN WATCH");
                }
                ShineLibManager.fetchActiwatchBatteryLevel(getApplicationContext());
                performSync();
            } else if (currentState == SHNDevice.State.Disconnected) {
                // Reports with an empty message, unlike the failure path below, which passes the
                // SHNResult and its text.
                EventBusProvider.getBus().post(new SyncResult(SyncResult.Result.DISCONNECTED, null, ""));
            }
        }

        @Override
        public void onFailedToConnect(SHNResult error) {
            CommonUtils.logDebug("########################## FAILED TO CONNECT : " + this + error);
            EventBusProvider.getBus().post(new SyncResult(SyncResult.Result.SHNRESULT_RECEIVED, error, error.toString()));
        }
    };

    private void performSync() {
        // Each call builds a fresh AWLogSynchronization, which receives the service as its
        // context.
        AWLogSynchronization awLogSynch = new AWLogSynchronization(AWSyncService.this);
        awLogSynch.startSynchronization();
    }

    // check if data can be accomodated in database
    private boolean isSpaceAvailableInDB() throws SQLException {
        // Returns true only when device memory is available and the remaining day budget covers
        // the pending days. Every false result first posts either MEMORY_OVERFLOW or
        // DATABASE_OVERFLOW.
        boolean isSpaceAvailable = false;
        if (CommonUtils.isMemoryAvailable()) {
            long availableNoDaysInDb = getNumberOfDaysAvailableInDb();
            long pendingTasks = getPendingSyncDays();
            // For example, 8 free days against 10 pending days fails here and reports
            // DATABASE_OVERFLOW.
            if (availableNoDaysInDb >= pendingTasks) {
                isSpaceAvailable = true;
            } else {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        EventBusProvider.getBus().post(new SyncResult(SyncResult.Result.DATABASE_OVERFLOW, null, getApplicationContext().getString(R.string.DATA_NOT_SYNCED_TITLE)));
                    }
                });
            }
        } else {
            CommonUtils.logDebug("FREE UP MORE MEMORY");
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EventBusProvider.getBus().post(new SyncResult(SyncResult.Result.MEMORY_OVERFLOW, null, getApplicationContext().getString(R.string.INSUFFICIENT_MEMORY)));
                }
            });
        }
        return isSpaceAvailable;
    }

    /**
     * Counts calendar days the watch holds that the database has not received yet, capped at the
     * 14-day limit.
     */
    private long getPendingSyncDays() throws SQLException {
        long noOfDays;
        if (lastWatchSyncDate == null) {
            // The watch has never been synced, so the count runs from pairing and includes the
            // pairing day. A difference of 3 days gives 4.
            noOfDays = (DateUtils.daysDifferenceBetween(pairedWatchDate, DateUtils.getTodaysDate()) + 1);
        } else {
            // After an earlier sync the day of that sync is not added. A difference of 20 days
            // would give 20 here and then be capped to 14.
            noOfDays = DateUtils.daysDifferenceBetween(lastWatchSyncDate, DateUtils.getTodaysDate());
        }
        if (noOfDays > MAX_DAYS_DATA_TO_STORE_IN_DB) {
            noOfDays = MAX_DAYS_DATA_TO_STORE_IN_DB;
        }
        return noOfDays;
    }

    /**
     * Returns the 14-day budget minus the days already downloaded from the watch but not yet sent
     * to the server.
     */
    private long getNumberOfDaysAvailableInDb() throws SQLException {
        long downloadedDays = 0;
        // With no watch sync yet, nothing is downloaded and the full 14 days are free. The same
        // holds when the server sync is at or after the watch sync.
        if (lastWatchSyncDate != null) {
            if (lastServerSyncDate == null) {
                downloadedDays = (DateUtils.daysDifferenceBetween(pairedWatchDate, lastWatchSyncDate) + 1);
            } else if (lastWatchSyncDate.after(lastServerSyncDate)) {
                // Server sync 5 days before the last watch sync gives 6 downloaded days, leaving 8
                // free.
                downloadedDays = (DateUtils.daysDifferenceBetween(lastServerSyncDate, lastWatchSyncDate) + 1);
            }
        }
        // This can drop below zero. For example, 20 inclusive days between pairing and the last
        // watch sync gives -6, which fails the check against any non-negative pending count.
        return (MAX_DAYS_DATA_TO_STORE_IN_DB - downloadedDays);
    }

    private Date getPairedWatchDate() {
        Date pairedWatchDate = null;
        AWPreferenceManager managerInstance = new AWPreferenceManager(getApplicationContext());
        long currentTimestamp = managerInstance.getPersistentWatchPairedTimestamp();
        // A stored timestamp of 0 means no pairing time is recorded, and the method returns null.
        if (currentTimestamp != 0) {
            pairedWatchDate = new Date(currentTimestamp);
        }
        return pairedWatchDate;
    }
}
