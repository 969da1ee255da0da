/*
 * Parent row of the ActivityDayTotals table. Its own content is the set of
 * DBActivitySessionForDayTotals rows that point back to it by foreign key.
 */
package com.philips.respironics.actiwatch.database.tables;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ActivityDayTotals")
public class DBActivityDayTotalsMoonshine extends DBObservation {

   /**
    * Eager, so the child sessions are loaded whenever the parent is read.
    */
   @ForeignCollectionField (eager = true, columnName = "ActivityDayTotals")
   private ForeignCollection<DBActivitySessionForDayTotals> mDbActivitySessions;

   public ForeignCollection<DBActivitySessionForDayTotals> getDbBaseActivitySessions() {
      return mDbActivitySessions;
   }

   public void setDbBaseActivitySessions(ForeignCollection<DBActivitySessionForDayTotals> mDbActivitySessions) {
      this.mDbActivitySessions = mDbActivitySessions;
   }
}
