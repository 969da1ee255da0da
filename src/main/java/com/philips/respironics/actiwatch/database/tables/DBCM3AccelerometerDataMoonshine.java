/*
 * Parent row of the CM3AccelerometerDataMoonshine table. It holds sensing position, sample format
 * and quality codes, and owns a block of DBAccelerationData samples that point back to it by
 * foreign key.
 */
package com.philips.respironics.actiwatch.database.tables;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "CM3AccelerometerDataMoonshine")
public class DBCM3AccelerometerDataMoonshine extends DBObservation {

    /**
     * Eager, so every sample is loaded whenever this row is read. The database's cascade removes
     * the samples when this row is deleted.
     */
    @ForeignCollectionField(eager = true, columnName = "Samples")
    private ForeignCollection<DBAccelerationData> AccelerationDataSamples;

    /**
     * These three Integer codes are stored as given and are not interpreted or range-checked in
     * this class.
     */
    @DatabaseField(columnName = "SensingPosition")
    private Integer mSensingPosition;

    @DatabaseField(columnName = "SampleFormat")
    private Integer mSampleFormat;

    @DatabaseField(columnName = "Quality")
    private Integer mQuality;

    public Integer getSensingPosition() {
        return mSensingPosition;
    }

    public void setSensingPosition(Integer mSensingPosition) {
        this.mSensingPosition = mSensingPosition;
    }

    public Integer getSampleFormat() {
        return mSampleFormat;
    }

    public void setSampleFormat(Integer mSampleFormat) {
        this.mSampleFormat = mSampleFormat;
    }

    public Integer getQuality() {
        return mQuality;
    }

    public void setQuality(Integer mQuality) {
        this.mQuality = mQuality;
    }

    public ForeignCollection<DBAccelerationData> getAccelerationDataSamples() {
        return AccelerationDataSamples;
    }

    public void setAccelerationDataSamples(ForeignCollection<DBAccelerationData> AccelerationDataSamples) {
        this.AccelerationDataSamples = AccelerationDataSamples;
    }
}
