/*
 * Decodes a changed birthday from six bytes (a 4-byte year, then a month byte and a day byte) into
 * a Date at midnight UTC, wrapped as SHNData of type UserConfigChangedEventBirthdayMoonshine.
 */
package com.philips.pins.shinepluginmoonshinelib.datatypes;

import com.philips.pins.shinelib.datatypes.SHNData;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinelib.utility.ScalarConverters;

import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class SHNDataUserConfigChangedEventBirthDayMoonshine extends SHNData {

    private Date birthday;

    private SHNDataUserConfigChangedEventBirthDayMoonshine(Date birthday) {
        this.birthday = birthday;
    }

    public static SHNData createNewFromMoonshineByteBuffer(ByteBuffer byteBuffer) {
        // The year is a signed 32-bit int, while month and day are read as unsigned bytes, for six
        // bytes in all.
        final int year = byteBuffer.getInt();
        final int month = ScalarConverters.ubyteToInt(byteBuffer.get());
        final int day = ScalarConverters.ubyteToInt(byteBuffer.get());

        // UTC is fixed so the result does not shift with the device's default time zone.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Zeroes every field first; set() below does not touch milliseconds, so without this the
        // Date would carry the current millisecond count.
        calendar.setTimeInMillis(0);
        // Calendar months start at 0, so wire month 5 becomes index 4 (May); e.g. 1990, 5, 12
        // gives 12 May 1990 00:00:00.000 UTC. Out-of-range values are not checked here.
        calendar.set(year, month-1, day, 0, 0, 0);

        return new SHNDataUserConfigChangedEventBirthDayMoonshine(calendar.getTime());
    }

    public Date getBirthday() {
        return birthday;
    }

    @Override
    public SHNDataType getSHNDataType() {
        return SHNDataType.UserConfigChangedEventBirthdayMoonshine;
    }

    @Override
    public String toString() {
        return "new Birthday: " + getBirthday();
    }

}
