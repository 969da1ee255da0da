/*
 * ORMLite entity for the WeSTData table that stores an unparsed byte blob beside the DBObservation
 * columns.
 */
package com.philips.respironics.actiwatch.database.tables;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "WeSTData")
public class DBWestData extends DBObservation {

    @DatabaseField(columnName = "WeSTData", dataType = DataType.BYTE_ARRAY)
    private byte[] mWestData;

    /**
     * The blob must be non-null and at least 17 bytes long, or the loop throws; bytes 0x01, 0x02,
     * 0x00, 0x00 at offsets 13 to 16 give 1 + 2*256 = 513.
     */
    public long getBlobTimestamp() {
        long tempTS = 0;
        // Bytes 13..16 within the blob hold a timestamp in little-endian order
        for (int i = 0, offset = 13; i < 4; i++, offset++)
            tempTS += (mWestData[offset] & 0xff) << (8 * i);
        return tempTS;
    }

    public byte[] getWestData() {
        return mWestData;
    }

    public void setWestData(byte[] westData) {
        mWestData = westData;
    }
}
