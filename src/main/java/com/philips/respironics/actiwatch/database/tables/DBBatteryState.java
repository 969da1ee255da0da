/*
 * Records one battery reading as a row of the BatteryState table: a level and a charging state, in
 * a DBObservation subclass.
 */
package com.philips.respironics.actiwatch.database.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "BatteryState")
public class DBBatteryState extends DBObservation {

   /**
    * Stored as given; no range is enforced here, and null means the level was not set.
    */
   @DatabaseField(columnName = "BatteryLevel")
   private Integer mBatteryLevel;

   @DatabaseField(columnName = "BatteryChargingState")
   private ChargingState mBatteryChargingState;

   public Integer getBatteryLevel() {
      return mBatteryLevel;
   }

   public void setBatteryLevel(Integer mBatteryLevel) {
      this.mBatteryLevel = mBatteryLevel;
   }

   public ChargingState getBatteryChargingState() {
      return mBatteryChargingState;
   }

   public void setBatteryChargingState(ChargingState mBatteryChargingState) {
      this.mBatteryChargingState = mBatteryChargingState;
   }

   public enum ChargingState {
      UNKNOWN(0, "unknown"),
      CHARGING(1, "charging"),
      NOT_CHARGING(2, "not charging");

      public int order;
      public String apiName;

      ChargingState(int order, String apiName) {
         this.order = order;
         this.apiName = apiName;
      }

      /**
       * Finds the constant with the given code or returns null. For example, byOrder(2) gives
       * NOT_CHARGING, while byOrder(3) gives null rather than UNKNOWN.
       */
      public static ChargingState byOrder(int order) {
         for (ChargingState cs : ChargingState.values()) {
            if (cs.order == order) {
               return cs;
            }
         }

         return null;
      }
   }
}
