/*
 * Stores an observation's activity classification as a row of the ActivityType table, in three
 * independent nullable enum columns named for wearable, manual and CM3 sources. Each nested enum
 * pairs its constants with a numeric code and a text label, and its byOrder turns a code back into
 * a constant or null.
 */
package com.philips.respironics.actiwatch.database.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ActivityType")
public class DBActivityType extends DBObservation {

   @DatabaseField(columnName = "WearableActivityType")
   private ActivityType mWearableActivityType;

   @DatabaseField(columnName = "ManualActivityType")
   private ActivityType mManualActivityType;

   @DatabaseField(columnName = "CM3ActivityType")
   private CM3ActivityType mCM3ActivityType;

   public ActivityType getWearableActivityType() {
      return mWearableActivityType;
   }

   public void setWearableActivityType(ActivityType mWearableActivityType) {
      this.mWearableActivityType = mWearableActivityType;
   }

   public ActivityType getManualActivityType() {
      return mManualActivityType;
   }

   public void setManualActivityType(ActivityType mManualActivityType) {
      this.mManualActivityType = mManualActivityType;
   }

   public CM3ActivityType getCM3ActivityType() {
      return mCM3ActivityType;
   }

   public void setCM3ActivityType(CM3ActivityType mCM3ActivityType) {
      this.mCM3ActivityType = mCM3ActivityType;
   }

   /**
    * Its labels, such as run, are shorter than the running and cycling used by the session tables'
    * enums of the same shape.
    */
   public enum ActivityType {
      UNSPECIFIED(0, "other"),
      CYCLE(1, "cycle"),
      RUN(2, "run"),
      WALK(3, "walk"),
      SLEEP(4, "sleep"),
      NOT_WORN(5, "not worn");

      public int order;
      public String apiName;

      ActivityType(int order, String apiName) {
         this.order = order;
         this.apiName = apiName;
      }

      public static ActivityType byOrder(int order) {
         for (ActivityType at : ActivityType.values()) {
            if (at.order == order) {
               return at;
            }
         }

         return null;
      }
   }

   /**
    * The CM3 codes number activities differently; for example, CM3_WALK is 2 where
    * ActivityType.WALK is 3, so a code must be looked up in the enum it came from.
    */
   public enum CM3ActivityType {
      CM3_UNSPECIFIED(0, "cm3 unspecified"),
      CM3_OTHER(1, "cm3 other"),
      CM3_WALK(2, "cm3 walk"),
      CM3_CYCLE_INDOOR(3, "cm3 cycle indoor"),
      CM3_RUN(4, "cm3 run"),
      CM3_CYCLE_OUTDOOR(5, "cm3 cycle outdoor"),
      CM3_CYCLE(6, "cm3 cycle");

      public int order;
      public String apiName;

      CM3ActivityType(int order, String apiName) {
         this.order = order;
         this.apiName = apiName;
      }

      /**
       * Returns null for any code outside 0 to 6, so callers must check the result before use.
       */
      public static CM3ActivityType byOrder(int order) {
         for (CM3ActivityType at : CM3ActivityType.values()) {
            if (at.order == order) {
               return at;
            }
         }

         return null;
      }
   }
}
