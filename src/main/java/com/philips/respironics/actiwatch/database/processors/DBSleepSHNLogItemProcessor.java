/*
 * Stores sleep summaries as DBSleep rows and writes each sleep phase as a DBSleepPhase row linked
 * to its summary. updateObservation converts minute counts to seconds, then numbers the phases in
 * list order and saves each through a phase DAO that is fetched on first use and kept in a field.
 */
package com.philips.respironics.actiwatch.database.processors;

import com.j256.ormlite.dao.Dao;
import com.philips.pins.shinelib.datatypes.SHNDataSleep;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.respironics.actiwatch.database.DatabaseHelper;
import com.philips.respironics.actiwatch.database.tables.DBSleep;
import com.philips.respironics.actiwatch.database.tables.DBSleepPhase;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DBSleepSHNLogItemProcessor extends DBObservationSHNLogItemProcessor<DBSleep, SHNDataSleep> {

    /**
     * Fetched on the first summary that has phases and reused for all later ones handled by this
     * processor.
     */
    private Dao<DBSleepPhase, ?> mSleepPhaseDao;

    public DBSleepSHNLogItemProcessor(DatabaseHelper databaseHelper) {
        super(databaseHelper, DBSleep.class);
    }

    @Override
    protected DBSleep createObservation() {
        return new DBSleep();
    }

    @Override
    protected boolean updateObservation(final DBSleep dbSleep, final SHNDataType shnDataType, final SHNDataSleep shnDataSleep) throws SQLException {
        // Device values are minutes and the table keeps seconds: 90 minutes becomes 5400 seconds,
        // narrowed to int.
        dbSleep.setTimeInBed((int) TimeUnit.MINUTES.toSeconds(shnDataSleep.getTimeInBed()));
        dbSleep.setTotalSleepTime((int) TimeUnit.MINUTES.toSeconds(shnDataSleep.getSleepDuration()));
        dbSleep.setOnsetLatency((int) TimeUnit.MINUTES.toSeconds(shnDataSleep.getOnSetLatency()));
        dbSleep.setInterruptions(shnDataSleep.getInterruptions());
        dbSleep.setStartDate(shnDataSleep.getStartDate());

        final List<SHNDataSleep.SleepPhase> sleepPhases = shnDataSleep.getSleepPhases();
        // A null or empty phase list skips the DAO lookup and saves no phases; the summary fields
        // above are still set.
        if (sleepPhases != null && sleepPhases.size() != 0) {
            if (mSleepPhaseDao == null) {
                mSleepPhaseDao = databaseHelper.getDao(DBSleepPhase.class);
            }

            // Order restarts at 0 for every summary, so three phases get orders 0, 1 and 2 in the
            // list's order.
            int order = 0;
            for (SHNDataSleep.SleepPhase phase : sleepPhases) {
                DBSleepPhase dbSleepPhase = new DBSleepPhase();
                dbSleepPhase.setOrder(order);
                dbSleepPhase.setDuration((int) TimeUnit.MINUTES.toSeconds(phase.getDuration()));
                dbSleepPhase.setDbSleep(dbSleep);
                dbSleepPhase.getDuration().intValue();

                // Only Awake and Asleep call setState; for any other sleep state the phase is
                // saved without setState being called.
                switch (phase.getSleepState()) {
                    case Awake:
                        dbSleepPhase.setState(DBSleepPhase.State.AWAKE);
                        break;
                    case Asleep:
                        dbSleepPhase.setState(DBSleepPhase.State.ASLEEP);
                        dbSleepPhase.getDuration().intValue();
                        break;
                }
                // Each phase is written at once with createOrUpdate and points back to dbSleep
                // through setDbSleep.
                mSleepPhaseDao.createOrUpdate(dbSleepPhase);
                order++;
            }
        }

        return true;
    }

    @Override
    public SHNDataType getAcceptedDataType() {
        return SHNDataType.Sleep;
    }
}
