/*
 * ORMLite-mapped row for the BatteryEvents table that stores one EventMoonshine value per
 * observation, on top of DBObservation's columns. The nested enum gives each event a numeric order
 * and an apiName, and byOrder converts a number back to its constant.
 */
package com.philips.respironics.actiwatch.database.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "BatteryEvents")
public class DBEventMoonshine extends DBObservation {

    public enum EventMoonshine {
        UNKNOWN(0,"unknown"),
        BATTERY_DEPLETED(1,"battery depleted"),
        POWER_OFF(2,"power off"),
        EVENT_MARKER_UI(3,"event marker ui");

        public int order;
        public String apiName;
        EventMoonshine(int order, String apiName){
            this.order=order;
            this.apiName = apiName;
        }
        /**
         * Linear search over the four constants: byOrder(2) returns POWER_OFF, and an unmatched
         * number returns null instead of UNKNOWN.
         */
        public static EventMoonshine byOrder(int order){
            for(EventMoonshine event: EventMoonshine.values()){
                if(event.order == order)
                    return event;
            }
            return null;
        }
    }

    public EventMoonshine getEventMoonshine(){
        return mEventMoonshine;
    }
    /**
     * The field sits after its getter, but ORMLite finds the mapping by annotation, so its place
     * in the class does not matter.
     */
    @DatabaseField(columnName = "BatteryEvent")
    private  EventMoonshine mEventMoonshine;

    public void setEventMoonshine(EventMoonshine eventMoonshine){
        mEventMoonshine = eventMoonshine;
    }
}
