/*
 * Finds the first instant, within twelve months of a start date, at which the given time zone
 * enters or leaves daylight saving time. getNextTransitionDate steps forward three months at a
 * time until the zone's DST status differs between the two ends of a step. It then bisects that
 * interval by hours. The result pairs that instant, as a UTC Calendar, with the zone's total UTC
 * offset in minutes, or is null when no change is found.
 */
package com.philips.pins.shinepluginmoonshinelib;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class NextDSTTransitionCalculator {
    private static final int HOUR_IN_MILLISECONDS = 60 * 60 * 1000;

    private static final int MONTHS_TOTAL = 12;
    private static final int STEP_IN_MONTHS = 3;
    private static final int MILLISECONDS_PER_MINUTE = 60000;
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    /**
     * Zone whose DST status and offsets are queried, while all calendar arithmetic stays in UTC.
     */
    private TimeZone timeZone;

    public class NextDSTTransitionData {
        private Calendar date;
        private int offset;

        public NextDSTTransitionData(Calendar date, int offset) {
            this.date = date;
            this.offset = offset;
        }

        public Calendar getDate() {
            return date;
        }

        public int getOffset() {
            return offset;
        }
    }

    public NextDSTTransitionCalculator(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * Four steps of three months cover twelve months, and after each step high becomes the new
     * low; minute and second are zeroed before stepping.
     */
    public NextDSTTransitionData getNextTransitionDate(Date startDate) {
        Calendar low = createCalendarInUTC(startDate);
        low.set(Calendar.MINUTE, 0);
        low.set(Calendar.SECOND, 0);

        Calendar high = createCalendarInUTC(low);
        high.setLenient(true);

        for (int month = STEP_IN_MONTHS; month <= MONTHS_TOTAL; month += STEP_IN_MONTHS) {
            high.add(Calendar.MONTH, STEP_IN_MONTHS);
            if (isInDaylightSavingTime(low) != isInDaylightSavingTime(high)) {
                return findDayLightSavingTimeTransition(low, high);
            }
            low.setTimeInMillis(high.getTimeInMillis());
        }
        return null; //Not found
    }

    private NextDSTTransitionData findDayLightSavingTimeTransition(Calendar start, Calendar end) {
        // Half the span in whole hours, e.g. a 91-day span is 2184 hours, giving 1092. A span
        // under two hours gives 0 and returns end, which already has the new DST status and lies
        // less than two hours after the change.
        int midpointInHours = (int)((end.getTimeInMillis() - start.getTimeInMillis()) / HOUR_IN_MILLISECONDS / 2);
        if (midpointInHours == 0) {
            return new NextDSTTransitionData(end, getTimeZoneOffsetFromUTC(end));
        }

        Calendar middle = createCalendarInUTC(start);
        middle.setLenient(true);
        middle.add(Calendar.HOUR_OF_DAY, midpointInHours);

        // Recursing into the half whose ends differ keeps the rule that start and end straddle the
        // change.
        if (isInDaylightSavingTime(start) != isInDaylightSavingTime(middle)) {
            return findDayLightSavingTimeTransition(start, middle);
        }
        else {
            return findDayLightSavingTimeTransition(middle, end);
        }
    }

    private Calendar createCalendarInUTC(Date date){
        Calendar calendar = Calendar.getInstance(UTC);
        calendar.setTimeInMillis(date.getTime());
        return calendar;
    }

    private Calendar createCalendarInUTC(Calendar orig){
        Calendar calendar = Calendar.getInstance(UTC);
        calendar.setTimeInMillis(orig.getTimeInMillis());
        return calendar;
    }

    private boolean isInDaylightSavingTime(Calendar calendar){
        return timeZone.inDaylightTime(calendar.getTime());
    }

    private int getTimeZoneOffsetFromUTC(Calendar calendar){
        Calendar cal = Calendar.getInstance(timeZone);
        cal.setTimeInMillis(calendar.getTimeInMillis());
        // Standard plus daylight offset converted to minutes, e.g. 3600000 + 3600000 ms gives 120.
        int offset = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
        return offset / MILLISECONDS_PER_MINUTE;
    }
}
