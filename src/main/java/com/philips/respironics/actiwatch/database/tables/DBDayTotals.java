/*
 * ORMLite-mapped row for the DayTotals table that holds a day's summary on top of DBObservation's
 * columns: energy burnt and taken in, worn, active and sedentary minutes, a step count, minimum,
 * maximum and average heart rate, and time spent in four heart-rate zones. All fields use boxed
 * types, so any metric that was never set reads back as null rather than zero. ORMLite populates
 * the fields through the no-argument constructor, and the plain accessors carry values in and out.
 */
package com.philips.respironics.actiwatch.database.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "DayTotals")
public class DBDayTotals extends DBObservation {
    /**
     * The blank line does not detach this annotation: it still maps the next field,
     * mActiveEnergyBurntInKcal.
     */
    @DatabaseField(columnName = "ActiveEnergyBurntInKcal")

    private Double mActiveEnergyBurntInKcal;
    @DatabaseField(columnName = "TotalEnergyBurntInKcal")
    private Double mTotalEnergyBurntInKcal;
    /**
     * Worn, active and sedentary times are each kept as whole minutes, which suits a per-day
     * total.
     */
    @DatabaseField(columnName = "WornDurationInMinutes")
    private Integer mWornDurationInMinutes;

    @DatabaseField(columnName = "ActiveMinutes")
    private Integer mActiveMinutes;

    @DatabaseField(columnName = "SedentaryMinutes")
    private Integer mSedentaryMinutes;

    /**
     * Stored as a Long under CadenceInSteps; the type leaves room for counts beyond the Integer
     * range.
     */
    @DatabaseField(columnName = "CadenceInSteps")
    private Long mCadenceInSteps;

    @DatabaseField(columnName = "EnergyIntakeInKcal")
    private Double mEnergyIntakeInKcal;

    /**
     * Heart-rate summaries are whole beats per minute; the three values are set independently, and
     * nothing here checks that min is at most average, or average at most max.
     */
    @DatabaseField(columnName = "MinHeartRateBpm")
    private Integer mMinHeartRateInBPM;

    @DatabaseField(columnName = "MaxHeartRateBpm")
    private Integer mMaxHeartRateInBPM;

    @DatabaseField(columnName = "AvgHeartRateBpm")
    private Integer mAvgHeartRateInBPM;

    /**
     * Zone durations are seconds held in Long. The four zones each have their own column and
     * accessor pair, numbered 1 to 4.
     */
    @DatabaseField(columnName = "HeartRateZone1DurationInSec")
    private Long mHeartRateZone1DurationInSeconds;

    @DatabaseField(columnName = "HeartRateZone2DurationInSec")
    private Long mHeartRateZone2DurationInSeconds;

    @DatabaseField(columnName = "HeartRateZone3DurationInSec")
    private Long mHeartRateZone3DurationInSeconds;

    @DatabaseField(columnName = "HeartRateZone4DurationInSec")
    private Long mHeartRateZone4DurationInSeconds;

    /**
     * ORMLite calls this no-argument constructor when it builds a row from a query result.
     */
    public DBDayTotals() {
    }


    public Double getActiveEnergyBurntInKcal() {
        return mActiveEnergyBurntInKcal;
    }

    public void setActiveEnergyBurntInKcal(Double activeEnergyBurntInKcal) {
        this.mActiveEnergyBurntInKcal = activeEnergyBurntInKcal;
    }

    public Double getTotalEnergyBurntInKcal() {
        return mTotalEnergyBurntInKcal;
    }

    /**
     * Unlike the other setters, this one takes a primitive double, so it cannot store null here:
     * 250.5 is autoboxed into the Double field, and passing a null Double would throw during
     * unboxing.
     */
    public void setTotalEnergyBurntInKcal(double totalEnergyBurntInKcal) {
        this.mTotalEnergyBurntInKcal = totalEnergyBurntInKcal;
    }

    public Long getCadenceInSteps() {
        return mCadenceInSteps;
    }

    public void setCadenceInSteps(Long cadenceInSteps) {
        this.mCadenceInSteps = cadenceInSteps;
    }

    public Integer getMinHeartRateInBPM() {
        return mMinHeartRateInBPM;
    }

    public void setMinHeartRateInBPM(Integer minHeartRateInBPM) {
        this.mMinHeartRateInBPM = minHeartRateInBPM;
    }

    public Integer getMaxHeartRateInBPM() {
        return mMaxHeartRateInBPM;
    }

    public void setMaxHeartRateInBPM(Integer maxHeartRateInBPM) {
        this.mMaxHeartRateInBPM = maxHeartRateInBPM;
    }

    public Integer getAvgHeartRateInBPM() {
        return mAvgHeartRateInBPM;
    }

    public void setAvgHeartRateInBPM(Integer avgHeartRateInBPM) {
        this.mAvgHeartRateInBPM = avgHeartRateInBPM;
    }

    public Integer getWornDurationInMinutes() {
        return mWornDurationInMinutes;
    }

    public void setWornDurationInMinutes(Integer wornDurationInMinutes) {
        this.mWornDurationInMinutes = wornDurationInMinutes;
    }

    public Integer getActiveMinutes() {
        return mActiveMinutes;
    }

    public void setActiveMinutes(Integer activeMinutes) {
        this.mActiveMinutes = activeMinutes;
    }

    public Integer getSedentaryMinutes() {
        return mSedentaryMinutes;
    }

    public void setSedentaryMinutes(Integer sedentaryMinutes) {
        this.mSedentaryMinutes = sedentaryMinutes;
    }

    public Double getEnergyIntakeInKcal() {
        return mEnergyIntakeInKcal;
    }

    public void setEnergyIntakeInKcal(Double energyIntakeInKcal) {
        this.mEnergyIntakeInKcal = energyIntakeInKcal;
    }


    /**
     * Each zone getter returns the stored Long unchanged, including null when that zone was never
     * set.
     */
    public Long getHeartRateZone1DurationInSeconds() {
        return mHeartRateZone1DurationInSeconds;
    }

    public void setHeartRateZone1DurationInSeconds(Long heartRateZone1DurationInSeconds) {
        this.mHeartRateZone1DurationInSeconds = heartRateZone1DurationInSeconds;
    }

    public Long getHeartRateZone2DurationInSeconds() {
        return mHeartRateZone2DurationInSeconds;
    }

    public void setHeartRateZone2DurationInSeconds(Long heartRateZone2DurationInSeconds) {
        this.mHeartRateZone2DurationInSeconds = heartRateZone2DurationInSeconds;
    }

    public Long getHeartRateZone3DurationInSeconds() {
        return mHeartRateZone3DurationInSeconds;
    }

    public void setHeartRateZone3DurationInSeconds(Long heartRateZone3DurationInSeconds) {
        this.mHeartRateZone3DurationInSeconds = heartRateZone3DurationInSeconds;
    }

    public Long getHeartRateZone4DurationInSeconds() {
        return mHeartRateZone4DurationInSeconds;
    }

    public void setHeartRateZone4DurationInSeconds(Long heartRateZone4DurationInSeconds) {
        this.mHeartRateZone4DurationInSeconds = heartRateZone4DurationInSeconds;
    }

}
