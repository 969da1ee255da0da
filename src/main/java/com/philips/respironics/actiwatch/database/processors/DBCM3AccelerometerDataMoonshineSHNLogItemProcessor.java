/*
 * Stores an accelerometer log item as one DBCM3AccelerometerDataMoonshine parent row plus one
 * DBAccelerationData child row for each x/y/z sample. The parent carries quality, sample format
 * and sensing position. updateObservation sets those parent fields first, then writes each sample
 * at once through a DAO fetched from the helper on first use, with every sample linked back to the
 * parent.
 */
package com.philips.respironics.actiwatch.database.processors;

import com.j256.ormlite.dao.Dao;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataAccelerometerDataMoonshine;
import com.philips.respironics.actiwatch.database.DatabaseHelper;
import com.philips.respironics.actiwatch.database.tables.DBAccelerationData;
import com.philips.respironics.actiwatch.database.tables.DBCM3AccelerometerDataMoonshine;

import java.sql.SQLException;
import java.util.List;

public class DBCM3AccelerometerDataMoonshineSHNLogItemProcessor extends DBObservationSHNLogItemProcessor<DBCM3AccelerometerDataMoonshine, SHNDataAccelerometerDataMoonshine> {

    /**
     * Child-table DAO. It is created the first time a non-empty sample list arrives and reused
     * afterwards.
     */
    private Dao<DBAccelerationData, ?> mAccelerationDataDao;

    public DBCM3AccelerometerDataMoonshineSHNLogItemProcessor(DatabaseHelper databaseHelper) {
        super(databaseHelper, DBCM3AccelerometerDataMoonshine.class);
    }

    @Override
    protected DBCM3AccelerometerDataMoonshine createObservation() {
        return new DBCM3AccelerometerDataMoonshine();
    }

    @Override
    protected boolean updateObservation(DBCM3AccelerometerDataMoonshine dbCM3AccelerometerDataMoonshine, SHNDataType shnDataType, SHNDataAccelerometerDataMoonshine shnCM3AccelerometerDataMoonshine) throws SQLException {

        dbCM3AccelerometerDataMoonshine.setQuality(shnCM3AccelerometerDataMoonshine.getQuality());
        dbCM3AccelerometerDataMoonshine.setSampleFormat(shnCM3AccelerometerDataMoonshine.getSampleFormat());
        dbCM3AccelerometerDataMoonshine.setSensingPosition(shnCM3AccelerometerDataMoonshine.getSensingPosition());

        List<SHNDataAccelerometerDataMoonshine.AccelerationData> samples = shnCM3AccelerometerDataMoonshine.getSamples();

        // A null or empty sample list writes no children, but the parent's three fields are still
        // set and true is returned.
        if (samples != null && samples.size() != 0) {
            if (mAccelerationDataDao == null) {
                mAccelerationDataDao = databaseHelper.getDao(DBAccelerationData.class);
            }

            for (SHNDataAccelerometerDataMoonshine.AccelerationData sample : samples) {
                DBAccelerationData dbAccelerationData = new DBAccelerationData();
                dbAccelerationData.setX(sample.getX());
                dbAccelerationData.setY(sample.getY());
                dbAccelerationData.setZ(sample.getZ());
                // The parent link is set before createOrUpdate so that the stored sample
                // references this parent; e.g. a batch of 50 samples yields 50 child rows, all
                // tied to one parent. An SQLException from any write propagates out of the method.
                dbAccelerationData.setDbcm3AccelerometerDataMoonshine(dbCM3AccelerometerDataMoonshine);

                mAccelerationDataDao.createOrUpdate(dbAccelerationData);
            }
        }
        return true;
    }

    @Override
    public SHNDataType getAcceptedDataType() {
        return SHNDataType.CM3AccelerometerDataMoonshine;
    }
}
