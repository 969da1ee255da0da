/*
 * Records device event log entries, such as battery depletion, power-off or an event marker, as
 * DBEventMoonshine rows. It translates the event type enum and leaves the timestamp and the save
 * to the base processor.
 */
package com.philips.respironics.actiwatch.database.processors;

import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataEventMoonshine;
import com.philips.respironics.actiwatch.database.DatabaseHelper;
import com.philips.respironics.actiwatch.database.tables.DBEventMoonshine;

public class DBEventMoonshineSHNLogItemProcessor extends DBObservationSHNLogItemProcessor<DBEventMoonshine, SHNDataEventMoonshine> {

    public DBEventMoonshineSHNLogItemProcessor(DatabaseHelper databaseHelper) {
        super(databaseHelper, DBEventMoonshine.class);
    }

    @Override
    protected DBEventMoonshine createObservation() {
        return new DBEventMoonshine();
    }

    @Override
    protected boolean updateObservation(DBEventMoonshine observation, SHNDataType shnDataType, SHNDataEventMoonshine data) {
        SHNDataEventMoonshine.EventType eventType = data.getEventType();
        // Each device event type maps by name to its table constant; for example, PowerOff becomes
        // POWER_OFF and EventMarkerUIEvent becomes EVENT_MARKER_UI. Unknown is stored as UNKNOWN,
        // not skipped.
        switch (eventType) {
            case Unknown:
                observation.setEventMoonshine(DBEventMoonshine.EventMoonshine.UNKNOWN);
                break;
            case BatteryDepleted:
                observation.setEventMoonshine(DBEventMoonshine.EventMoonshine.BATTERY_DEPLETED);
                break;
            case PowerOff:
                observation.setEventMoonshine(DBEventMoonshine.EventMoonshine.POWER_OFF);
                break;
            case EventMarkerUIEvent:
                observation.setEventMoonshine(DBEventMoonshine.EventMoonshine.EVENT_MARKER_UI);
                break;
        }
        // Returning true keeps every event item, whatever its type.
        return true;
    }

    @Override
    public SHNDataType getAcceptedDataType() {
        return SHNDataType.EventMoonshine;
    }
}
