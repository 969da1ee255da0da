/*
 * Persists one activity session belonging to a daily total, as a row of
 * ActivitySessionFromActivityDayTotals. Unlike DBActivitySession it does not extend DBObservation.
 * Instead it carries its own generated id and a required foreign key to the
 * DBActivityDayTotalsMoonshine parent, whose eager foreign collection gathers these rows. The
 * session columns and the nested ActivityType enum repeat those of DBActivitySession field for
 * field, under the same column names.
 */
package com.philips.respironics.actiwatch.database.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ActivitySessionFromActivityDayTotals")
public class DBActivitySessionForDayTotals {

   /**
    * A primitive long, so it reads 0 rather than null until ORMLite assigns the generated key on
    * create.
    */
   @DatabaseField(columnName = "Id", generatedId = true)
   private long mId;

   /**
    * The column definition asks the database to delete these rows when their ActivityDayTotals
    * parent is deleted. foreignAutoCreate inserts an unsaved parent first, and foreignAutoRefresh
    * reloads the parent's fields when a session is read.
    */
   @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true, columnName = "ActivitySessionDayTotalsId", columnDefinition = "integer references ActivityDayTotals(id) on delete cascade", canBeNull = false)
   private DBActivityDayTotalsMoonshine mDbActivityDayTotalsMoonshine;

   /**
    * Typed with the nested enum below, not DBActivitySession.ActivityType, so values copied from
    * that class must be mapped by name or by code.
    */
   @DatabaseField(columnName = "ActivityType")
   private ActivityType mActivityType;

   /**
    * Duration is in whole seconds per the column name; like every value column here, it is a
    * nullable wrapper that stays null when unset.
    */
   @DatabaseField(columnName = "SessionDurationInSeconds")
   private Long mSessionDurationInSec;

   @DatabaseField(columnName = "EnergyInKcal")
   private Double mEnergyKcal;

   @DatabaseField(columnName = "StepsPerMinute")
   private Long mStepsPerMinute;

   // Heart rate
   // Zone in sec
   @DatabaseField(columnName = "HeartRateZone1DurationInSec")
   private Long mHeartRateZone1Duration;

   @DatabaseField(columnName = "HeartRateZone2DurationInSec")
   private Long mHeartRateZone2Duration;

   @DatabaseField(columnName = "HeartRateZone3DurationInSec")
   private Long mHeartRateZone3Duration;

   @DatabaseField(columnName = "HeartRateZone4DurationInSec")
   private Long mHeartRateZone4Duration;

   /**
    * The three heart-rate figures are stored independently, with no check that minimum, average
    * and maximum are in order.
    */
   @DatabaseField(columnName = "MinHeartRateBpm")
   private Integer mMinHeartRateBpm;

   @DatabaseField(columnName = "MaxHeartRateBpm")
   private Integer mMaxHeartRateBpm;

   @DatabaseField(columnName = "AvgHeartRateBpm")
   private Integer mAvgHeartRateBpm;

   public long getId() {
      return mId;
   }

   public void setId(long mId) {
      this.mId = mId;
   }

   public DBActivityDayTotalsMoonshine getDbActivityDayTotalsMoonshine() {
      return mDbActivityDayTotalsMoonshine;
   }

   public void setDbActivityDayTotalsMoonshine(DBActivityDayTotalsMoonshine mDbActivityDayTotalsMoonshine) {
      this.mDbActivityDayTotalsMoonshine = mDbActivityDayTotalsMoonshine;
   }

   public ActivityType getActivityType() {
      return mActivityType;
   }

   public void setActivityType(ActivityType mActivityType) {
      this.mActivityType = mActivityType;
   }

   public Long getSessionDurationInSec() {
      return mSessionDurationInSec;
   }

   public void setSessionDurationInSec(Long mSessionDurationInSec) {
      this.mSessionDurationInSec = mSessionDurationInSec;
   }

   public Double getEnergyKcal() {
      return mEnergyKcal;
   }

   public void setEnergyKcal(Double mEnergyKcal) {
      this.mEnergyKcal = mEnergyKcal;
   }

   public Long getStepsPerMinute() {
      return mStepsPerMinute;
   }

   public void setStepsPerMinute(Long mStepsPerMinute) {
      this.mStepsPerMinute = mStepsPerMinute;
   }

   public Long getHeartRateZone1Duration() {
      return mHeartRateZone1Duration;
   }

   public void setHeartRateZone1Duration(Long mHeartRateZone1Duration) {
      this.mHeartRateZone1Duration = mHeartRateZone1Duration;
   }

   public Long getHeartRateZone2Duration() {
      return mHeartRateZone2Duration;
   }

   public void setHeartRateZone2Duration(Long mHeartRateZone2Duration) {
      this.mHeartRateZone2Duration = mHeartRateZone2Duration;
   }

   public Long getHeartRateZone3Duration() {
      return mHeartRateZone3Duration;
   }

   public void setHeartRateZone3Duration(Long mHeartRateZone3Duration) {
      this.mHeartRateZone3Duration = mHeartRateZone3Duration;
   }

   public Long getHeartRateZone4Duration() {
      return mHeartRateZone4Duration;
   }

   public void setHeartRateZone4Duration(Long mHeartRateZone4Duration) {
      this.mHeartRateZone4Duration = mHeartRateZone4Duration;
   }

   public Integer getMinHeartRateBpm() {
      return mMinHeartRateBpm;
   }

   public void setMinHeartRateBpm(Integer mMinHeartRateBpm) {
      this.mMinHeartRateBpm = mMinHeartRateBpm;
   }

   public Integer getMaxHeartRateBpm() {
      return mMaxHeartRateBpm;
   }

   public void setMaxHeartRateBpm(Integer mMaxHeartRateBpm) {
      this.mMaxHeartRateBpm = mMaxHeartRateBpm;
   }

   public Integer getAvgHeartRateBpm() {
      return mAvgHeartRateBpm;
   }

   public void setAvgHeartRateBpm(Integer mAvgHeartRateBpm) {
      this.mAvgHeartRateBpm = mAvgHeartRateBpm;
   }

   /**
    * Codes 0 to 5 currently match the ordinals, but byOrder keys on the order field, so reordering
    * the constants does not change lookups.
    */
   public enum ActivityType {
      UNSPECIFIED(0, "other"),
      CYCLE(1, "cycling"),
      RUN(2, "running"),
      WALK(3, "walking"),
      SLEEP(4, "sleep"),
      NOT_WORN(5, "not worn");

      public int order;
      public String apiName;

      ActivityType(int order, String apiName) {
         this.order = order;
         this.apiName = apiName;
      }

      /**
       * Scans the constants for a matching code and returns null when none matches. For example,
       * byOrder(5) gives NOT_WORN and byOrder(-1) gives null.
       */
      public static ActivityType byOrder(int order) {
         for (ActivityType at : ActivityType.values()) {
            if (at.order == order) {
               return at;
            }
         }

         return null;
      }
   }
}
