/*
 * Decodes a time-change record into an immutable value holding the clock time before and after the
 * change, together with the offset in minutes that applied to each. The factory reads four 32-bit
 * fields in order and hands the two timestamps to SHNMoonshineTimestamp for conversion to
 * Calendar. The getters return clones, so a caller that changes a returned Calendar leaves the
 * stored one unchanged.
 */
package com.philips.pins.shinepluginmoonshinelib.datatypes;

import com.philips.pins.shinelib.datatypes.SHNData;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinelib.utility.ScalarConverters;
import com.philips.pins.shinepluginmoonshinelib.helper.SHNMoonshineTimestamp;

import java.nio.ByteBuffer;
import java.util.Calendar;

public class SHNDataChangeTimeMoonshine extends SHNData {
    private final Calendar oldTime;
    private final Calendar newTime;
    private final int oldOffsetInMinutes;
    private final int newOffsetInMinutes;

    public SHNDataChangeTimeMoonshine(Calendar oldTime, Calendar newTime, int oldOffsetInMinutes, int newOffsetInMinutes) {
        this.oldTime = oldTime;
        this.newTime = newTime;
        this.oldOffsetInMinutes = oldOffsetInMinutes;
        this.newOffsetInMinutes = newOffsetInMinutes;
    }

    public static SHNData createNewFromMoonshineByteBuffer(final ByteBuffer buffer) {
        // Layout is 16 bytes: old timestamp, new timestamp, old offset, new offset, four bytes
        // each in the buffer's byte order; the timestamps go through uintToLong, while the offsets
        // are kept as signed ints, so an offset such as -60 stays negative.
        final Calendar oldTime = SHNMoonshineTimestamp.convertTimestampValueToCalendar(ScalarConverters.uintToLong(buffer.getInt()));
        final Calendar newTime = SHNMoonshineTimestamp.convertTimestampValueToCalendar(ScalarConverters.uintToLong(buffer.getInt()));
        final int oldOffsetInMinutes = buffer.getInt();
        final int newOffsetInMinutes = buffer.getInt();

        return new SHNDataChangeTimeMoonshine(oldTime, newTime, oldOffsetInMinutes, newOffsetInMinutes);
    }

    public Calendar getOldTime() {
        return (Calendar) oldTime.clone();
    }

    public Calendar getNewTime() {
        return (Calendar) newTime.clone();
    }

    public int getOldOffsetInMinutes() {
        return oldOffsetInMinutes;
    }

    public int getNewOffsetInMinutes() {
        return newOffsetInMinutes;
    }

    @Override
    public SHNDataType getSHNDataType() {
        return SHNDataType.ChangeTimeMoonshine;
    }

    @Override
    public String toString() {
        return "ChangeTime (Moonshine): " +
                "\noldTime: " + getOldTime() + " (offset = " + getOldOffsetInMinutes() + " mins)" +
                "\nnewTime: " + getNewTime() + " (offset = " + getNewOffsetInMinutes() + " mins)" + "\n";
    }
}
