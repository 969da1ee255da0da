/*
 * Persists one activity session as a row of the ActivitySession table, extending DBObservation
 * with the session's type, duration, energy, step rate and heart-rate figures. The nested
 * ActivityType enum pairs each constant with a numeric code and a text label, and byOrder turns a
 * stored or received code back into a constant. Every value field is a nullable wrapper, so an
 * unset column reads back as null rather than zero.
 */
package com.philips.respironics.actiwatch.database.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ActivitySession")
public class DBActivitySession extends DBObservation {

   /**
    * ORMLite's default enum mapping stores the constant's name, so renaming a constant stops rows
    * written under the old name from being read.
    */
   @DatabaseField(columnName = "ActivityType")
   private ActivityType mActivityType;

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
    * Minimum, maximum and average are stored independently; nothing here checks that the minimum
    * is no greater than the average, or the average no greater than the maximum.
    */
   @DatabaseField(columnName = "MinHeartRateBpm")
   private Integer mMinHeartRateBpm;

   @DatabaseField(columnName = "MaxHeartRateBpm")
   private Integer mMaxHeartRateBpm;

   @DatabaseField(columnName = "AvgHeartRateBpm")
   private Integer mAvgHeartRateBpm;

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
    * This enum is separate from the identically shaped one in DBActivitySessionForDayTotals, so
    * converting between the two needs name() or the order code. Its labels, such as running, also
    * differ from the shorter run in DBActivityType.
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
       * Searches all constants linearly by code rather than by ordinal and returns null for an
       * unknown code. For example, byOrder(3) gives WALK and byOrder(9) gives null, so callers
       * must check the result.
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
