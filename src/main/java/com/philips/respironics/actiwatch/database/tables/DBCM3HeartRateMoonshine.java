/*
 * Stores one heart-rate reading with a quality value as a row of the CM3HeartRate table, adding
 * two nullable Integer columns to a DBObservation subclass.
 */
package com.philips.respironics.actiwatch.database.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "CM3HeartRate")
public class DBCM3HeartRateMoonshine extends DBObservation {

   @DatabaseField(columnName = "CM3HeartRate")
   private Integer mHeartRate;

   /**
    * Not interpreted or range-checked here.
    */
   @DatabaseField(columnName = "Quality")
   private Integer mQuality;

   public Integer getHeartRate() {
      return mHeartRate;
   }

   public void setHeartRate(Integer mHeartRate) {
      this.mHeartRate = mHeartRate;
   }

   public Integer getQuality() {
      return mQuality;
   }

   public void setQuality(Integer mQuality) {
      this.mQuality = mQuality;
   }
}
