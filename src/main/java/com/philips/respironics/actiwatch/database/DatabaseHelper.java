/*
 * Opens the app's SQLite database through ORMLite and manages its tables as a fixed list of entity
 * classes. onCreate builds a table for every listed class, while resetDb and clearTable empty
 * tables by dropping and recreating them. performWithDatabaseClasses runs a TablesPerformer
 * callback over the full list or a given subset; when one class throws SQLException it logs the
 * error and moves on to the next class. onConfigure turns on foreign key enforcement for writable
 * connections. getData runs any SQL string and returns its rows together with a status cursor.
 */
package com.philips.respironics.actiwatch.database;

import static com.philips.respironics.actiwatch.utilities.CommonUtils.logDebug;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Database helper class 
 * 
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper
{

    /** Stores the database name **/
    static final String DATABASE_NAME = "com.philips.respironics.actiwatch.database";

    /** Stores the database version **/
    private static final int DATABASE_VERSION = 1;

    /**
     * Array consists of all Database classes.
     */
    private static final Class<?>[] databaseClasses = new Class<?>[]
    {
        com.philips.respironics.actiwatch.database.tables.DBAccelerationData.class,
        com.philips.respironics.actiwatch.database.tables.DBActiveEnergyExpenditure.class,
        com.philips.respironics.actiwatch.database.tables.DBActiveMinutes.class,
        com.philips.respironics.actiwatch.database.tables.DBActivityCountPerMinute.class,
        com.philips.respironics.actiwatch.database.tables.DBActivityDayTotalsMoonshine.class,
        com.philips.respironics.actiwatch.database.tables.DBActivitySession.class,
        com.philips.respironics.actiwatch.database.tables.DBActivitySessionForDayTotals.class,
        com.philips.respironics.actiwatch.database.tables.DBActivityType.class,
        com.philips.respironics.actiwatch.database.tables.DBBatteryState.class,
        com.philips.respironics.actiwatch.database.tables.DBCardioFitnessIndex.class,
        com.philips.respironics.actiwatch.database.tables.DBChangeTimeMoonshine.class,
        com.philips.respironics.actiwatch.database.tables.DBCM3AccelerometerDataMoonshine.class,
        com.philips.respironics.actiwatch.database.tables.DBCM3HeartRateMoonshine.class,
        com.philips.respironics.actiwatch.database.tables.DBCM3RestingHeartRateData.class,
        com.philips.respironics.actiwatch.database.tables.DBDailyCumulativeTotalEnergyExpenditure.class,
        com.philips.respironics.actiwatch.database.tables.DBDayTotals.class,
        com.philips.respironics.actiwatch.database.tables.DBEnergyExpenditure.class,
        com.philips.respironics.actiwatch.database.tables.DBEnergyIntake.class,
        com.philips.respironics.actiwatch.database.tables.DBEventMoonshine.class,
        com.philips.respironics.actiwatch.database.tables.DBHeartBeat.class,
        com.philips.respironics.actiwatch.database.tables.DBHeartBeatsMoonshine.class,
        com.philips.respironics.actiwatch.database.tables.DBHeartRate.class,
        com.philips.respironics.actiwatch.database.tables.DBWatchLastSyncTimeStamp.class,
        com.philips.respironics.actiwatch.database.tables.DBLogs.class,
        com.philips.respironics.actiwatch.database.tables.DBMonitorConfigPushLogs.class,
        com.philips.respironics.actiwatch.database.tables.DBMonitorFirmwareUploadLogs.class,

        com.philips.respironics.actiwatch.database.tables.DBServerLastSyncTimeStamp.class,
        com.philips.respironics.actiwatch.database.tables.DBRecoveryHeartRate.class,
        com.philips.respironics.actiwatch.database.tables.DBSleepData.class,
        com.philips.respironics.actiwatch.database.tables.DBResetSourceMoonshine.class,
        com.philips.respironics.actiwatch.database.tables.DBRespirationRate.class,
        com.philips.respironics.actiwatch.database.tables.DBRestingHeartRate.class,
        com.philips.respironics.actiwatch.database.tables.DBSleep.class,
        com.philips.respironics.actiwatch.database.tables.DBWestData.class,
        com.philips.respironics.actiwatch.database.tables.DBSleepPhase.class,
        com.philips.respironics.actiwatch.database.tables.DBSteps.class,
        com.philips.respironics.actiwatch.database.tables.DBTDRPushStatus.class,
        com.philips.respironics.actiwatch.database.tables.DBUVLight.class,
        com.philips.respironics.actiwatch.database.tables.DBVisibleLight.class,
        com.philips.respironics.actiwatch.database.tables.DBVo2Max.class,
        com.philips.respironics.actiwatch.database.tables.DBSubject.class,
        com.philips.respironics.actiwatch.database.tables.DBStudyConfiguration.class,
        com.philips.respironics.actiwatch.database.tables.DBQuestionnaire.class,
        com.philips.respironics.actiwatch.database.tables.DBQuestionConfig.class,
        com.philips.respironics.actiwatch.database.tables.DBScheduledAlarms.class,
        com.philips.respironics.actiwatch.database.tables.DBUnpromptedFeedback.class };

    /**
     * Creates the database
     **/
    DatabaseHelper(Context context)
    {
        // Passes a null cursor factory and version 1; raising DATABASE_VERSION is what makes the
        // framework call onUpgrade on an existing database.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onOpen(SQLiteDatabase db)
    {
        super.onOpen(db);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connS)
    {
        // Runs only when the database file is first created; each listed class gets its table, and
        // a failure on one is logged while the rest are still created.
        createTables(connS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connS,
            int oldVersion, int newVersion)
    {

    }

    /**
     * Method to create the database tables
     * 
     * @param connectionSource
     * 
     */
    private void createTables(final ConnectionSource connectionSource)
    {
        performWithDatabaseClasses(new TablesPerformer()
        {

            @Override
            public void performWithDatabaseClass(Class<?> class1)
                    throws SQLException
            {
                // createTable issues a plain CREATE TABLE with no existence check, which fits the
                // first-create path where no tables exist yet.
                TableUtils.createTable(connectionSource, class1);
            }
        });
    }

    /**
     * Callback that performs an action with a single database table class
     * 
     */
    interface TablesPerformer
    {
        /**
         * Implementations may throw SQLException; both performWithDatabaseClasses overloads catch
         * it separately for each class.
         */
        public void performWithDatabaseClass(Class<?> class1)
                throws SQLException;
    }

    /**
     * Method to perform with database table class
     * 
     * @param performer
     * 
     */
    void performWithDatabaseClasses(TablesPerformer performer)
    {
        // Walks databaseClasses in declared order; only SQLException is caught, so any other
        // exception stops the loop.
        for (Class<?> class1 : databaseClasses)
        {
            try
            {
                performer.performWithDatabaseClass(class1);
            }
            catch (SQLException e)
            {
                e.printStackTrace();
                logDebug("SQL EXCEPTION : " + e.getMessage());
            }
        }
    }

    /**
     * Method to perform with database table class
     * 
     * @param performer
     *            ,tableClasses
     * 
     */
    void performWithDatabaseClasses(Class<?>[] tableClasses,
            TablesPerformer performer)
    {
        // Same per-class error handling as the overload above, but over the caller's array; a null
        // array throws NullPointerException.
        for (Class<?> class1 : tableClasses)
        {
            try
            {
                performer.performWithDatabaseClass(class1);
            }
            catch (SQLException e)
            {
                e.printStackTrace();
                logDebug("SQL EXCEPTION : " + e.getMessage());
            }
        }
    }

    /**
     * Reset the database tables values
     * 
     * @param context
     * 
     */
    public void resetDb(final Context context)
    {
        logDebug("CLEARING DB...........");

        performWithDatabaseClasses(new TablesPerformer()
        {

            @Override
            public void performWithDatabaseClass(Class<?> class1)
                    throws SQLException
            {

                // Drops with errors ignored, then recreates, which leaves the table empty; an
                // SQLException from createTable is logged by the loop before the next class is
                // processed.
                TableUtils.dropTable(connectionSource, class1, true);
                TableUtils.createTable(connectionSource, class1);
            }
        });

        // Runs only after every table has been processed.
        DBUtils.deleteExportedDb(context);
    }

    @Override
    public void onConfigure(SQLiteDatabase db)
    {
        super.onConfigure(db);
        // Enable foreign key constraints
        if (!db.isReadOnly())
        {
            // Only writable connections get foreign key enforcement; a read-only connection keeps
            // the setting left by the superclass.
            db.setForeignKeyConstraintsEnabled(true);
        }
    }

    /**
     * Clear the Table
     * 
     * @param clear
     *            the value
     * @throws SQLException
     * 
     */
    public void clearTable(Class<?> clear) throws SQLException
    {
        // Same drop-and-recreate as resetDb but for one class, and here an SQLException propagates
        // to the caller.
        TableUtils.dropTable(connectionSource, clear, true);
        TableUtils.createTable(connectionSource, clear);
    }

    /**
     * Run a raw query on the database
     * 
     * @param Query
     *            the SQL to execute
     * 
     */
    public ArrayList<Cursor> getData(String Query)
    {
        // get writable database
        SQLiteDatabase sqlDB = this.getWritableDatabase();
        String[] columns = new String[]
        { "message" };
        // an array list of cursor to save two cursors one has results from the
        // query
        // other cursor stores error message if any errors are found
        ArrayList<Cursor> alc = new ArrayList<Cursor>(2);
        // Status cursor with a single message column; it ends up at index 1 of the result in every
        // outcome.
        MatrixCursor Cursor2 = new MatrixCursor(columns);
        // Index 0 stays null unless the query returns at least one row.
        alc.add(null);
        alc.add(null);

        try
        {
            // execute the query results will be save in Cursor c
            Cursor c = sqlDB.rawQuery(Query, null);
            // add value to cursor2
            Cursor2.addRow(new Object[]
            { "Success" });

            alc.set(1, Cursor2);
            // A query with zero rows leaves index 0 null while index 1 still reports Success.
            if (null != c && c.getCount() > 0)
            {

                alc.set(0, c);
                // Positions the result cursor on its first row before it is returned.
                c.moveToFirst();

                return alc;
            }
            return alc;
        }
        catch (Exception ex)
        {

            logDebug(ex.getMessage());

            // if any exceptions are found we are putting the error message in
            // Cursor2
            Cursor2.addRow(new Object[]
            { "" + ex.getMessage() });
            // A null exception message becomes the text null through the string concatenation
            // above, and index 0 stays null.
            alc.set(1, Cursor2);
            return alc;
        }

    }

}
