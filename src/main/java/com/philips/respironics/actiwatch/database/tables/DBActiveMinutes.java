/*
 * Persists an active-minutes count as one ActiveMinutes table row through ORMLite, adding a single
 * nullable Integer column to a DBObservation subclass.
 */
package com.philips.respironics.actiwatch.database.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ActiveMinutes")
public class DBActiveMinutes extends DBObservation {

   @DatabaseField(columnName = "ActiveMinutes")
   private Integer mActiveMinutes;

   public Integer getActiveMinutes() {
      return mActiveMinutes;
   }

   public void setActiveMinutes(Integer mActiveMinutes) {
      this.mActiveMinutes = mActiveMinutes;
   }
}
