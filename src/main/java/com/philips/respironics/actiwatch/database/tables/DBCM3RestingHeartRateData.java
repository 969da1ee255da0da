/*
 * Stores one resting heart rate, in beats per minute per the column name, with a quality value as
 * a row of the CM3RestingHeartRateData table.
 */
package com.philips.respironics.actiwatch.database.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "CM3RestingHeartRateData")
public class DBCM3RestingHeartRateData extends DBObservation {

   @DatabaseField(columnName = "CM3RestingHeartRateBpm")
   private Integer mRestingHeartRate;

   @DatabaseField(columnName = "CM3Quality")
   private Integer mQuality;

   /**
    * The accessor names carry the CM3 prefix while the field does not; both map the
    * CM3RestingHeartRateBpm column.
    */
   public Integer getCM3RestingHeartRate() {
      return mRestingHeartRate;
   }

   public void setCM3RestingHeartRate(Integer mRestingHeartRate) {
      this.mRestingHeartRate = mRestingHeartRate;
   }

   public Integer getQuality() {
      return mQuality;
   }

   public void setQuality(Integer mQuality) {
      this.mQuality = mQuality;
   }
}
