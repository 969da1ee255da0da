/*
 * Builds TDR post bodies from unsynced database rows in the background, one body per day, and
 * hands them to ITdrPostBodyReadyListener. The days come from unsynced daily energy-expenditure
 * rows. For each day, getPostBody fills header data (organization, data type, device serial,
 * versions and subject). It also fills the blob with that day's unsynced rows for every
 * TdrPostBodyObservation type and with that day's unprompted feedback. Only the last day's body
 * also carries West data, turned into sleep sessions that ended automatically, plus unsynced
 * questionnaire answers. Bodies are stored in an insertion-ordered map keyed by day, and
 * onPostExecute passes that map to the listener.
 */
package com.philips.respironics.actiwatch.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.philips.ips.vso.Example.FXCSessionSource;
import com.philips.ips.vso.Example.FXCSleepSession;
import com.philips.ips.vso.jniwrapper.FXCFatalException;
import com.philips.respironics.actiwatch.awshinelib.AWPreferenceManager;
import com.philips.respironics.actiwatch.database.DatabaseHelper;
import com.philips.respironics.actiwatch.database.DatabaseHelperProvider;
import com.philips.respironics.actiwatch.database.tables.DBDailyCumulativeTotalEnergyExpenditure;
import com.philips.respironics.actiwatch.database.tables.DBObservation;
import com.philips.respironics.actiwatch.database.tables.DBQuestionnaire;
import com.philips.respironics.actiwatch.database.tables.DBSubject;
import com.philips.respironics.actiwatch.database.tables.DBUnpromptedFeedback;
import com.philips.respironics.actiwatch.database.tables.DBWestData;
import com.philips.respironics.actiwatch.network.models.AWRequestBlob;
import com.philips.respironics.actiwatch.network.models.AWRequestData;
import com.philips.respironics.actiwatch.network.models.AWRequestDataType;
import com.philips.respironics.actiwatch.network.models.AWRequestDevice;
import com.philips.respironics.actiwatch.network.models.AWRequestItem;
import com.philips.respironics.actiwatch.network.models.AWRequestQuestionnaire;
import com.philips.respironics.actiwatch.network.models.AWRequestUnpromptedFeedback;
import com.philips.respironics.actiwatch.network.models.AWTdrRequestBody;
import com.philips.respironics.actiwatch.utilities.CommonUtils;
import com.philips.respironics.actiwatch.utilities.DateUtils;
import com.philips.respironics.actiwatch.utilities.FxcUtils;
import com.philips.respironics.actiwatch.utilities.SampleUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * AsyncTask to Fetch Unsynced Data from DB and Calculate FXC data from West Data
 */
public class AWTdrPostDbAggregator extends AsyncTask<Void, Void, AWTdrRequestBody> {
    private Context mContext;
    /**
     * LinkedHashMap keeps bodies in the order the days were processed. The keys are the Date
     * values read from the rows, including their time of day.
     */
    private HashMap<Date, AWTdrRequestBody> requestBodyHashMap = new LinkedHashMap<>();
    private ITdrPostBodyReadyListener mTdrPostBodyReadyListener;

    AWTdrPostDbAggregator(final Context context, final ITdrPostBodyReadyListener tdrPostBodyReadyListener) {
        mContext = context;
        mTdrPostBodyReadyListener = tdrPostBodyReadyListener;
    }

    @Override
    protected AWTdrRequestBody doInBackground(Void... voids) {
        // The return value is the last day's body, or null when there are no days. onPostExecute
        // ignores it and uses the map instead.
        AWTdrRequestBody requestBody = null;
        ArrayList<Date> getNumberOfDays = getNumberOfDaysToSync();
        for (int i = 0; i < getNumberOfDays.size(); i++) {
            SampleUtils.writeToFile(mContext, "AWTdrRequestBody ----------" + getNumberOfDays.get(i).toString() + System.getProperty("line.separator"), "htttplogs.doc");
            // canFetchWestData is true only at the final index. For example, with three days only
            // i == 2 gets West data and questionnaires, so those appear in exactly one body.
            requestBody = getPostBody(mContext, getNumberOfDays.get(i), getNumberOfDays.size() - 1 == i);
            requestBodyHashMap.put(getNumberOfDays.get(i), requestBody);
        }
        return requestBody;
    }

    /*
    Gets the Days to Sync on Tdr Server
     */
    private ArrayList<Date> getNumberOfDaysToSync() {
        DatabaseHelper dbHelper = DatabaseHelperProvider.getDatabaseHelper(mContext);
        ArrayList<Date> numberOfDays = new ArrayList<>();
        List<DBDailyCumulativeTotalEnergyExpenditure> unSyncedData;
        try {
            Where<DBDailyCumulativeTotalEnergyExpenditure, ?> query = dbHelper.getDao(DBDailyCumulativeTotalEnergyExpenditure.class)
                    .queryBuilder()
                    .where();
            // No order is set on this query, so rows are processed in whatever order the database
            // returns them.
            query.eq("IsSynced", false);

            unSyncedData = query.query();
            if (unSyncedData.size() > 0) {
                for (int i = 0; i < unSyncedData.size(); i++) {
                    Date date = unSyncedData.get(i).getTimestamp();
                    if (i == 0) {
                        numberOfDays.add(date);
                        SampleUtils.writeToFile(mContext, "*******_____*******" + date.toString() + System.getProperty("line.separator"), "htttplogs.doc");
                    } else if (!DateUtils.isSameDate(date, unSyncedData.get(i - 1).getTimestamp())) {
                        numberOfDays.add(date);
                        SampleUtils.writeToFile(mContext, "*************" + date.toString() + System.getProperty("line.separator"), "htttplogs.doc");
                    }
                }
            }
        } catch (SQLException e) {
            // The list is filled only after the query returns, so a query failure yields an empty
            // list and no bodies are built.
            SampleUtils.writeToFile(mContext, "Exception" + e.getMessage() + System.getProperty("line.separator"), "htttplogs.doc");
            e.printStackTrace();
        }
        return numberOfDays;
    }

    @Override
    protected void onPostExecute(AWTdrRequestBody feedback) {
        super.onPostExecute(feedback);

        // Runs on the UI thread. The listener receives the whole map, which is empty when nothing
        // was unsynced.
        if (mTdrPostBodyReadyListener != null) {
            mTdrPostBodyReadyListener.onTdrPostBodyReady(requestBodyHashMap);
        }
    }

    private AWTdrRequestBody getPostBody(final Context context, final Date postReportUpToDate, final boolean canFetchWestData) {
        // Every per-day query below uses the range from this value to
        // toStartOfNextDay(queryTimestamp), with both ends inclusive.
        final Date queryTimestamp = DateUtils.toStartOfDatExcludingExactMidnightMinute(postReportUpToDate);
        AWTdrRequestBody requestBody = new AWTdrRequestBody();
        DatabaseHelper dbHelper = DatabaseHelperProvider.getDatabaseHelper(context);
        AWRequestDataType requestDataType = new AWRequestDataType();
        requestDataType.setSystem("AW5Data");
        AWPreferenceManager preferenceManager = new AWPreferenceManager(context);
        String baseUrl = preferenceManager.getBaseUrl();
        // The data type code and the organization are both derived from the stored base URL by
        // ServerConstants.
        requestDataType.setCode(ServerConstants.getDataTypeCode(baseUrl));
        AWRequestDevice requestDevice = new AWRequestDevice();
        requestDevice.setSystem("AW5");
        requestDevice.setValue(preferenceManager.getPersistentSerialNumber(AWPreferenceManager.SERIALNUMBER.PROCESSED));
        AWRequestData requestData = new AWRequestData();
        AWRequestItem requestItem = new AWRequestItem();
        AWRequestBlob requestBlob = new AWRequestBlob();
        requestBody.setTimestamp(DateUtils.tdrTimestampUTC());
        requestBody.setOrganization(ServerConstants.getOrganization(baseUrl));
        requestBody.setResourceType("DataItem");
        requestBody.setDataType(requestDataType);
        requestBody.setDevice(requestDevice);
        DatabaseHelper databaseHelper = DatabaseHelperProvider.getDatabaseHelper(context);
        // A single try covers all item fields. An exception stops at the failing call, so every
        // field after it, such as the subject, stays unset, while the body is still built and
        // returned.
        try {
            requestItem.setAppVersion(CommonUtils.getAppVersion(mContext));
            requestItem.setFWVersion(CommonUtils.getFirmwareVersion(mContext));
            requestItem.setFxcVersion(FxcUtils.getFXCVersion());
            requestItem.setCompanyUUID(preferenceManager.getCompanyUUID());
            requestItem.setStudyId(preferenceManager.getStudyId());
            requestItem.setTimeZone(CommonUtils.getTimeZone(mContext));
            requestItem.setRequestTimeStamp(DateUtils.getTdrRequestTimestampUTC(DateUtils.toStartOfDatExcludingExactMidnightMinuteUTC(queryTimestamp)));
            List<DBSubject> subjectData = databaseHelper.getDao(DBSubject.class).queryForAll();
            // Only the first subject row is used. With no rows, the subject ID and UUID are left
            // unset.
            if (subjectData != null && subjectData.size() > 0) {
                DBSubject subject = subjectData.get(0);
                requestItem.setSubjectId(subject.getSubjectId());
                requestItem.setUuid(subject.getUUID());
            }
        } catch (SQLException e) {
            e.printStackTrace();
            CommonUtils.logDebug("UNABLE TO FETCH SUBJECT FROM DB");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            CommonUtils.logDebug("UNABLE TO FETCH APP VERSION");
        } catch (FXCFatalException e) {
            e.printStackTrace();
            CommonUtils.logDebug("UNABLE TO FETCH FXC Version");
        }

        requestData.setItem(requestItem);
        requestBody.setData(requestData);

        // Each observation type is queried separately. setObsList is called for every type, so
        // each type gets a list in the blob even when that list is empty.
        for (TdrPostBodyObservation obsType : TdrPostBodyObservation.values()) {
            List obsList = new ArrayList<>();
            try {
                QueryBuilder rawQuery = dbHelper.getDao(obsType.getDBClass()).queryBuilder()
                        .orderBy("TimeStamp", true);

                rawQuery.where()
                        .eq("IsSynced", false).and()
                        .between("TimeStamp", queryTimestamp, DateUtils.toStartOfNextDay(queryTimestamp));
                // Rows come back ordered by TimeStamp ascending and are treated as DBObservation
                // for conversion.
                List<DBObservation> observations = rawQuery.query();

                for (DBObservation observation : observations) {
                    obsList.add(obsType.createTdrRequestObs(observation));
                }
                obsType.setObsList(requestBlob, obsList);

            } catch (SQLException e) {
                // On a query failure the type gets an empty list instead of nothing.
                obsType.setObsList(requestBlob, obsList);
            }
        }
        SampleUtils.writeToFile(context, "TDR STARTDATE" + queryTimestamp.toString() + System.getProperty("line.separator"), "htttplogs.doc");

        SampleUtils.writeToFile(context, "TDR ENDDATE" + DateUtils.toStartOfNextDay(queryTimestamp).toString() + System.getProperty("line.separator"), "htttplogs.doc");
        if (canFetchWestData) {
            try {
                // West data is not limited to the day being built. All unsynced rows, ordered by
                // time, go into the last day's body.
                List<DBWestData> westData = databaseHelper.getDao(DBWestData.class).queryBuilder()
                        .orderBy("TimeStamp", true)
                        .where()
                        .eq("IsSynced", false)
                        .query();
                List<byte[]> rawWestData = new ArrayList<>();
                for (int i = 0; i < westData.size(); i++) {
                    rawWestData.add(westData.get(i).getWestData());
                }
                SampleUtils.writeToFile(context, "BEFORE RAW FXC data size+" + rawWestData.size() + System.getProperty("line.separator"), "htttplogs.doc");
                // FxcUtils turns the raw byte arrays, in timestamp order, into sleep sessions.
                List<FXCSleepSession> sleepSessions = FxcUtils.processWestData(rawWestData);
                SampleUtils.writeToFile(context, "After FXC PROCESSING+" + sleepSessions.size() + System.getProperty("line.separator"), "htttplogs.doc");

                /**
                 * we are filtering the sleep data and removing sessions that did not end automatically.
                 */
                sleepSessions = getFullSleepData(sleepSessions, context);
                requestBlob.setWestData(sleepSessions);

            } catch (SQLException e) {
                e.printStackTrace();
                // On failure the blob gets an empty session list rather than null.
                requestBlob.setWestData(new ArrayList<FXCSleepSession>());
            }
            List<AWRequestQuestionnaire> awRequestQuestionnaireList = new ArrayList<>();

            try {
                List<DBQuestionnaire> dbQuestionnaireList = databaseHelper.getDao(DBQuestionnaire.class).queryBuilder()
                        .orderBy("TimeStamp", true)
                        .where()
                        .eq("IsSynced", false)
                        .query();

                for (DBQuestionnaire item : dbQuestionnaireList) {
                    // Questionnaire rows without an answer are skipped. Timestamps and
                    // notification dates are converted only when they are present.
                    if (item.getAnswer() != null) {
                        AWRequestQuestionnaire awRequestQuestionnaire = new AWRequestQuestionnaire();
                        if (item.getTimestamp() != null) {
                            awRequestQuestionnaire.setTimeStamp(String.valueOf(DateUtils.convertDbTimestampToServer(item.getTimestamp())));
                        }
                        awRequestQuestionnaire.setAnswer(item.getAnswer());
                        awRequestQuestionnaire.setQuestion(item.getQuestion());
                        // getDBQuestionConfig has to hold a decimal integer string. Otherwise
                        // parseInt throws NumberFormatException, which no catch block here
                        // handles.
                        awRequestQuestionnaire.setQuestionID(Integer.parseInt(item.getDBQuestionConfig()));
                        if (item.getNotificationFireDate() != null) {
                            awRequestQuestionnaire.setNotificationFireDate(String.valueOf(DateUtils.convertDbTimestampToServer(item.getNotificationFireDate())));
                        }
                        awRequestQuestionnaireList.add(awRequestQuestionnaire);
                    }
                }
                requestBlob.setQuestionnaire(awRequestQuestionnaireList);

            } catch (SQLException e) {
                e.printStackTrace();
                requestBlob.setQuestionnaire(awRequestQuestionnaireList);
            }
        } else {
            // Days other than the last carry empty West data and questionnaire lists, never null.
            requestBlob.setWestData(new ArrayList<FXCSleepSession>());
            requestBlob.setQuestionnaire(new ArrayList<AWRequestQuestionnaire>());
        }
        List<AWRequestUnpromptedFeedback> unpromptedFeedback = new ArrayList<>();

        try {
            // Feedback is selected by day only, with no IsSynced condition.
            List<DBUnpromptedFeedback> unpromptedFeedbackList = databaseHelper.getDao(DBUnpromptedFeedback.class).queryBuilder()
                    .orderBy("TimeStamp", true)
                    .where()
                    .between("TimeStamp", queryTimestamp, DateUtils.toStartOfNextDay(queryTimestamp))
                    .query();

            for (DBUnpromptedFeedback feedback : unpromptedFeedbackList) {

                AWRequestUnpromptedFeedback feedback1 = new AWRequestUnpromptedFeedback();
                if (feedback.getTimestamp() != null) {
                    feedback1.setTimeStamp(String.valueOf(DateUtils.convertDbTimestampToServer(feedback.getTimestamp())));
                }
                feedback1.setFeedback(feedback.getFeedback());
                unpromptedFeedback.add(feedback1);
            }
            requestBlob.setUnpromptedFeedback(unpromptedFeedback);

        } catch (SQLException e) {
            e.printStackTrace();
            requestBlob.setUnpromptedFeedback(unpromptedFeedback);
        }
        requestBody.setBlob(requestBlob);
        return requestBody;
    }

    /**
     * Keeps the sessions whose sessionEndSource is FXCSessionSource.Automatic, in input order.
     * Every session is logged before filtering, and the kept list is logged afterwards.
     */
    private List<FXCSleepSession> getFullSleepData(List<FXCSleepSession> getAllSleepData, Context context) {
        List<FXCSleepSession> fxcSleepSessions = new ArrayList<>();
        for (FXCSleepSession sleepssion : getAllSleepData) {
            SampleUtils.writeToFile(context, "All Sleep Data" + sleepssion.toString() + System.getProperty("line.separator"), "htttplogs.doc");
            if (sleepssion.sessionEndSource == FXCSessionSource.Automatic) {
                fxcSleepSessions.add(sleepssion);
            }
        }
        SampleUtils.writeToFile(context, "Complete Sleep Data" + fxcSleepSessions.toString() + System.getProperty("line.separator"), "htttplogs.doc");
        return fxcSleepSessions;
    }
}
