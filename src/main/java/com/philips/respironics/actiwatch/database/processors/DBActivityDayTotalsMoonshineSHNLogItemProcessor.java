/*
 * Stores a day-totals log item as a DBActivityDayTotalsMoonshine parent row plus one
 * DBActivitySessionForDayTotals child row for each session it contains. createObservation supplies
 * the parent, and updateObservation copies each session's heart-rate, energy, zone, duration, step
 * and type fields into a new child. It then links that child to the parent and writes it at once
 * through a DAO that is fetched on first use. No fields of the parent itself are set here, so the
 * day's data is held in the child rows.
 */
package com.philips.respironics.actiwatch.database.processors;

import com.j256.ormlite.dao.Dao;
import com.philips.pins.shinelib.datatypes.SHNActivityType;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataActivityDayTotalsMoonshine;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataActivitySessionMoonshine;
import com.philips.respironics.actiwatch.database.DatabaseHelper;
import com.philips.respironics.actiwatch.database.tables.DBActivityDayTotalsMoonshine;
import com.philips.respironics.actiwatch.database.tables.DBActivitySessionForDayTotals;

import java.sql.SQLException;
import java.util.List;

public class DBActivityDayTotalsMoonshineSHNLogItemProcessor extends DBObservationSHNLogItemProcessor<DBActivityDayTotalsMoonshine, SHNDataActivityDayTotalsMoonshine> {

    /**
     * DAO for the child session table. It is fetched from the helper on the first update that
     * carries sessions and then reused for the processor's lifetime; it stays null if no day
     * totals ever carry sessions.
     */
    private Dao<DBActivitySessionForDayTotals, ?> mActivitySessionForDayTotalsDao;

    public DBActivityDayTotalsMoonshineSHNLogItemProcessor(DatabaseHelper databaseHelper) {
        super(databaseHelper, DBActivityDayTotalsMoonshine.class);
    }

    @Override
    protected DBActivityDayTotalsMoonshine createObservation() {
        return new DBActivityDayTotalsMoonshine();
    }

    @Override
    protected boolean updateObservation(DBActivityDayTotalsMoonshine dbActivityDayTotals, SHNDataType shnDataType, SHNDataActivityDayTotalsMoonshine shnActivityDayTotals) throws SQLException {
        List<SHNDataActivitySessionMoonshine> activityDayTotals = shnActivityDayTotals.getActivityDayTotals();
        // A null or empty session list skips all child writes but still returns true.
        if (activityDayTotals != null && activityDayTotals.size() != 0) {

            if (mActivitySessionForDayTotalsDao == null) {
                mActivitySessionForDayTotalsDao = databaseHelper.getDao(DBActivitySessionForDayTotals.class);
            }

            // Each session becomes its own child row; e.g. a list of three sessions yields three
            // createOrUpdate calls, all pointing to the same parent.
            for (SHNDataActivitySessionMoonshine shnActivitySessionForDayTotals : activityDayTotals) {
                DBActivitySessionForDayTotals dbActivitySessionForDayTotals = new DBActivitySessionForDayTotals();

                dbActivitySessionForDayTotals.setAvgHeartRateBpm(shnActivitySessionForDayTotals.getAvgHeartRate());
                dbActivitySessionForDayTotals.setMinHeartRateBpm(shnActivitySessionForDayTotals.getMinHeartRate());
                dbActivitySessionForDayTotals.setMaxHeartRateBpm(shnActivitySessionForDayTotals.getMaxHeartRate());
                // Energy is cast to double for the child's setter.
                dbActivitySessionForDayTotals.setEnergyKcal((double) shnActivitySessionForDayTotals.getEnergyKcal());

                dbActivitySessionForDayTotals.setHeartRateZone1Duration(shnActivitySessionForDayTotals.getHeartRateZone1Duration());
                dbActivitySessionForDayTotals.setHeartRateZone2Duration(shnActivitySessionForDayTotals.getHeartRateZone2Duration());
                dbActivitySessionForDayTotals.setHeartRateZone3Duration(shnActivitySessionForDayTotals.getHeartRateZone3Duration());
                dbActivitySessionForDayTotals.setHeartRateZone4Duration(shnActivitySessionForDayTotals.getHeartRateZone4Duration());
                dbActivitySessionForDayTotals.setAvgHeartRateBpm(shnActivitySessionForDayTotals.getAvgHeartRate());

                // Duration is copied in seconds as the session reports it, with no unit
                // conversion.
                dbActivitySessionForDayTotals.setSessionDurationInSec(shnActivitySessionForDayTotals.getSessionDurationInSeconds());
                dbActivitySessionForDayTotals.setStepsPerMinute(shnActivitySessionForDayTotals.getStepsPerMinute());
                SHNActivityType activityDayTotalsType = shnActivitySessionForDayTotals.getActivityType();
                // An activity type not listed here leaves the child row's type unset. A null type
                // from the session also leaves it unset.
                if (activityDayTotalsType != null) switch (activityDayTotalsType) {
                    case Unspecified:
                        dbActivitySessionForDayTotals.setActivityType(DBActivitySessionForDayTotals.ActivityType.UNSPECIFIED);
                        break;
                    case Cycle:
                        dbActivitySessionForDayTotals.setActivityType(DBActivitySessionForDayTotals.ActivityType.CYCLE);
                        break;
                    case Walk:
                        dbActivitySessionForDayTotals.setActivityType(DBActivitySessionForDayTotals.ActivityType.WALK);
                        break;
                    case Run:
                        dbActivitySessionForDayTotals.setActivityType(DBActivitySessionForDayTotals.ActivityType.RUN);
                        break;
                    case Sleep:
                        dbActivitySessionForDayTotals.setActivityType(DBActivitySessionForDayTotals.ActivityType.SLEEP);
                        break;
                    case NotWorn:
                        dbActivitySessionForDayTotals.setActivityType(DBActivitySessionForDayTotals.ActivityType.NOT_WORN);
                        break;
                }

                // The parent link has to be set before the write so that the stored child row
                // references this day-totals row; it uses the parent object passed in as the first
                // argument.
                dbActivitySessionForDayTotals.setDbActivityDayTotalsMoonshine(dbActivityDayTotals);

                // Each child is written immediately. An SQLException from any write propagates out
                // of the method, and this method does not roll back children already written
                // earlier in the loop.
                mActivitySessionForDayTotalsDao.createOrUpdate(dbActivitySessionForDayTotals);
            }
        }
        return true;
    }

    @Override
    public SHNDataType getAcceptedDataType() {
        return SHNDataType.ActivityDayTotalsMoonshine;
    }
}
