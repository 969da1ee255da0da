/*
 * Stores a heart-beats log entry as one DBHeartBeatsMoonshine row plus one DBHeartBeat child row
 * per beat, and each child points back to that row. The child rows are written through a second
 * DAO inside updateObservation. The base processor saves the parent row after that method returns.
 */
package com.philips.respironics.actiwatch.database.processors;

import com.j256.ormlite.dao.Dao;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataHeartBeatsMoonshine;
import com.philips.respironics.actiwatch.database.DatabaseHelper;
import com.philips.respironics.actiwatch.database.tables.DBHeartBeat;
import com.philips.respironics.actiwatch.database.tables.DBHeartBeatsMoonshine;

import java.sql.SQLException;
import java.util.List;

public class DBHeartBeatsMoonshineSHNLogItemProcessor extends DBObservationSHNLogItemProcessor<DBHeartBeatsMoonshine, SHNDataHeartBeatsMoonshine> {

    /**
     * Fetched from the database helper on first use, then reused for later items and later batches
     * handled by this processor instance.
     */
    private Dao<com.philips.respironics.actiwatch.database.tables.DBHeartBeat, ?> heartBeatsDao;

    public DBHeartBeatsMoonshineSHNLogItemProcessor(DatabaseHelper databaseHelper) {
        super(databaseHelper, DBHeartBeatsMoonshine.class);
    }

    @Override
    protected DBHeartBeatsMoonshine createObservation() {
        return new DBHeartBeatsMoonshine();
    }

    @Override
    protected boolean updateObservation(DBHeartBeatsMoonshine observation, SHNDataType shnDataType, SHNDataHeartBeatsMoonshine data) throws SQLException {
        List<SHNDataHeartBeatsMoonshine.HeartBeat> heartBeats = data.getHeartBeats();

        // A null or empty beat list writes no child rows but still returns true, so the parent row
        // is saved with no beats.
        if (heartBeats != null && heartBeats.size() != 0) {
            if (heartBeatsDao == null) {
                // Looking up the DAO here, rather than in the constructor, means it is only
                // fetched once some item actually has beats.
                heartBeatsDao = databaseHelper.getDao(DBHeartBeat.class);
            }
            for (SHNDataHeartBeatsMoonshine.HeartBeat heartbeat : heartBeats) {
                DBHeartBeat dBHeartBeat = new DBHeartBeat();
                dBHeartBeat.setEnvelope(heartbeat.getEnvelope());
                dBHeartBeat.setTimeSinceStartupInMs(heartbeat.getTimeSinceStartupInMs());
                dBHeartBeat.setHeartBeats(observation);

                // Beat types map by name: NormalBeatInSequence becomes NORMAL_BEAT_IN_SEQUENCE and
                // LastBeatInSequence becomes LAST_BEAT_IN_SEQUENCE.
                switch (heartbeat.getType()) {
                    case NormalBeatInSequence:
                        dBHeartBeat.setType(DBHeartBeat.HeartBeatType.NORMAL_BEAT_IN_SEQUENCE);
                        break;
                    case LastBeatInSequence:
                        dBHeartBeat.setType(DBHeartBeat.HeartBeatType.LAST_BEAT_IN_SEQUENCE);
                        break;
                }
                // A SQLException thrown here propagates out of updateObservation and stops the
                // loop in saveLogItemsInTransaction.
                heartBeatsDao.createOrUpdate(dBHeartBeat);
            }
        }

        return true;
    }

    @Override
    public SHNDataType getAcceptedDataType() {
        return SHNDataType.HeartBeatsMoonshine;
    }
}
