/*
 * Static helpers that read and write the app's ORMLite tables: sync timestamps, observations,
 * monitor logs, questionnaires, question configs, scheduled alarms, subject, battery state and
 * sleep data. Each method gets a DatabaseHelper, mostly the one DatabaseHelperProvider returns,
 * then gets a Dao for the entity class and runs a single query, insert, update or delete. Several
 * reads of "the latest" value query in ascending order and take the last element, and they return
 * null when the table is empty. The log, timestamp and sleep writers catch SQLException and only
 * log it, while most reads and the questionnaire write pass it to the caller. The two purge
 * methods and the questionnaire save end by calling exportDB.
 */
package com.philips.respironics.actiwatch.database;

import static com.philips.respironics.actiwatch.utilities.CommonUtils.logDebug;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.philips.respironics.actiwatch.database.tables.DBBatteryState;
import com.philips.respironics.actiwatch.database.tables.DBLogs;
import com.philips.respironics.actiwatch.database.tables.DBMonitorConfigPushLogs;
import com.philips.respironics.actiwatch.database.tables.DBMonitorFirmwareUploadLogs;
import com.philips.respironics.actiwatch.database.tables.DBObservation;
import com.philips.respironics.actiwatch.database.tables.DBQuestionConfig;
import com.philips.respironics.actiwatch.database.tables.DBQuestionnaire;
import com.philips.respironics.actiwatch.database.tables.DBScheduledAlarms;
import com.philips.respironics.actiwatch.database.tables.DBServerLastSyncTimeStamp;
import com.philips.respironics.actiwatch.database.tables.DBSleepData;
import com.philips.respironics.actiwatch.database.tables.DBSubject;
import com.philips.respironics.actiwatch.database.tables.DBWatchLastSyncTimeStamp;
import com.philips.respironics.actiwatch.enums.LogType;
import com.philips.respironics.actiwatch.network.models.AWResponseSleepData;
import com.philips.respironics.actiwatch.utilities.DateUtils;
import com.philips.respironics.actiwatch.utilities.SampleUtils;

import java.io.IOException;
import java.nio.channels.FileChannel;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
 * Database utility class consists of class's methods which is used to
 * preserve/manipulate/retrieve the values in/from the database.
 * 
 */
public class DBUtils
{

    /** Stores the folder name where db file exported **/
    private static final String EXPORTED_DB_FOLDER_NAME = "ExportedDB";

    /** Stores the db file name **/
    private static final String EXPORTED_DB_FILE_NAME = "Actiwatch5.sqlite";



    /**
     * Close the file channel
     * 
     * @param closable
     *            - fileChannel to close
     */
    private static void safeClose(FileChannel closable)
    {
        // Any IOException from closing is logged and swallowed, so callers can use this during
        // cleanup without their own try block; a null channel is skipped.
        try
        {
            if (closable != null)
            {
                closable.close();
            }
        }
        catch (IOException e)
        {
            logDebug("Safe close :" + e);
        }
    }

    /**
     * Method to save last watch sync time stamp to the database
     * 
     * @param context
     */
    public static void saveWatchLastSyncTimestamp(Context context)
    {
        DBWatchLastSyncTimeStamp dbWatchLastSyncTimeStamp;
        // The helper from DatabaseHelperProvider; the Dao for the timestamp entity is looked up on
        // it on every call.
        DatabaseHelper dbHelper = DatabaseHelperProvider
                .getDatabaseHelper(context);
        try
        {
            Dao<DBWatchLastSyncTimeStamp, ?> dataDao = dbHelper
                    .getDao(DBWatchLastSyncTimeStamp.class);
            dbWatchLastSyncTimeStamp = new DBWatchLastSyncTimeStamp();
            // The logged value and the stored value come from two separate new Date() calls, so
            // they can differ by a few milliseconds.
            logDebug("watch ts utc"
                    + DateUtils.convertLocalTimestampToUTC(new Date()));
            dbWatchLastSyncTimeStamp.setTimeStamp(DateUtils
                    .convertLocalTimestampToUTC(new Date()));

            // getLastWatchSyncDate later returns the row with the greatest WatchTimeStamp, which
            // is not necessarily the row most recently written here.
            dataDao.createOrUpdate(dbWatchLastSyncTimeStamp);
        }
        catch (SQLException e)
        {
            // Failures are only printed and logged; the caller gets no signal that the timestamp
            // was not saved.
            e.printStackTrace();
            logDebug("EXCEPTION WHILE ADDING TO WATCH LAST SYNC TIMESTAMP TABLE : "
                    + e.getMessage());
        }
    }

    /**
     * Method to save last server sync time stamp to the database
     * 
     * @param context
     */
    public static void saveServerLastSyncTimestamp(Context context)
    {
        DBServerLastSyncTimeStamp dbServerLastSyncTimeStamp;
        DatabaseHelper dbHelper = DatabaseHelperProvider
                .getDatabaseHelper(context);
        try
        {
            Dao<DBServerLastSyncTimeStamp, ?> dataDao = dbHelper
                    .getDao(DBServerLastSyncTimeStamp.class);
            dbServerLastSyncTimeStamp = new DBServerLastSyncTimeStamp();
            logDebug("watch ts utc"
                    + DateUtils.convertLocalTimestampToUTC(new Date()));
            dbServerLastSyncTimeStamp.setTimeStamp(DateUtils
                    .convertLocalTimestampToUTC(new Date()));

            // Same pattern as the watch timestamp; getLastServerSyncDate picks the row with the
            // greatest ServerTimeStamp, so a row stored here wins only if its value is the
            // largest.
            dataDao.createOrUpdate(dbServerLastSyncTimeStamp);
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            logDebug("EXCEPTION WHILE ADDING TO SERVER LAST SYNC TIMESTAMP TABLE : "
                    + e.getMessage());
        }
    }

    /**
     * Method to delete the Observation entries from the database before
     * specified date
     * 
     * @param deleteBeforeDate
     *            - given date before observation delete.
     */
    public static void deleteObservationDataInDBBeforeDate(
            final Date deleteBeforeDate, Context context)
    {
        final DatabaseHelper dbHelper = DatabaseHelperProvider
                .getDatabaseHelper(context);
        // The callback runs once for every class in DatabaseHelper's list, and only classes whose
        // Dao data class is DBObservation or a subclass get the delete; an SQLException on one
        // class is logged by the helper and the loop moves on.
        dbHelper.performWithDatabaseClasses(new DatabaseHelper.TablesPerformer()
        {

            @Override
            public void performWithDatabaseClass(Class<?> class1)
                    throws SQLException
            {

                Class<DBObservation> dbObservationClass = DBObservation.class;
                // The cast is unchecked because getDao returns a Dao for whatever class1 is; the
                // Dao is only used after the isAssignableFrom check below.
                @SuppressWarnings("unchecked")
                Dao<DBObservation, ?> dao = (Dao<DBObservation, ?>) dbHelper
                        .getDao(class1);
                if (dbObservationClass.isAssignableFrom(dao.getDataClass()))
                {
                    DeleteBuilder<DBObservation, ?> deleteBuilder = dao
                            .deleteBuilder();

                    // Deletes rows whose TimeStamp is at or before the start-of-day value of
                    // deleteBeforeDate and whose IsSynced is true, so unsynced observations are
                    // kept whatever their age. Example: a date at 14:30 on some day becomes the
                    // value DateUtils.toStartOfADay gives for that day, and a synced row stamped
                    // exactly at that instant is removed too, because le is inclusive.
                    deleteBuilder.where()
                            .le("TimeStamp",
                                    DateUtils.toStartOfADay(deleteBeforeDate))
                            .and().eq("IsSynced", true);
                    deleteBuilder.delete();

                }
            }
        });
        // Runs after the deletes whether or not a table failed, since performWithDatabaseClasses
        // does not report errors to its caller.
        exportDB(context);

    }

    /**
     * Method to delete the Monitor Logs entries from the database before
     * specified date
     * 
     * @param deleteBeforeDate
     *            - given date before logs delete.
     */
    public static void deleteLogsDataInDBBeforeDate(Date deleteBeforeDate,
            Context context)
    {
        // Final copy so the anonymous performer below can read the parameter.
        final Date dateForTableDeletion = deleteBeforeDate;
        final DatabaseHelper dbHelper = DatabaseHelperProvider
                .getDatabaseHelper(context);
        // Only the three log tables are purged, and unlike the observation purge there is no
        // IsSynced filter, so every log row up to the cutoff is removed.
        dbHelper.performWithDatabaseClasses(new Class<?>[]
        { DBLogs.class, DBMonitorConfigPushLogs.class,
                DBMonitorFirmwareUploadLogs.class }, new DatabaseHelper.TablesPerformer()
        {

            @Override
            public void performWithDatabaseClass(Class<?> class1)
                    throws SQLException
            {
                // The Dao is typed as DBObservation only to satisfy the generics; the delete runs
                // against class1's table and relies only on the TimeStamp column name.
                @SuppressWarnings("unchecked")
                Dao<DBObservation, ?> dao = (Dao<DBObservation, ?>) dbHelper
                        .getDao(class1);

                DeleteBuilder<DBObservation, ?> deleteBuilder = dao
                        .deleteBuilder();
                // The cutoff is computed inside the callback, once per table, from the same
                // captured date.
                Date deleteFromDate = DateUtils
                        .toStartOfADay(dateForTableDeletion);
                deleteBuilder.where().le("TimeStamp", deleteFromDate);
                deleteBuilder.delete();
            }
        });

        exportDB(context);

    }

    /**
     * Method to get the Last watch sync time stamp
     * 
     * @param context
     * 
     * @return date - Last watch sync date
     * @throws SQLException
     */
    public static Date getLastWatchSyncDate(Context context)
            throws SQLException
    {
        Date endDate;
        DatabaseHelper dbHelper = DatabaseHelperProvider
                .getDatabaseHelper(context);
        Dao<DBWatchLastSyncTimeStamp, ?> dataDao;

        dataDao = dbHelper.getDao(DBWatchLastSyncTimeStamp.class);

        // Fetches every row in ascending WatchTimeStamp order and keeps the last, i.e. the largest
        // timestamp: with rows at 10:00 and 09:00 the result is 10:00, whatever order they were
        // inserted in.
        List<DBWatchLastSyncTimeStamp> elements = dataDao.queryBuilder()
                .orderBy("WatchTimeStamp", true).query();

        if (elements != null && elements.size() > 0)
        {
            endDate = elements.get(elements.size() - 1).getTimeStamp();
        }
        else
        {
            // No rows yields null, so callers must handle the case where no sync was ever
            // recorded.
            endDate = null;
        }
        return endDate;
    }

    /**
     * Method to get the Last server sync time stamp
     * 
     * @param context
     * 
     * @return date - Last server sync date
     * @throws SQLException
     */
    public static Date getLastServerSyncDate(Context context)
            throws SQLException
    {
        Date endDate;
        DatabaseHelper dbHelper = DatabaseHelperProvider
                .getDatabaseHelper(context);
        Dao<DBServerLastSyncTimeStamp, ?> dataDao;

        dataDao = dbHelper.getDao(DBServerLastSyncTimeStamp.class);

        // Same rule as the watch date: the largest ServerTimeStamp wins, and an empty table gives
        // null.
        List<DBServerLastSyncTimeStamp> elements = dataDao.queryBuilder()
                .orderBy("ServerTimeStamp", true).query();

        if (elements != null && elements.size() > 0)
        {
            endDate = elements.get(elements.size() - 1).getTimeStamp();
        }
        else
        {
            endDate = null;
        }
        return endDate;
    }

    /**
     * Method to get the question config list from the database
     * 
     * @param context
     * 
     * @return list - list of questionConfig
     * @throws SQLException
     */
    public static List<DBQuestionConfig> getQuestionConfigList(Context context)
            throws SQLException
    {
        List<DBQuestionConfig> mQuestionConfigurationList;
        DatabaseHelper dbHelper = DatabaseHelperProvider
                .getDatabaseHelper(context);
        Dao<DBQuestionConfig, ?> dataDao;

        dataDao = dbHelper.getDao(DBQuestionConfig.class);
        // All rows in whatever order the database returns them; an empty table gives an empty
        // list.
        mQuestionConfigurationList = dataDao.queryForAll();

        return mQuestionConfigurationList;
    }

    /**
     * Method to get the unsynced questionnaire entries from the database
     * 
     * @param context
     * 
     * @return list - list of Question
     * @throws SQLException
     */
    public static List<DBQuestionnaire> getUnSyncedQuestion(Context context)
            throws SQLException
    {
        List<DBQuestionnaire> questionnaireList;
        DatabaseHelper dbHelper = DatabaseHelperProvider
                .getDatabaseHelper(context);
        Dao<DBQuestionnaire, ?> dataDao;

        dataDao = dbHelper.getDao(DBQuestionnaire.class);

        // Only rows with IsSynced false, oldest TimeStamp first.
        questionnaireList = dataDao.queryBuilder()
                .orderBy("TimeStamp", true).where().eq("IsSynced", false)
                .query();

        return questionnaireList;
    }

    /**
     * Method to get the Scheduled alarm list between the past and present time.
     * 
     * @param context
     * @param date1
     * @param date2
     * 
     * @return list - list of Scheduled alarm list
     * @throws SQLException
     */
    public static List<DBScheduledAlarms> getAllScheduledAlarmBetweenDates(
            Context context, Date date1, Date date2) throws SQLException
    {
        List<DBScheduledAlarms> scheduledAlarmsList;
        DatabaseHelper dbHelper = DatabaseHelperProvider
                .getDatabaseHelper(context);
        Dao<DBScheduledAlarms, ?> dataDao;

        // The query bounds are appended to htttplogs.doc before the query runs, so the entry is
        // written even if the query then fails.
        SampleUtils.writeToFile(context, "#######Get missed alarm between"
                + "------ date1: " + date1 + "------date2: " + date2
                + System.getProperty("line.separator"), "htttplogs.doc");

        dataDao = dbHelper.getDao(DBScheduledAlarms.class);

        // SQL BETWEEN is inclusive at both ends and needs date1 to be the earlier bound; if date1
        // is after date2 no rows match. Results come newest SheduledAlaram first.
        scheduledAlarmsList = dataDao.queryBuilder()
                .orderBy("SheduledAlaram", false).where()
                .between("SheduledAlaram", date1, date2).query();

        return scheduledAlarmsList;
    }

    /**
     * Method to get the question config based on the Id from the database
     * 
     * @param context
     * 
     * @return questionConfig - questionConfig value based on id
     * @throws SQLException
     */
    public static DBQuestionConfig getQuestionConfigById(Context context, int id)
            throws SQLException
    {
        DBQuestionConfig vQuestionConfig;
        DatabaseHelper dbHelper = DatabaseHelperProvider
                .getDatabaseHelper(context);
        // queryForFirst returns the first row whose Id matches, or null when none does.
        vQuestionConfig = dbHelper.getDao(DBQuestionConfig.class)
                .queryForFirst(
                        dbHelper.getDao(DBQuestionConfig.class).queryBuilder()
                                .where().eq("Id", id).prepare());

        return vQuestionConfig;
    }

    /**
     * Method to get the log header list
     * 
     * @param context
     * 
     * @return list - list of DBLogs
     * @throws SQLException
     */
    public static List<DBLogs> getLogsHeaderList(Context context)
            throws SQLException
    {
        List<DBLogs> mDBLogsList;
        DatabaseHelper dbHelper = DatabaseHelperProvider
                .getDatabaseHelper(context);
        Dao<DBLogs, ?> dataDao;

        dataDao = dbHelper.getDao(DBLogs.class);

        // Every log row, oldest TimeStamp first; the config push and firmware log reads below use
        // the same ordering.
        mDBLogsList = dataDao.queryBuilder()
                .orderBy("TimeStamp", true).query();

        return mDBLogsList;
    }

    /**
     * Method to get the config push list
     * 
     * @param context
     * 
     * @return list - list of DBMonitorConfigPushLogs
     * @throws SQLException
     */
    public static List<DBMonitorConfigPushLogs> getConfigPushLogsList(
            Context context) throws SQLException
    {
        List<DBMonitorConfigPushLogs> mDBMonitorLogsList;
        DatabaseHelper dbHelper = DatabaseHelperProvider
                .getDatabaseHelper(context);
        Dao<DBMonitorConfigPushLogs, ?> dataDao;

        dataDao = dbHelper.getDao(DBMonitorConfigPushLogs.class);

        mDBMonitorLogsList = dataDao.queryBuilder()
                .orderBy("TimeStamp", true).query();

        return mDBMonitorLogsList;
    }

    /**
     * Method to get the firmware list
     * 
     * @param context
     * 
     * @return list - list of DBMonitorFirmwareUploadLogs
     * @throws SQLException
     */
    public static List<DBMonitorFirmwareUploadLogs> getFirmwareLog(
            Context context) throws SQLException
    {
        List<DBMonitorFirmwareUploadLogs> mDBMonitorLogsList;
        DatabaseHelper dbHelper = DatabaseHelperProvider
                .getDatabaseHelper(context);
        Dao<DBMonitorFirmwareUploadLogs, ?> dataDao;

        dataDao = dbHelper.getDao(DBMonitorFirmwareUploadLogs.class);

        mDBMonitorLogsList = dataDao.queryBuilder()
                .orderBy("TimeStamp", true).query();

        return mDBMonitorLogsList;
    }

    /**
     * Method to get the subject information
     * 
     * @param context
     * 
     * @return dbSubject - DBSubjectInfo
     * 
     */
    public static DBSubject getSubjectInfo(Context context)
    {
        DBSubject dbSubject;
        List<DBSubject> dbSubjectInfo;
        DatabaseHelper dbHelper = DatabaseHelperProvider
                .getDatabaseHelper(context);
        try
        {
            Dao<DBSubject, ?> dataDao = dbHelper.getDao(DBSubject.class);

            // Only the first row returned is used; any further subject rows are ignored.
            dbSubjectInfo = dataDao.queryForAll();

            if ((dbSubjectInfo != null) && (dbSubjectInfo.size() > 0))
            {
                dbSubject = dbSubjectInfo.get(0);
                logDebug("FETCHING SUBJECT INFO FROM THE DB :");
                return dbSubject;
            }
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            logDebug("EXCEPTION WHILE SAVING SUBJECT INFO : " + e.getMessage());
        }
        // Reached both when the table is empty and when the query threw, so a null result covers
        // both cases.
        return null;
    }

    /**
     * Method to update the questionTable with Id
     * 
     * @param id
     * @param context
     * @param boolVal
     * @param questionNotificationDate
     * @throws SQLException
     */
    public static void updateQuestionConfigWithId(int id, Context context,
            boolean boolVal, Date questionNotificationDate) throws SQLException
    {
        DatabaseHelper dbHelper = DatabaseHelperProvider
                .getDatabaseHelper(context);
        Dao<DBQuestionConfig, ?> dataDao = dbHelper.getDao(DBQuestionConfig.class);
        
        UpdateBuilder<DBQuestionConfig, ?> updateBuilder = dataDao.updateBuilder();
        // Limits the UPDATE to the row whose Id equals id; if none matches, nothing changes and no
        // error is raised, because the row count update() returns is discarded.
        updateBuilder.where().eq("Id", id);
        // Both column values are applied by the single UPDATE statement issued below.
        updateBuilder.updateColumnValue("needToAnswer", boolVal);
        updateBuilder.updateColumnValue(
                "NotificationFireDate", questionNotificationDate);
        
        updateBuilder.update();
    }

    /**
     * Method to add monitor logs to log table in the database
     * 
     * @param context
     * @param logType
     * 
     */
    public static void addLogToLogsTableInDatabase(Context context,
            LogType logType)
    {
        // Builds a new DatabaseHelper instead of taking the provider's, so this call opens its own
        // helper on the same database name.
        DatabaseHelper dbHelper = new DatabaseHelper(context);

        try
        {
            Dao<DBLogs, ?> logsDao = dbHelper.getDao(DBLogs.class);
            DBLogs dbLogs = new DBLogs();
            // Stamped with DateUtils.getCurrentTimestamp, not the convertLocalTimestampToUTC value
            // used for the sync timestamps.
            dbLogs.setTimestamp(DateUtils.getCurrentTimestamp());
            dbLogs.setLogType(logType);
            logsDao.createOrUpdate(dbLogs);
            // The file note is written only after createOrUpdate returns; an SQLException skips
            // it.
            SampleUtils.writeToFile(context,
                    new Date() + " Adding to Log table done"
                            + System.getProperty("line.separator"),
                    "htttplogs.doc");
            logDebug("ADDED MONITOR LOGS TO LOGS TABLE " );
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            logDebug("EXCEPTION WHILE ADDING TO LOGS TABLE : " + e.getMessage());
        }

    }

    /**
     * Method to add monitor config log to database
     * 
     * @param context
     * @param configLogString
     * 
     */
    public static void addMonitorConfigLogToDB(Context context,
            String configLogString)
    {
        DBMonitorConfigPushLogs dbMonitorConfigPushLogs;
        DatabaseHelper dbHelper = DatabaseHelperProvider
                .getDatabaseHelper(context);
        try
        {
            Dao<DBMonitorConfigPushLogs, ?> dataDao = dbHelper
                    .getDao(DBMonitorConfigPushLogs.class);
            dbMonitorConfigPushLogs = new DBMonitorConfigPushLogs();
            dbMonitorConfigPushLogs.setTimestamp(DateUtils
                    .getCurrentTimestamp());
            // The caller's text is stored as given.
            dbMonitorConfigPushLogs.setConfigLog(configLogString);

            dataDao.createOrUpdate(dbMonitorConfigPushLogs);
            logDebug("ADDED MONITOR CONFIG TO LOGS TABLE " );
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            logDebug("EXCEPTION WHILE ADDING TO LOGS TABLE : "
                    + e.getMessage());
        }
    }

    /**
     * Method to add firmware upload log to database
     * 
     * @param context
     * @param firmwareFileName
     */
    public static void addFirmwareUploadLogToDB(Context context,
            String firmwareFileName)
    {
        DBMonitorFirmwareUploadLogs dbMonitorFirmwareUploadLogs;
        DatabaseHelper dbHelper = DatabaseHelperProvider
                .getDatabaseHelper(context);
        try
        {
            Dao<DBMonitorFirmwareUploadLogs, ?> dataDao = dbHelper
                    .getDao(DBMonitorFirmwareUploadLogs.class);
            dbMonitorFirmwareUploadLogs = new DBMonitorFirmwareUploadLogs();
            dbMonitorFirmwareUploadLogs.setTimestamp(DateUtils
                    .getCurrentTimestamp());
            // The file name passed in is stored through setFirmwareVersion.
            dbMonitorFirmwareUploadLogs.setFirmwareVersion(firmwareFileName);

            dataDao.createOrUpdate(dbMonitorFirmwareUploadLogs);
            logDebug("ADDED MONITOR CONFIG TO LOGS TABLE " );
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            logDebug("EXCEPTION WHILE ADDING TO LOGS TABLE : "
                    + e.getMessage());
        }
    }

    /**
     * Method to get the battery level value from database
     * 
     * @param context
     * 
     * @return battery level
     */
    public static Integer getBatteryLevel(Context context)
    {
        Integer batteryLevel = null;
        DatabaseHelper dbHelper = DatabaseHelperProvider
                .getDatabaseHelper(context);
        try
        {
            // Ascending TimeStamp order, so the last element is the reading with the latest
            // timestamp.
            List<DBBatteryState> dbBatteryStateList = dbHelper
                    .getDao(DBBatteryState.class).queryBuilder()
                    .orderBy("TimeStamp", true).query();
            // An empty table leaves batteryLevel null; an SQLException also ends in null after the
            // stack trace is printed.
            if (dbBatteryStateList.size() != 0)
            {
                batteryLevel = dbBatteryStateList
                        .get(dbBatteryStateList.size() - 1).getBatteryLevel();
                logDebug("Battery Level" + batteryLevel);
            }
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        return batteryLevel;
    }

  

    /**
     * Method to save sleep list or object to database
     * 
     * @param context
     * @param resPodo
     * 
     */
    public static void saveServerSleepData(Context context,
            List<AWResponseSleepData> resPodo)
    {
        DBSleepData dbSleepData;
        DatabaseHelper dbHelper = DatabaseHelperProvider
                .getDatabaseHelper(context);
        try
        {
            Dao<DBSleepData, ?> dataDao = dbHelper.getDao(DBSleepData.class);

            // Rows are written one at a time, so an SQLException ends the loop with the earlier
            // rows saved and the later ones unwritten. A null list throws NullPointerException,
            // which is not caught here.
            for (int i = 0; i < resPodo.size(); i++)
            {
                dbSleepData = getDbSleepData(resPodo.get(i));
                dataDao.createOrUpdate(dbSleepData);
            }
        }
        catch (SQLException e)
        {

            // The failure is logged and appended to htttplogs.doc but not rethrown.
            logDebug("EXCEPTION WHILE ADDING TO SLEEP TABLE : "
                    + e.getMessage());
            SampleUtils.writeToFile(context,
                    "saveServerSleepData function exception+" + e.getMessage()
                            + System.getProperty("line.separator"),
                    "htttplogs.doc");
        }

    }

    /**
     * Method to returns the Sleep data pojo object after converting from
     * AWResponseSleepData pojo
     * 
     * @param resPodo
     *            as AWResponseSleepData pojo object
     * 
     * @return DBSleepData pojo object conversion from AWResponseSleepData pojo
     */
    private static DBSleepData getDbSleepData(AWResponseSleepData resPodo)
    {
        DBSleepData dbSleepData = new DBSleepData();
        // sleepEndTime is treated as seconds; multiplying by 1000L does the arithmetic in long, so
        // 1,700,000,000 s becomes 1,700,000,000,000 ms with no int overflow.
        long millis = resPodo.sleepEndTime * 1000L;

        // The resulting Date goes through convertLocalTimestampToUTC before storage, the same
        // conversion the sync timestamps use.
        dbSleepData.setDate(DateUtils.convertLocalTimestampToUTC(new Date(
                millis)));

        dbSleepData.setmSleepEfficiency(resPodo.getSleepEfficiency());
        dbSleepData.setmSleepTotal(resPodo.getTotalSleep());

        return dbSleepData;
    }

    /**
     * Method to answer or no response the question to questionnaire table in
     * the database
     * 
     * @param context
     * @param dbQuestionnaire
     * 
     * @throws SQLException
     */
    public static void saveNoResponseToQuestionnaireDb(Context context,
            DBQuestionnaire dbQuestionnaire) throws SQLException
    {
        DatabaseHelper dbHelper = DatabaseHelperProvider
                .getDatabaseHelper(context);

        Dao<DBQuestionnaire, ?> dataDao = dbHelper
                .getDao(DBQuestionnaire.class);

        // The answer and fire date are written to htttplogs.doc before the duplicate check runs.
        SampleUtils.writeToFile(context, "*****"
                + "SaveQuestionnairesToDBTask Value" + "Answer"
                + dbQuestionnaire.getAnswer() + "Fire Date"
                + dbQuestionnaire.getNotificationFireDate()
                + System.getProperty("line.separator"), "htttplogs.doc");
        // A row counts as a duplicate only when QuestionId, Question and NotificationFireDate all
        // match the incoming object; a difference in any one of them lets a new row be inserted.
        List<DBQuestionnaire> questionnaireList = dataDao.queryBuilder()
                .where().eq("QuestionId", dbQuestionnaire.getDBQuestionConfig())
                .and().eq("Question", dbQuestionnaire.getQuestion()).and()
                .eq("NotificationFireDate", dbQuestionnaire.getNotificationFireDate())
                .query();
        if (questionnaireList.size() == 0)
        {
            // create always inserts; an SQLException from it reaches the caller, since this method
            // does not catch it.
            dbHelper.getDao(DBQuestionnaire.class).create(dbQuestionnaire);

            SampleUtils.writeToFile(context, "****"
                    + "Added No response with fire date"
                    + dbQuestionnaire.getNotificationFireDate()
                    + System.getProperty("line.separator"), "htttplogs.doc");
        }
        else
        {

            SampleUtils.writeToFile(
                    context,
                    "Duplicate" + System.getProperty("line.separator"),
                    "htttplogs.doc");
        }

        // Called on both the insert branch and the duplicate branch.
        exportDB(context);
    }

    /**
     * Method to delete the exported database in external storage; currently
     * does nothing
     * 
     * @param context
     * 
     */
    static void deleteExportedDb(Context context)
    {
    }

    /**
     * Method to export the database to external storage; currently does
     * nothing
     * 
     * @param context
     * 
     */
    public static void exportDB(Context context)
    {
    }

}
