/*
 * Generic base for processors that turn each cached device log item into one database row.
 * saveLogItemsInTransaction walks logItemsToProcess and picks out the data stored under
 * getAcceptedDataType(). It gets a fresh row from createObservation, sets the UTC timestamp and
 * the unsynced flag, and lets updateObservation fill in the row. It saves the row with
 * createOrUpdate only when updateObservation returns true. Subclasses supply only the row class,
 * the row factory, the field mapping and the accepted data type.
 */
package com.philips.respironics.actiwatch.database.processors;

import com.j256.ormlite.dao.Dao;
import com.philips.pins.shinelib.datatypes.SHNData;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinelib.datatypes.SHNLogItem;
import com.philips.respironics.actiwatch.database.DatabaseHelper;
import com.philips.respironics.actiwatch.database.tables.DBObservation;
import com.philips.respironics.actiwatch.utilities.CommonUtils;
import com.philips.respironics.actiwatch.utilities.DateUtils;

import java.sql.SQLException;

public abstract class DBObservationSHNLogItemProcessor<DB_OBSERVATION_CLASS extends DBObservation, SHN_DATA_CLASS extends SHNData>
        extends SHNLogItemProcessor {

    /**
     * The row class used to get the DAO that saves every row this processor writes.
     */
    private Class<DB_OBSERVATION_CLASS> dbObservationType;

    public DBObservationSHNLogItemProcessor(DatabaseHelper databaseHelper, Class<DB_OBSERVATION_CLASS> dbObservationType) {
        super(databaseHelper);
        this.dbObservationType = dbObservationType;
    }

    @Override
    protected Object saveLogItemsInTransaction() throws SQLException {
        Dao dao = databaseHelper.getDao(dbObservationType);
        SHNDataType acceptedDataType = getAcceptedDataType();
        for (SHNLogItem cachedItem : logItemsToProcess) {
            SHNData data = cachedItem.getDataByDataTypeMap().get(acceptedDataType);
            // Items with no data of the accepted type are skipped, so a batch can produce fewer
            // rows than it has items.
            if (data == null) {
                continue;
            }
            DB_OBSERVATION_CLASS dbObservationClass = createObservation();
            CommonUtils.logDebug(cachedItem.getTimestamp() + "DB TIMESTAMP IN UTC " + DateUtils.convertLocalTimestampToUTC(cachedItem.getTimestamp()));
            // The item's local timestamp is converted to UTC before it is stored, and every new
            // row starts unsynced.
            dbObservationClass.setTimestamp(DateUtils.convertLocalTimestampToUTC(cachedItem.getTimestamp()));
            dbObservationClass.setSynced(false);

            // The cast is unchecked because of erasure, so the data stored under the accepted type
            // must be an instance of the subclass's data class.
            if (updateObservation(dbObservationClass, acceptedDataType, (SHN_DATA_CLASS) data)) {
                dao.createOrUpdate(dbObservationClass);
            }
        }

        return null;
    }

    protected abstract DB_OBSERVATION_CLASS createObservation();

    protected abstract boolean updateObservation(DB_OBSERVATION_CLASS observation, SHNDataType shnDataType, SHN_DATA_CLASS data) throws SQLException;
}
