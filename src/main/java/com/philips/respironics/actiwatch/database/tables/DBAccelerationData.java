/*
 * Maps one row of the AccelerationData table through ORMLite. Each row is a single X, Y, Z sample
 * kept as nullable Short values and tied to its parent DBCM3AccelerometerDataMoonshine row, which
 * loads all of its samples through an eager foreign collection.
 */
package com.philips.respironics.actiwatch.database.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "AccelerationData")
public class DBAccelerationData {

    @DatabaseField(columnName = "Id", generatedId = true)
    private Long mId;

    /**
     * The raw column definition has the database delete samples along with their parent row.
     * foreignAutoCreate lets ORMLite insert an unsaved parent before the sample, and canBeNull
     * false requires every sample to name one.
     */
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true, columnName = "CM3AccelerometerDataId", columnDefinition = "integer references CM3AccelerometerDataMoonshine(id) on delete cascade")
    private DBCM3AccelerometerDataMoonshine mDbcm3AccelerometerDataMoonshine;

    @DatabaseField(columnName = "X")
    private Short mX;

    @DatabaseField(columnName = "Y")
    private Short mY;

    @DatabaseField(columnName = "Z")
    private Short mZ;

    public Long getId() {
        return mId;
    }

    public void setId(Long mId) {
        this.mId = mId;
    }

    public DBCM3AccelerometerDataMoonshine getDbcm3AccelerometerDataMoonshine() {
        return mDbcm3AccelerometerDataMoonshine;
    }

    public void setDbcm3AccelerometerDataMoonshine(DBCM3AccelerometerDataMoonshine mDbcm3AccelerometerDataMoonshine) {
        this.mDbcm3AccelerometerDataMoonshine = mDbcm3AccelerometerDataMoonshine;
    }

    public Short getX() {
        return mX;
    }

    public void setX(Short mX) {
        this.mX = mX;
    }

    public Short getY() {
        return mY;
    }

    public void setY(Short mY) {
        this.mY = mY;
    }

    public Short getZ() {
        return mZ;
    }

    public void setZ(Short mZ) {
        this.mZ = mZ;
    }
}
