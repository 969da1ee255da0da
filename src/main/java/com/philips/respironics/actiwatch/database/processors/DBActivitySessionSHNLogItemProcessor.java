/*
 * Turns an activity-session log item into a single DBActivitySession row. updateObservation
 * returns false for an item whose activity type is null, before touching the row. Otherwise it
 * maps the type to the table's own enum and copies duration, energy, steps per minute, minimum,
 * average and maximum heart rate, and four heart-rate zone durations. The day-totals processor
 * stores the same field set for each session, but there as child rows of a parent.
 */
package com.philips.respironics.actiwatch.database.processors;

import com.philips.pins.shinelib.datatypes.SHNActivityType;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataActivitySessionMoonshine;
import com.philips.respironics.actiwatch.database.DatabaseHelper;
import com.philips.respironics.actiwatch.database.tables.DBActivitySession;

import java.sql.SQLException;

public class DBActivitySessionSHNLogItemProcessor extends DBObservationSHNLogItemProcessor<DBActivitySession, SHNDataActivitySessionMoonshine> {
    public DBActivitySessionSHNLogItemProcessor(DatabaseHelper databaseHelper) {
        super(databaseHelper, DBActivitySession.class);
    }

    @Override
    protected DBActivitySession createObservation() {
        return new DBActivitySession();
    }

    @Override
    protected boolean updateObservation(DBActivitySession dbActivitySession, SHNDataType shnDataType, SHNDataActivitySessionMoonshine shnActivitySession) throws SQLException {
        SHNActivityType activityType = shnActivitySession.getActivityType();
        // The null check comes first so that a session with no type leaves the row untouched and
        // yields false; a switch on a null enum would throw a NullPointerException.
        if (activityType == null) {
            return false;
        }

        // A type with no case here leaves the row's type unset, but the method still copies the
        // other fields and returns true.
        switch (activityType) {
            case Unspecified:
                dbActivitySession.setActivityType(DBActivitySession.ActivityType.UNSPECIFIED);
                break;
            case Cycle:
                dbActivitySession.setActivityType(DBActivitySession.ActivityType.CYCLE);
                break;
            case Walk:
                dbActivitySession.setActivityType(DBActivitySession.ActivityType.WALK);
                break;
            case Run:
                dbActivitySession.setActivityType(DBActivitySession.ActivityType.RUN);
                break;
            case Sleep:
                dbActivitySession.setActivityType(DBActivitySession.ActivityType.SLEEP);
                break;
            case NotWorn:
                dbActivitySession.setActivityType(DBActivitySession.ActivityType.NOT_WORN);
                break;
        }

        dbActivitySession.setSessionDurationInSec(shnActivitySession.getSessionDurationInSeconds());
        // Energy is cast to double for the row's setter; every other value is copied as the
        // session gives it.
        dbActivitySession.setEnergyKcal((double) shnActivitySession.getEnergyKcal());
        dbActivitySession.setStepsPerMinute(shnActivitySession.getStepsPerMinute());
        dbActivitySession.setAvgHeartRateBpm(shnActivitySession.getAvgHeartRate());
        dbActivitySession.setMaxHeartRateBpm(shnActivitySession.getMaxHeartRate());
        dbActivitySession.setMinHeartRateBpm(shnActivitySession.getMinHeartRate());
        dbActivitySession.setHeartRateZone1Duration(shnActivitySession.getHeartRateZone1Duration());
        dbActivitySession.setHeartRateZone2Duration(shnActivitySession.getHeartRateZone2Duration());
        dbActivitySession.setHeartRateZone3Duration(shnActivitySession.getHeartRateZone3Duration());
        dbActivitySession.setHeartRateZone4Duration(shnActivitySession.getHeartRateZone4Duration());
        return true;
    }

    @Override
    public SHNDataType getAcceptedDataType() {
        return SHNDataType.ActivitySessionMoonshine;
    }
}
