/*
 * Parses a day-totals packet into an unmodifiable list of activity sessions. Each record is handed
 * to SHNDataActivitySessionMoonshine's parser, which reads from the same buffer and advances it.
 * Records therefore come out in wire order. A count above ten returns null after only the count
 * byte has been consumed.
 */
package com.philips.pins.shinepluginmoonshinelib.datatypes;

import com.philips.pins.shinelib.datatypes.SHNData;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinelib.utility.ScalarConverters;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One unsigned count byte followed by that many 40-byte session records.
 */
public class SHNDataActivityDayTotalsMoonshine extends SHNData {

    private static final int MAX_NUMBER_OF_ACTIVITY_SESSIONS = 10;

    private List<SHNDataActivitySessionMoonshine> activityDayTotals;

    private SHNDataActivityDayTotalsMoonshine(List<SHNDataActivitySessionMoonshine> activityDayTotals) {
        this.activityDayTotals = Collections.unmodifiableList(activityDayTotals);
    }

    public static SHNData createNewFromMoonshineByteBuffer(ByteBuffer byteBuffer) {
        // Each session consumes 40 bytes, so 10 sessions read 1 + 400 bytes.
        final int numberOfSessions = ScalarConverters.ubyteToInt(byteBuffer.get());

        if (numberOfSessions <= MAX_NUMBER_OF_ACTIVITY_SESSIONS) {
            final List<SHNDataActivitySessionMoonshine> activitySessions = new ArrayList<>();

            for (int i = 0; i < numberOfSessions; i++) {
                // The cast holds because the session parser always builds an
                // SHNDataActivitySessionMoonshine. Each call starts where the previous record
                // ended, so every record must consume exactly its full length.
                activitySessions.add((SHNDataActivitySessionMoonshine) SHNDataActivitySessionMoonshine.createNewFromMoonshineByteBuffer(byteBuffer));
            }

            return new SHNDataActivityDayTotalsMoonshine(activitySessions);
        }

        // Callers must check for null; an over-cap count produces no partial list.
        return null;
    }

    public List<SHNDataActivitySessionMoonshine> getActivityDayTotals() {
        return activityDayTotals;
    }

    @Override
    public SHNDataType getSHNDataType() {
        return SHNDataType.ActivityDayTotalsMoonshine;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("Activity Day Totals: ")
                .append("session count " + getActivityDayTotals().size() + " items ");

        // Each session is printed with its zero-based position, for example " [0] Activity
        // Session: ...".
        for (int i = 0; i < getActivityDayTotals().size(); i++) {
            sb.append(" [" + i + "] " + getActivityDayTotals().get(i).toString());
        }

        return sb.toString();
    }
}
