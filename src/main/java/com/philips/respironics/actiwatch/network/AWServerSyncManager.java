/*
 * Uploads per-day actigraphy payloads to the server one day at a time, then fetches and stores the
 * study configuration and, when a firmware update is flagged, gets the firmware file and signals
 * the update. A database aggregator builds a date-keyed map of request bodies. Each day is posted
 * to the TDR endpoint and its returned Location is confirmed with PAS. The day leaves the map once
 * its post or confirmation settles, and the next day is sent; when the map is empty, the
 * configuration is requested and acknowledged, and the firmware check runs. Progress and outcomes
 * are published as SyncResult events on the event bus, and the singleton must be given a Context
 * through initialize before any other call.
 */
package com.philips.respironics.actiwatch.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.philips.respironics.actiwatch.ActiwatchApplication;
import com.philips.respironics.actiwatch.awshinelib.AWManager;
import com.philips.respironics.actiwatch.awshinelib.AWPreferenceManager;
import com.philips.respironics.actiwatch.database.DBUtils;
import com.philips.respironics.actiwatch.database.DatabaseHelper;
import com.philips.respironics.actiwatch.database.DatabaseHelperProvider;
import com.philips.respironics.actiwatch.database.SaveDeviceConfigToDBTask;
import com.philips.respironics.actiwatch.database.SaveQuestionConfigToDBTask;
import com.philips.respironics.actiwatch.database.SaveSubjectProfileToDBTask;
import com.philips.respironics.actiwatch.database.tables.DBQuestionnaire;
import com.philips.respironics.actiwatch.database.tables.DBTDRPushStatus;
import com.philips.respironics.actiwatch.database.tables.DBUnpromptedFeedback;
import com.philips.respironics.actiwatch.enums.LogType;
import com.philips.respironics.actiwatch.models.MarkerComplete;
import com.philips.respironics.actiwatch.network.models.AWDataResponse;
import com.philips.respironics.actiwatch.network.models.AWRequestBlob;
import com.philips.respironics.actiwatch.network.models.AWRequestConfigurationBody;
import com.philips.respironics.actiwatch.network.models.AWRequestPasConfirmationBody;
import com.philips.respironics.actiwatch.network.models.AWRequestQuestionnaire;
import com.philips.respironics.actiwatch.network.models.AWResponseConfiguration;
import com.philips.respironics.actiwatch.network.models.AWResponsePassConfirmation;
import com.philips.respironics.actiwatch.network.models.AWResponseQuestions;
import com.philips.respironics.actiwatch.network.models.AWResponseSleepData;
import com.philips.respironics.actiwatch.network.models.AWTdrRequestBody;
import com.philips.respironics.actiwatch.utilities.AppPreferenceManager;
import com.philips.respironics.actiwatch.utilities.CommonUtils;
import com.philips.respironics.actiwatch.utilities.DateUtils;
import com.philips.respironics.actiwatch.utilities.EventBusProvider;
import com.philips.respironics.actiwatch.utilities.NotificationHelper;
import com.philips.respironics.actiwatch.utilities.SampleUtils;
import com.philips.respironics.actiwatch.utilities.SyncResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Syncs Actigraphy data in server as per required conditions.
 * Acts as mediator that will do pre check before making actual server call.
 */

public class AWServerSyncManager {

    /**
     * Set only by initialize. Every network, database and preference call below goes through it,
     * including callbacks that run after the caller has returned, so initialize must run before
     * any push or firmware check.
     */
    private Context mContext;
    /**
     * Created lazily by getInstance, so the queue, counters and flags below are shared by every
     * caller of this class.
     */
    private static AWServerSyncManager syncManager_instance;
    /**
     * Holds the body of the most recent configuration or acknowledgement response, null included.
     * The DB-save helpers and the firmware check read it, so its value depends on which of those
     * two responses arrived last.
     */
    private AWResponseConfiguration awResponseConfiguration;


    /**
     * Size of the batch at the moment the aggregator returned it; displayTdrCount compares it with
     * the days still queued to show progress.
     */
    private int totalTdrCount;
    /**
     * Days still waiting to be sent, keyed by day timestamp. The aggregator's map replaces it
     * wholesale, and each step of the upload chain removes the current day before moving on, so an
     * empty map means no upload chain is sending.
     */
    private HashMap<Date, AWTdrRequestBody> requestBodyHashMap = new LinkedHashMap<>();
    /**
     * True from the moment the aggregator starts until its callback runs. It covers the gap in
     * which the queue is still empty but a batch is on its way.
     */
    private boolean isPreparingPayload;

    private AWServerSyncManager() {

    }

    /**
     * Creates the single instance on the first call and returns that same instance on every later
     * call.
     */
    public static AWServerSyncManager getInstance() {
        if (null == syncManager_instance) {
            syncManager_instance = new AWServerSyncManager();
        }
        return syncManager_instance;
    }

    public void initialize(Context context) {
        this.mContext = context;
    }

    /**
     * Reports true while any day is queued. It does not look at isPreparingPayload, so it returns
     * false while the aggregator is still building a batch.
     */
    public boolean isServerSyncInProgress(){
        return !(requestBodyHashMap.size() <= 0);
    }

    public void pushPerDayDataToServer() {

        // A non-empty map, or a batch still being built, means a chain is already running.
        // Returning here keeps a second chain from sending the same days in parallel.
        if (isPreparingPayload || !(requestBodyHashMap.size() <= 0)) return;

        prepareTDRPayload();
    }

    /**
     * Builds the batch through AWTdrPostDbAggregator, then starts the chain with the first day.
     * When nothing is pending, it goes straight to the configuration request.
     */
    private void prepareTDRPayload() {
        isPreparingPayload = true;
        new AWTdrPostDbAggregator(mContext, requestBodyHashMap -> {
            // Cleared first, so from here on the guard in pushPerDayDataToServer depends only on
            // the queue.
            isPreparingPayload = false;

            // Example: a batch of 3 days sets the total to 3, so the first accepted day shows 1/3.
            totalTdrCount = requestBodyHashMap.size();

            this.requestBodyHashMap = requestBodyHashMap;

            if (!(this.requestBodyHashMap.isEmpty())) {
                // Takes the first key in the map's iteration order; checkForTdrAvailable uses the
                // same rule for every later day.
                Date dateObj = (Date) this.requestBodyHashMap.keySet().toArray()[0];
                sendDataToTdr(dateObj, this.requestBodyHashMap.get(dateObj));
            } else {
                // With nothing to upload, the configuration is still refreshed, so the sync ends
                // with the same configuration and firmware steps.
                setConfiguration();
            }

        }).execute();
    }

    /**
     * Posts one day's payload. The chain continues only from these callbacks: a 201 goes on
     * through the PAS confirmation, and every other path removes this day and calls
     * checkForTdrAvailable, so each day is tried once per run.
     */
    private void sendDataToTdr(final Date perDayTimestamp, final AWTdrRequestBody tdrRequestBody) {
        Call<AWDataResponse> pushToTdrRequest = ((ActiwatchApplication) mContext.getApplicationContext()).getServiceRequest().pushToTdrRequest(ServerConstants.getTdrUrl(mContext), tdrRequestBody);

        // Records the payload size before the request is handed to the network manager.
        logInFile(mContext, pushToTdrRequest, perDayTimestamp);

        AWNetworkManager.getInstance().getResponse(mContext, pushToTdrRequest, new INetworkListener() {
            @Override
            public void onSuccess(int code, String status, Headers headers, AWDataResponse response) {
                // A 201 means the server created the day's record; its Location header is the URL
                // PAS must confirm before the day counts as synced.
                if (code == 201) {
                    // Shown before the day is removed from the queue, which is why displayTdrCount
                    // adds one.
                    displayTdrCount();

                    // The markers are read from the body just sent, so only the WEST session and
                    // questionnaires actually in this payload are marked synced later.
                    confirmationToPas(mContext, headers.get("Location"), perDayTimestamp, getWestAndQuestionnaire(tdrRequestBody));
                } else {
                    // Any other success code fails this day only; the remaining days are still
                    // sent.
                    EventBusProvider.getBus().post(new SyncResult(SyncResult.Result.SERVER_SYNC_FAILED_DUE_TO_ERROR, null, status));
                    requestBodyHashMap.remove(perDayTimestamp);
                    checkForTdrAvailable();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // Only the no-network code maps to the no-network result; every other failure is
                // reported as an error.
                SyncResult.Result result = code == ServerConstants.RESPONSE_CODE_NO_NETWORK
                        ? SyncResult.Result.SERVER_SYNC_FAILED_DUE_TO_NO_NETWORK : SyncResult.Result.SERVER_SYNC_FAILED_DUE_TO_ERROR;

                // updateOnTdrFailure already removes the day, continues the chain and posts a
                // no-network result, so each failure here yields two SyncResult events.
                updateOnTdrFailure(perDayTimestamp);
                EventBusProvider.getBus().post(new SyncResult(result, null, message));
                // Only transport failures are logged as an unsuccessful upload; a non-201 reply
                // above adds no log row.
                DBUtils.addLogToLogsTableInDatabase(mContext, LogType.PASS_UNSUCCESSFUL_UPLOAD);
            }
        });
    }

    /**
     * Collects what the payload covered: the session end of its last WEST entry and the
     * notification fire date of every questionnaire, all parsed as yyyy-MM-dd HH:mm:ss. The WEST
     * marker stays null when the payload has no WEST data. If any string fails to parse, the catch
     * skips both setters, so neither value is set on the returned marker.
     */
    private MarkerComplete getWestAndQuestionnaire(AWTdrRequestBody tdrRequestBody) {

        MarkerComplete markerComplete = new MarkerComplete();

        AWRequestBlob blob= tdrRequestBody.getBlob();

        // Despite its name this is the number of WEST entries; the last one supplies the marker.
        int westMarkerTimeStamp = blob.getWestData().size();
        Date westMarkerDate = null;

        try {
            if (westMarkerTimeStamp > 0) {
                String pushdate = tdrRequestBody.getBlob().getWestData().get(westMarkerTimeStamp - 1).sessionEnd;

                // Locale.ENGLISH keeps parsing independent of the device's locale.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                westMarkerDate = formatter.parse(pushdate);


                SampleUtils.writeToFile(mContext, "West data timestamp " + (westMarkerDate) +
                        " Questin size" + blob.getQuestionnaire().size()  +System.getProperty("line.separator"),"htttplogs.doc");

            }
            // Fire dates are kept in payload order; markQuestioniresDbAsSynced sorts them later.
            List<Date> dateList = new ArrayList<>();
            for (AWRequestQuestionnaire awRequestQuestionnaire : blob.getQuestionnaire()) {
                dateList.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(awRequestQuestionnaire.getNotificationFireDate()));
            }
            // Both setters run only after every date parsed, so a marker is either fully filled or
            // left unset.
            markerComplete.setQuestionnaireSynced(dateList);

            markerComplete.setWestDateMarker(westMarkerDate);


        } catch (ParseException e) {
            e.printStackTrace();
            SampleUtils.writeToFile(mContext, "Exceptionparser " +e.getMessage()+ System.getProperty("line.separator"),"htttplogs.doc");
        }

        return markerComplete;

    }

    /**
     * The completed count includes the current day, because this runs before that day is removed.
     * Example: a total of 4 with 4 still queued gives 1/4; with 2 queued it gives 3/4.
     */
    private void displayTdrCount() {
        int completed = totalTdrCount - requestBodyHashMap.size() + 1;
        String message = String.valueOf(completed) + "/" + totalTdrCount;
        EventBusProvider.getBus().post(new SyncResult(SyncResult.Result.DISPLAY_TDR_COUNT, null, message));
    }

    /**
     * Removes the day first so checkForTdrAvailable picks the next one instead of retrying this
     * day.
     */
    private void updateOnTdrFailure(Date timeStamp) {
        requestBodyHashMap.remove(timeStamp);

        checkForTdrAvailable();

        EventBusProvider.getBus().post(new SyncResult(SyncResult.Result.SERVER_SYNC_FAILED_DUE_TO_NO_NETWORK, null, "NO NETWORK"));
    }

    /**
     * Deletes this day's push-status rows. The match uses the day normalized by
     * DateUtils.toStartOfDatExcludingExactMidnightMinute, so a row is removed only when its stored
     * TimeStamp equals that normalized value. Database errors are only printed.
     */
    private void deleteTDRPushStatus(Context context, Date dateTime) {
        DatabaseHelper databaseHelper = DatabaseHelperProvider.getDatabaseHelper(context);
        try {
            Dao<DBTDRPushStatus, ?> dao = databaseHelper.getDao(DBTDRPushStatus.class);
            DeleteBuilder<DBTDRPushStatus, ?> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("TimeStamp", DateUtils.toStartOfDatExcludingExactMidnightMinute(dateTime));
            deleteBuilder.delete();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Flags as synced every still-unsynced questionnaire row whose fire date equals one of the
     * given dates, one update per date. It then saves the latest date plus 59,000 ms as the last
     * answered feedback time. Example: dates 09:00:00 and 21:30:00 store 21:30:59. The list is
     * sorted in place, so the caller's list changes order. An empty list updates nothing and
     * leaves the preference untouched.
     */
    private void markQuestioniresDbAsSynced(Context context, Date time, List<Date> questionnaireSynced) {
        try {
            Dao<DBQuestionnaire, ?> dao = DatabaseHelperProvider.getDatabaseHelper(context).getDao(DBQuestionnaire.class);
            for(Date feedDate:questionnaireSynced){
                UpdateBuilder<DBQuestionnaire, ?> updateBuilder = dao.updateBuilder();
                // Limiting the update to IsSynced false leaves rows that are already synced as
                // they are; a date matching no row changes nothing.
                updateBuilder.where().eq("IsSynced", false).and().eq("NotificationFireDate", feedDate);
                updateBuilder.updateColumnValue("IsSynced", true);
                updateBuilder.update();
                SampleUtils.writeToFile(context,"Feedback marked synced"  +feedDate+ System.getProperty("line.separator"),"htttplogs.doc");

            }
            // Sorting puts the newest date last, where the next lines read it.
            Collections.sort(questionnaireSynced);
            if(questionnaireSynced.size()>0) {

                long syncedata=questionnaireSynced.get(questionnaireSynced.size()-1).getTime();

                new AWPreferenceManager(mContext).setLastAnsweredFeedBack(syncedata+59000);

                SampleUtils.writeToFile(context,"Last Answered feedback"  +syncedata+ System.getProperty("line.separator"),"htttplogs.doc");

            }

        } catch (SQLException e) {
            e.printStackTrace();

            SampleUtils.writeToFile(context,"Exception markQuestioniresDbAsSynced"  +e.getMessage()+ System.getProperty("line.separator"),"htttplogs.doc");

        }

    }

    /**
     * Writes every questionnaire row that has an answer to the log file, ordered by TimeStamp
     * ascending. Rows without an answer are counted in the header but not listed. The para label
     * shows which call produced the dump.
     */
    private void printQuestionires(String para,Context context) {
        final DatabaseHelper databaseHelper = DatabaseHelperProvider.getDatabaseHelper(context);
        try {

            final Dao<DBQuestionnaire, ?> dao = databaseHelper.getDao(DBQuestionnaire.class);
            List<DBQuestionnaire> questionnaireList = dao.queryBuilder().orderBy("TimeStamp", true).query();

            SampleUtils.writeToFile(context,"%%%%%%%%%%%%%%%%%%%%%%%%%Print Questioneries in DB%%%%%%%%%%%%%%%%%%%%%%%%%%%"+ para+"----"+questionnaireList.size()+System.getProperty("line.separator"),"htttplogs.doc");
            for (DBQuestionnaire qList : questionnaireList) {

                if (qList.getAnswer() != null) {

                    if(qList.getTimestamp()!=null)
                    SampleUtils.writeToFile(context," Timestamp "+ DateUtils.convertDbTimestampToServer(qList.getTimestamp())+System.getProperty("line.separator"),"htttplogs.doc");
                    SampleUtils.writeToFile(context," qList.getAnswer()"+ qList.getAnswer()+System.getProperty("line.separator"),"htttplogs.doc");
                    SampleUtils.writeToFile(context," qList.getQuestion()"+ qList.getQuestion()+System.getProperty("line.separator"),"htttplogs.doc");
                    SampleUtils.writeToFile(context," qList.getDBQuestionConfig()"+ qList.getDBQuestionConfig()+System.getProperty("line.separator"),"htttplogs.doc");
                    if(qList.getNotificationFireDate()!=null)
                    SampleUtils.writeToFile(context," setNotificationFireDate"+ DateUtils.convertDbTimestampToServer(qList.getNotificationFireDate())+System.getProperty("line.separator"),"htttplogs.doc");
                    SampleUtils.writeToFile(context," qList.isSynced()"+ qList.isSynced()+System.getProperty("line.separator"),"htttplogs.doc");
                }
            }
        } catch (SQLException throwables) {
       SampleUtils.writeToFile(context," throwables"+ throwables.getMessage()+System.getProperty("line.separator"),"htttplogs.doc");

            throwables.printStackTrace();
        }
        SampleUtils.writeToFile(context,"((((())(()())())()))))Print Questioneries DONE((((())(()())())()))))"+System.getProperty("line.separator"),"htttplogs.doc");
    }

    /**
     * Empties the whole unprompted-feedback table, not only the rows that belong to the day just
     * sent.
     */
    private void deleteUnpromptedFeedbackFromDB(Context context) {
        try {
            DatabaseHelperProvider.getDatabaseHelper(context).clearTable(DBUnpromptedFeedback.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates the marking to AWMarkTdrPostedDataSynced, executed with the day's start as its
     * argument and with the WEST marker passed to its constructor.
     */
    private void markSentDataAsSynced(Context context, Date startOfDayDate, Date totalQuestionireSessionTimeStamp) {
        new AWMarkTdrPostedDataSynced(context,totalQuestionireSessionTimeStamp).execute(startOfDayDate);
    }

    /**
     * Asks PAS to confirm the created TDR record at locationUrl. Success needs a 207 with at least
     * two entries: the first for the data processor and the second for the sleep processor. Only
     * the data entry's 200 marks the day as synced; the sleep entry decides only whether sleep
     * data is stored. Every other outcome removes the day as failed and continues the chain.
     */
    private void confirmationToPas(final Context context, String locationUrl, final Date perDayTimestamp, final MarkerComplete markerComplete) {
        AWRequestPasConfirmationBody awRequestPasConfirmationBody = new AWRequestPasConfirmationBody();
        awRequestPasConfirmationBody.setLocationURL(locationUrl);

        ((ActiwatchApplication) mContext.getApplicationContext()).getServiceRequest()
                .confirmPasForTdrPush(awRequestPasConfirmationBody)
                .enqueue(new Callback<List<AWResponsePassConfirmation>>() {
                    @Override
                    public void onResponse(Call<List<AWResponsePassConfirmation>> call, Response<List<AWResponsePassConfirmation>> response) {
                        SampleUtils.writeToFile(mContext, new Date()+"Response Code" + response.code() + "Response Body size "+(response.body() != null ? response.body().size() : 0)+System.getProperty("line.separator"),"htttplogs.doc");


                        // The size check guarantees both indexes below exist; a 207 with a single
                        // entry falls to the failure branch.
                        if (response.code() == 207 && response.body() != null && response.body().size()>1) {

                            AWResponsePassConfirmation dataResponseObj = response.body().get(0);
                            AWResponsePassConfirmation sleepResponseObj = response.body().get(1);
                            SampleUtils.writeToFile(mContext, new Date()+ "Data processor Response Code" + dataResponseObj.getStatusCodeValue() + "Sleep processor response code " + sleepResponseObj.getStatusCodeValue() + System.getProperty("line.separator"),"htttplogs.doc");


                            if (dataResponseObj.getStatusCodeValue() == 200) {
                                DBUtils.addLogToLogsTableInDatabase(context, LogType.PASS_SUCCESSFUL_UPLOAD);
                                // This call continues the chain, so the next day's request is
                                // issued before checkForSleepData runs.
                                onConfirmationStatusCompleted(context, perDayTimestamp, markerComplete);
                                checkForSleepData(sleepResponseObj);
                            } else {
                                SampleUtils.writeToFile(mContext, new Date()+"onConfirmationStatusFailed perDayTimestamp: " + String.valueOf(perDayTimestamp) +System.getProperty("line.separator"),"htttplogs.doc");
                                onConfirmationStatusFailed(perDayTimestamp);
                            }

                        } else {
                            SampleUtils.writeToFile(mContext, new Date()+"onConfirmationStatusFailed perDayTimestamp: " + String.valueOf(perDayTimestamp) +System.getProperty("line.separator"),"htttplogs.doc");

                            onConfirmationStatusFailed(perDayTimestamp);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<AWResponsePassConfirmation>> call, Throwable t) {
                        onConfirmationStatusFailed(perDayTimestamp);
                    }
                });
    }

    /**
     * Treats the text of the sleep entry's body from toString() as JSON and parses it into a list
     * of sleep records. Nothing is saved when the entry's status is not 200 or the list is empty.
     */
    private void checkForSleepData(AWResponsePassConfirmation responseObj) {
        if (responseObj.getStatusCodeValue() == 200) {
            String json = responseObj.body.toString();
            Type type = new TypeToken<List<AWResponseSleepData>>() {
            }.getType();
            List<AWResponseSleepData> sleepData = new Gson().fromJson(json, type);
            if (sleepData.size() > 0) {
                DBUtils.saveServerSleepData(mContext, sleepData);
            }

        }

    }

    /**
     * Runs the local bookkeeping for a confirmed day, then continues the chain. The day is removed
     * first so the checkForTdrAvailable call at the end does not resend it.
     */
    private void onConfirmationStatusCompleted(Context context, Date perDayDate, MarkerComplete markerComplete) {
        // remove the synced data from tdr request body
        requestBodyHashMap.remove(perDayDate);

        markSentDataAsSynced(context, perDayDate,markerComplete.getWestDateMarker());

        markQuestioniresDbAsSynced(context, perDayDate,markerComplete.getQuestionnaireSynced());

        deleteTDRPushStatus(context, perDayDate);

        deleteUnpromptedFeedbackFromDB(context);

        DBUtils.saveServerLastSyncTimestamp(context);

        new AWPreferenceManager(context).setLastInternetUpload(perDayDate.getTime());

        // These are 7 and 8 days: 604,800,000 and 691,200,000 ms.
        long monthly_notification_post = TimeUnit.DAYS.toMillis(7);
        long monthly_backup_notification= TimeUnit.DAYS.toMillis(8);

        // The shown and scheduled notifications for ids 2 and 4 are cleared before rescheduling,
        // so every confirmed day restarts the reminders at 7 and 8 days from this upload.
        NotificationHelper notificationHelper = new NotificationHelper();
        notificationHelper.clearNotification(context, 2);
        notificationHelper.clearScheduledSyncNotification(context, 2);
        notificationHelper.clearNotification(context, 4);
        notificationHelper.clearScheduledSyncNotification(context, 4);
        notificationHelper.scheduleSyncNotification(context, monthly_notification_post, 2);
        notificationHelper.scheduleSyncNotification(context, monthly_backup_notification, 4);
        // Continues with the next queued day, or with the configuration request once the queue is
        // empty.
        checkForTdrAvailable();
        SampleUtils.writeToFile(mContext, "The onConfirmationStatusCompleted completed"+System.getProperty("line.separator"),"htttplogs.doc");


    }

    /**
     * A failed confirmation drops the day from this run rather than retrying it, reports an error
     * with no message, and moves on.
     */
    private void onConfirmationStatusFailed(Date perDayTimestamp) {
        requestBodyHashMap.remove(perDayTimestamp);
        EventBusProvider.getBus().post(new SyncResult(SyncResult.Result.SERVER_SYNC_FAILED_DUE_TO_ERROR, null, null));
        checkForTdrAvailable();
    }

    /**
     * Advances the chain. Every caller removes the current day first, so each call either sends a
     * new day or, with the queue empty, ends the upload phase by requesting the configuration
     * once.
     */
    private void checkForTdrAvailable() {

        if (!(requestBodyHashMap.isEmpty())) {
            Date dateObj = (Date) requestBodyHashMap.keySet().toArray()[0];
            sendDataToTdr(dateObj, requestBodyHashMap.get(dateObj));
        } else {
            setConfiguration();
        }
    }

    /**
     * Fetches the configuration for the stored serial number, subject and date of birth. A 200
     * with a body saves it and sends the acknowledgement, whose reply later posts success and
     * starts the firmware check. A 200 without a body posts success and starts the firmware check
     * at once. A 404 reports the configuration as missing, any other code posts nothing, and a
     * transport failure posts CONFIG_FAILED.
     */
    private void setConfiguration() {
        CommonUtils.logDebug(mContext, "setConfiguration START");
        ((ActiwatchApplication) mContext.getApplicationContext()).getServiceRequest()
                .getNewConfigRequest(getRequestConfigurationBody())
                .enqueue(new Callback<AWResponseConfiguration>() {
                    @Override
                    public void onResponse(Call<AWResponseConfiguration> call, Response<AWResponseConfiguration> response) {
                        // Retrofit returns a null body for non-2xx codes, so an error reply clears
                        // the stored configuration before the status is checked.
                        awResponseConfiguration = response.body();
                        if (response.code() == 200) {
                            CommonUtils.logDebug(mContext, "setConfiguration -200 START");
                            if (awResponseConfiguration != null) {
                                SampleUtils.writeToFile(mContext, "**********************Sync done and going to update configuration *******************************"+System.getProperty("line.separator"),"htttplogs.doc");
                                CommonUtils.logDebug(mContext, "setConfiguration:: onNewConfig awResponseConfiguration NOT NULL");
                                saveStudyAndCompanyUUID(mContext, awResponseConfiguration.getCompanyUUID(), awResponseConfiguration.getStudyId());
                                AWPreferenceManager awPreferenceManager =  new AWPreferenceManager(mContext);

                                SampleUtils.writeToFile(mContext, "setConfiguration:: onNewConfig Response. Event Marker Value from API: "+(awResponseConfiguration.getDeviceConfiguration() != null ? awResponseConfiguration.getDeviceConfiguration().getEventMarkerEnabled() : null) +
                                        "  Value Available in DB: "+awPreferenceManager.getEventMarkerEnabledStatus()+System.getProperty("line.separator"),"htttplogs.doc");

                                if (awResponseConfiguration.getDeviceConfiguration() != null) {
                                    // The event marker flag is stored only when a device
                                    // configuration is present; otherwise the previously stored
                                    // value stays.
                                    saveEventMarkerStatus(mContext, awResponseConfiguration.getDeviceConfiguration().getEventMarkerEnabled());
                                }
                                // These three read awResponseConfiguration now, before the
                                // acknowledgement's reply overwrites the field.
                                setStudyConfigDataInDB(mContext);
                                setQuestionConfigDataInDB(mContext);
                                setSubjectConfigDataInDB(mContext);
                                // Sent after the save tasks have been started; its 200 reply is
                                // what posts the final success for this path.
                                acknowledgeConfigurationToPass();

                                SampleUtils.writeToFile(mContext, "setConfiguration:: onNewConfig Response. After DB Update: "+    awPreferenceManager.getEventMarkerEnabledStatus() +System.getProperty("line.separator"),"htttplogs.doc");


                                if (awResponseConfiguration.getDeviceConfiguration() != null) {
                                    DBUtils.addMonitorConfigLogToDB(mContext, awResponseConfiguration.getDeviceConfiguration().getConfigName());
                                }
                            } else {
                                CommonUtils.logDebug(mContext, "setConfiguration:: onNewConfig Response awResponseConfiguration null-else Firmware Version Band: "+ new AWPreferenceManager(mContext).getPersistentFirmwareVersion() +
                                        "  Mobile DB Firmware version: "+ new AppPreferenceManager(mContext).getFirmwareVersion()+AWManager.getInstance().getEventMarkerMessage(mContext));

                                SampleUtils.writeToFile(mContext, "setConfiguration:: onNewConfig Response awResponseConfiguration null-else EventMarker Firmware Version " +
                                        "  Band: "+new AWPreferenceManager(mContext).getPersistentFirmwareVersion() +
                                        "  Mobile DB Firmware version: "+ new AppPreferenceManager(mContext).getFirmwareVersion()+AWManager.getInstance().getEventMarkerMessage(mContext)+System.getProperty("line.separator"),"htttplogs.doc");
                                // With an empty body there is nothing to save or acknowledge, so
                                // success is posted here and the firmware check runs against a
                                // null configuration.
                                EventBusProvider.getBus().post(new SyncResult(SyncResult.Result.SERVER_SYNC_SUCCESSFUL, null, "TDR COMPLETE"));
                                checkIfFirmwareUpgradeRequired();
                            }
                            CommonUtils.logDebug(mContext, "setConfiguration awResponseConfiguration null-outside else");
                            CommonUtils.logDebug(mContext, "CONFIGURATION AFTER ALL PASS CONFIRMATION");
                        } else if (response.code() == 404) {
                            CommonUtils.logDebug(mContext, "setConfiguration 404-CONFIGURATION NOT AVAILABLE");
                            CommonUtils.logDebug(mContext, "CONFIGURATION NOT AVAILABLE");
                            // A missing configuration ends the sync here; no success event and no
                            // firmware check follow.
                            EventBusProvider.getBus().post(new SyncResult(SyncResult.Result.CONFIG_NOT_AVAILABLE, null, "CONFIG NOT AVAILABLE"));
                            DBUtils.addLogToLogsTableInDatabase(mContext, LogType.CONFIGURATION_UNAVAILABLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<AWResponseConfiguration> call, Throwable t) {
                        CommonUtils.logDebug(mContext, "setConfiguration onFailure");
                        // Only transport failures arrive here; HTTP error codes come through
                        // onResponse.
                        EventBusProvider.getBus().post(new SyncResult(SyncResult.Result.CONFIG_FAILED, null, t.getMessage()));
                    }

                });
    }


    /**
     * Passes the Integer from the configuration on unchanged.
     */
    private void saveEventMarkerStatus(Context context, Integer eventMarkerEnabled) {
        new AWPreferenceManager(context).setEventMarkerEnabledStatus(eventMarkerEnabled);
    }

    /**
     * Overwrites both stored ids with the configuration's values.
     */
    private void saveStudyAndCompanyUUID(Context context, String companyUUID, String studyId) {

        AWPreferenceManager awPreferenceManager =  new AWPreferenceManager(context);

        awPreferenceManager.setCompanyUUID(companyUUID);
        awPreferenceManager.setStudyId(studyId);
        SampleUtils.writeToFile(mContext, "getBatteryOptimizationStatus saveStudyAndCompanyUUID"+   awPreferenceManager.getBatteryOptimizationStatus()+System.getProperty("line.separator"),"htttplogs.doc");
    }

    /**
     * On the first launch the update flag is forced on, so a fresh install checks for the firmware
     * file; after that, the stored flag decides.
     */
    public void checkIfFirmwareUpgradeRequired() {
        //CHECK FOR FIRST LAUNCH
        if (!(new AppPreferenceManager(mContext).isNotFirstLaunch())) {
            CommonUtils.logDebug(mContext, "Firmware AWServerSyncManager checkIfFirmwareUpgradeRequired:: First Launch of the APP");
            new AppPreferenceManager(mContext).setIsFirmwareUpdateRequired(true);
        }
        versionAndLanguageCheckForFirmwareUpdate();
    }

    /**
     * When the update flag is set, it refreshes the stored firmware version and language from the
     * configuration if both are present. It then signals the update when the .swu file for the
     * stored version is already on disk, or downloads that file first when it is not. When the
     * flag is clear, it only posts CONFIG_SUCCESSFUL.
     */
    public void versionAndLanguageCheckForFirmwareUpdate() {
        if (new AppPreferenceManager(mContext).isFirmwareUpdateRequired()) {
            // Store the firmware version and language from the new configuration, when present

            if(awResponseConfiguration!=null && awResponseConfiguration.getDeviceConfiguration()!=null
                    && awResponseConfiguration.getDeviceConfiguration().getFirmwareLanguage()!=null
                    && awResponseConfiguration.getDeviceConfiguration().getFirmwareVersionFetched()!=null) {
                CommonUtils.logDebug(mContext, "Firmware AWServerSyncManager Checking Firmware Required: " +
                        "Updating the Preference with Firmware Version & Language received from New Configuration");

                new AppPreferenceManager(mContext).setFirmwareLanguage(awResponseConfiguration.getDeviceConfiguration().getFirmwareLanguage());
                new AppPreferenceManager(mContext).setFirmwareVersion(awResponseConfiguration.getDeviceConfiguration().getFirmwareVersionFetched());
            }
            CommonUtils.logDebug(mContext, "Firmware AWServerSyncManager Checking Firmware Required: " + new AppPreferenceManager(mContext).isFirmwareUpdateRequired() );


            File file = getUserBasedDirectory();
            if (file != null) {
                // Derived from the stored version, so it reflects any version written just above.
                String firmwareFileName = new AppPreferenceManager(mContext).getFileNameFromVersion();
                final File firmwareUpdateFile = new File(file, firmwareFileName + ".swu");
                CommonUtils.logDebug(mContext, "versionAndLanguageCheckForFirmwareUpdate:: Firmware File Name: " + firmwareFileName);
                SampleUtils.writeToFile(mContext, "versionAndLanguageCheckForFirmwareUpdate:: Firmware File Name: " + firmwareFileName +System.getProperty("line.separator"),"htttplogs.doc");

                // A file left from an earlier download is reused without checking its contents.
                if (!firmwareUpdateFile.exists()) {
                    CommonUtils.logDebug(mContext, "versionAndLanguageCheckForFirmwareUpdate:: Firmware Update File DOES NOT Exists");
                    SampleUtils.writeToFile(mContext, "versionAndLanguageCheckForFirmwareUpdate:: Firmware Update File DOES NOT Exists" +System.getProperty("line.separator"),"htttplogs.doc");

                    initiateFirmwareUpgrade();
                } else {
                    CommonUtils.logDebug(mContext, "versionAndLanguageCheckForFirmwareUpdate:: Firmware Update File Exists");
                    SampleUtils.writeToFile(mContext, "versionAndLanguageCheckForFirmwareUpdate:: Firmware Update File Exists" +System.getProperty("line.separator"),"htttplogs.doc");

                    updateFirmware();
                }
            }
        } else {
            CommonUtils.logDebug(mContext, "Firmware AWServerSyncManager Firmware Update Not Required -> Sending Config Success Event ");
            EventBusProvider.getBus().post(new SyncResult(SyncResult.Result.CONFIG_SUCCESSFUL, null, "NO FIRMWARE UPDATE REQUIRED"));
        }
    }

    /**
     * Downloads the firmware for the stored language and version. With either value missing,
     * nothing is requested and no event is posted, so the sync ends without a firmware result.
     */
    private void initiateFirmwareUpgrade() {
        CommonUtils.logDebug(mContext, "Firmware initiateFirmwareUpgrade::" );
        String firmwareLanguage = new AppPreferenceManager(mContext).getFirmwareLanguage();
        String firmwareVersion = new AppPreferenceManager(mContext).getFirmwareVersion();
        ServiceRequest serviceRequest = ((ActiwatchApplication) mContext.getApplicationContext()).getServiceRequest();
        if (firmwareLanguage != null && firmwareVersion != null) {
            CommonUtils.logDebug(mContext, "Firmware AWServerSyncManager (firmwareLanguage != null && firmwareVersion != null) --> Initiate Firmware Download");
            AWNetworkManager.getInstance().initiateDownloadFirmware(serviceRequest, firmwareLanguage, firmwareVersion, new INetworkCallBack() {
                @Override
                public void onSuccess(int code, String status, Headers headers, ResponseBody response) {
                    // Only a 200 reaches the disk. Other codes and failures are only logged and
                    // leave no file, so a later check downloads again while the update flag stays
                    // set.
                    if (code == 200) {
                        CommonUtils.logDebug(mContext, "Firmware AWServerSyncManager initiateDownloadFirmware() SUCCESS");
                        writeFileToDisk(response);
                    } else {
                        CommonUtils.logDebug(mContext, "Firmware AWServerSyncManager initiateDownloadFirmware() SUCCESS != 200: " + code);
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    CommonUtils.logDebug(mContext, "Firmware AWServerSyncManager initiateDownloadFirmware() FAILURE: " + code);
                }
            });
        } else {
            CommonUtils.logDebug(mContext, "Firmware AWServerSyncManager FirmwareLanguage: " + firmwareLanguage + "  FirmwareVersion: " + firmwareVersion);
        }
    }


    /**
     * Reads the whole response body into memory, then writes it under the stored version's file
     * name plus .swu, the same name versionAndLanguageCheckForFirmwareUpdate looks for.
     * updateFirmware runs only after the write succeeds.
     */
    private void writeFileToDisk(ResponseBody response) {
        ByteArrayOutputStream mBuffer = new ByteArrayOutputStream();
        try {
            mBuffer.write(response.bytes());
            String firmwareFileName = new AppPreferenceManager(mContext).getFileNameFromVersion();
            CommonUtils.logDebug(mContext, "Firmware AWServerSyncManager writeFileToDisk() Firmware FileName: "+firmwareFileName);
            writeToFile(mBuffer, firmwareFileName + ".swu", new IFileManagerListener() {
                @Override
                public void onSuccess() {
                    CommonUtils.logDebug(mContext, "Firmware AWServerSyncManager writeFileToDisk() SUCCESS --> Going to update Firmware");
                    updateFirmware();
                }

                @Override
                public void onFailure(String message) {
                    CommonUtils.logDebug(mContext, "Firmware AWServerSyncManager writeFileToDisk() FAILED: " + message);
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
            CommonUtils.logDebug(mContext, "Firmware AWServerSyncManager writeFileToDisk() EXCEPTION OCCURRED: " + e);
        }
    }


    /**
     * Writes the bytes into the firmware directory and reports through the listener.
     * Try-with-resources closes the stream on both paths, any exception reports failure, and an
     * existing file of the same name is replaced.
     */
    public void writeToFile(ByteArrayOutputStream baos, String filename, IFileManagerListener iFileManagerListener) {

        CommonUtils.logDebug(mContext, "Firmware AWServerSyncManager writeToFile START");
        File file = getUserBasedDirectory();
        if (file != null) {
            File firmwareUpdateFile = new File(file, filename);
            try (FileOutputStream fos = new FileOutputStream(firmwareUpdateFile)) {
                fos.write(baos.toByteArray());
                CommonUtils.logDebug(mContext, "Firmware AWServerSyncManager writeToFile Is COMPLETE");
                iFileManagerListener.onSuccess();
            } catch (Exception e) {
                CommonUtils.logDebug(mContext, "Firmware AWServerSyncManager writeToFile EXCEPTION");
                iFileManagerListener.onFailure("Error While writing into file");
            }
        } else {
            CommonUtils.logDebug(mContext, "Firmware AWServerSyncManager writeToFile DIR NULL");
            iFileManagerListener.onFailure("Unable to find user dir");
        }
    }


    /**
     * Gates the update on the stored battery level: 39 posts BATTERY_LESS_THAN_FORTY, while 40 or
     * more posts FIRMWARE_UPDATE_REQUIRED.
     */
    void updateFirmware() {
        if (new AWPreferenceManager(mContext).getPersistentBatteryLevel() < 40) {
            CommonUtils.logDebug(mContext, "Firmware AWServerSyncManager updateFirmware() BATTERY LESS THAN 40");
            EventBusProvider.getBus().post(new SyncResult(SyncResult.Result.BATTERY_LESS_THAN_FORTY, null, "FIRMWARE UPLOAD"));
        } else {
            CommonUtils.logDebug(mContext, "Firmware AWServerSyncManager updateFirmware() -> Sending Update Firmware Event");
            EventBusProvider.getBus().post(new SyncResult(SyncResult.Result.FIRMWARE_UPDATE_REQUIRED, null, "FIRMWARE UPLOAD"));
        }
    }


    /**
     * Returns the firmware folder under the app's private files directory, creating it when it is
     * missing.
     */
    private File getUserBasedDirectory() {
        File file = new File(mContext.getFilesDir(), "firmware");
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    /**
     * Questions are saved only when the configuration lists them; with a null list no save task
     * runs.
     */
    private void setQuestionConfigDataInDB(Context context) {
        List<AWResponseQuestions> responseQuestions = awResponseConfiguration.getQuestions();
        if (responseQuestions != null) {
            new SaveQuestionConfigToDBTask(context, responseQuestions, null).execute();
        }
    }

    /**
     * Device settings are saved only when a device configuration is present.
     */
    private void setStudyConfigDataInDB(Context context) {
        SampleUtils.writeToFile(mContext, "awResponseConfiguration-setStudyConfigDataInDB"+ awResponseConfiguration+System.getProperty("line.separator"),"htttplogs.doc");

        if (awResponseConfiguration.getDeviceConfiguration() != null) {
            new SaveDeviceConfigToDBTask(context, awResponseConfiguration, null).execute();
        }
    }

    private void setSubjectConfigDataInDB(Context context) {
        // The subject's gender, height and weight come from the device configuration.
        if (awResponseConfiguration.getSubjectProfile() != null && awResponseConfiguration.getDeviceConfiguration() != null) {
            new SaveSubjectProfileToDBTask(context, awResponseConfiguration, null).execute();
        }
    }

    /**
     * Identifies the subject by the serial number, subject id and date of birth saved at
     * authorization; both the configuration request and its acknowledgement use this body.
     */
    private AWRequestConfigurationBody getRequestConfigurationBody() {
        AWRequestConfigurationBody requestConfigurationBody = new AWRequestConfigurationBody();
        AWPreferenceManager awPreferenceManager = new AWPreferenceManager(mContext);
        requestConfigurationBody.setSerialNumber(awPreferenceManager.getAuthSerialNumber());
        requestConfigurationBody.setSubjectId(awPreferenceManager.getAuthorizationSubjectId());
        requestConfigurationBody.setDateOfBirth(awPreferenceManager.getAuthorizationDob());
        return requestConfigurationBody;
    }

    /**
     * Hands the day and the request body's byte length to CommonUtils.writeToFile, under
     * ServerLogs and PayloadSize.txt. When the length is 0, or reading it throws, s stays null and
     * that null is what gets passed on.
     */
    private void logInFile(final Context context, final Call<AWDataResponse> call, final Date perDayTimestamp) {
        String s = null;
        try {
            if (call.request().body().contentLength() != 0) {
                s = "\n\n >>>>>> timestamp -> " + perDayTimestamp + "- size in bytes : " + call.request().body().contentLength() + " <<<<<<< \n\n";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        CommonUtils.writeToFile(context, s, "ServerLogs", "PayloadSize.txt");
    }

    /**
     * Tells the server the configuration was received. Its 200 posts the final sync-success event
     * and then runs the firmware check against the configuration it echoes, as an empty
     * configuration reply does; other failures are only logged.
     */
    private void acknowledgeConfigurationToPass() {
        CommonUtils.logDebug(mContext, "acknowledgeConfigurationToPass START");
        ((ActiwatchApplication) mContext.getApplicationContext()).getServiceRequest().acknowledgeConfigurationToPass(getRequestConfigurationBody())
                .enqueue(new Callback<AWResponseConfiguration>() {
                    @Override
                    public void onResponse(Call<AWResponseConfiguration> call, Response<AWResponseConfiguration> response) {
                        // The echoed configuration replaces the one fetched earlier. A non-2xx
                        // reply gives a null body, so the field is cleared.
                        awResponseConfiguration = response.body();
                        CommonUtils.logDebug(mContext, new Gson().toJson(awResponseConfiguration));
                        if (response.code() == 200) {
                            CommonUtils.logDebug(mContext, "acknowledgeConfigurationToPass response 200");
                            EventBusProvider.getBus().post(new SyncResult(SyncResult.Result.SERVER_SYNC_SUCCESSFUL, null, "TDR COMPLETE"));
                            // Reads the configuration assigned just above, so the firmware version
                            // and language come from this acknowledgement reply.
                            checkIfFirmwareUpgradeRequired();
                        } else if (response.code() == 404) {
                            CommonUtils.logDebug(mContext, "acknowledgeConfigurationToPass CONFIGURATION NOT ACKNOWLEDGED TO PASS");
                            EventBusProvider.getBus().post(new SyncResult(SyncResult.Result.CONFIG_NOT_AVAILABLE, null, "CONFIG NOT AVAILABLE"));
                        }
                    }

                    @Override
                    public void onFailure(Call<AWResponseConfiguration> call, Throwable t) {
                        // A transport failure posts no event, so listeners waiting for a final
                        // sync result receive none.
                        CommonUtils.logDebug(mContext, "acknowledgeConfigurationToPass onFailure");
                    }
                });
    }
}
