/*
 * Decodes a one-byte event record into an immutable SHNData reported as
 * SHNDataType.EventMoonshine, mapping the code to the nested EventType enum.
 */
package com.philips.pins.shinepluginmoonshinelib.datatypes;

import com.philips.pins.shinelib.datatypes.SHNData;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinelib.utility.ScalarConverters;

import java.nio.ByteBuffer;

public class SHNDataEventMoonshine extends SHNData {

    private final EventType eventType;

    private SHNDataEventMoonshine(EventType eventType) {
        this.eventType = eventType;
    }

    public static SHNDataEventMoonshine createNewFromMoonshineByteBuffer(final ByteBuffer buffer) {
        // Unknown is preset because the switch has no default branch, so any code outside 0 to 2,
        // for example 9, leaves it in place; codes 0, 1 and 2 give BatteryDepleted, PowerOff and
        // EventMarkerUIEvent.
        EventType eventType = EventType.Unknown;

        int eventTypeAsInt = ScalarConverters.ubyteToInt(buffer.get());

        switch (eventTypeAsInt) {
            case 0:
                eventType = EventType.BatteryDepleted;
                break;
            case 1:
                eventType = EventType.PowerOff;
                break;
            case 2:
                eventType = EventType.EventMarkerUIEvent;
                break;
        }

        return new SHNDataEventMoonshine(eventType);
    }

    public EventType getEventType() {
        return eventType;
    }

    @Override
    public SHNDataType getSHNDataType() {
        return SHNDataType.EventMoonshine;
    }

    @Override
    public String toString() {
        return "Event EventType: " + getEventType().name();
    }

    /**
     * Unknown is declared first, so each enum ordinal is one higher than its wire code; code 0
     * gives BatteryDepleted, whose ordinal is 1.
     */
    public enum EventType {Unknown, BatteryDepleted, PowerOff, EventMarkerUIEvent}

}
