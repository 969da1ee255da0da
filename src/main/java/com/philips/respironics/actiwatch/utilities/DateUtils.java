/*
 * Converts between real instants, the stored "UTC" form and the string layouts used by the server,
 * TDR requests, logs and the configuration. It also does day arithmetic through Calendar in the
 * device's default zone. Every formatter is created inside its call, so threads never share
 * SimpleDateFormat state. Day bounds for queries come from pairing the one-minute-after-midnight
 * start with the next midnight, both then converted to the stored form.
 */
package com.philips.respironics.actiwatch.utilities;

import android.content.Context;

import com.philips.respironics.actiwatch.network.models.AWResponseDateOfBirth;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers.
 * Timestamps are stored in the database "in UTC": a Date shifted by the local offset, so that its
 * local rendering reads the UTC wall clock (convertLocalTimestampToUTC). Dashboard dates are local
 * midnights; the ...UTC day boundaries turn them into the stored form. A day runs from one minute
 * after its midnight up to and including the next midnight, so a minute record stamped exactly at
 * midnight belongs to the day before.
 */
public class DateUtils {

    private static final String SERVER_TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String TDR_TIMESTAMP_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    private static final String DATE_FORMAT_YYYY_MM_DD = "yyyy-MM-dd";
    private static final String TIME_FORMAT_HH_MM = "HH:mm";
    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";
    private static final String LOG_TIME_FORMAT = "hh:mm a";
    private static final String LOG_HEADER_FORMAT = "MM/dd/yyyy";
    /**
     * 60,000 ms, the shift that keeps a record stamped exactly at midnight out of the new day.
     */
    private static final long MILLIS_IN_A_MINUTE = 60 * 1000L;
    private static final int DAYS_KEPT_FOR_OBSERVATIONS = 14;
    private static final int DAYS_KEPT_FOR_LOGS = 30;

    public static Date getNow() {
        return new Date();
    }

    public static Date getCurrentTimestamp() {
        return new Date();
    }

    /**
     * Local timestamp to the stored "UTC" form.
     */
    public static Date convertLocalTimestampToUTC(Date localDate) {
        long time = localDate.getTime();
        // Example in UTC+2: 10:00 local is 08:00Z, and subtracting the two-hour offset gives
        // 06:00Z, which renders locally as 08:00, the UTC wall clock. The offset is taken at the
        // given instant, so daylight saving is respected.
        return new Date(time - TimeZone.getDefault().getOffset(time));
    }

    public static Date convertLocalTimestampToUTCWith(Date localDate) {
        return convertLocalTimestampToUTC(localDate);
    }

    /**
     * Stored "UTC" form back to the local timestamp.
     */
    public static Date convertUTCToLocalTimestamp(Date utcDate) {
        long time = utcDate.getTime();
        // First estimate of the local time, using the offset at the stored instant.
        long local = time + TimeZone.getDefault().getOffset(time);
        // The offset is the one at the local instant, which differs from the stored one only
        // around a daylight-saving change.
        return new Date(time + TimeZone.getDefault().getOffset(local));
    }

    /**
     * A stored timestamp as the server reads it: the UTC wall clock, "yyyy-MM-dd HH:mm:ss".
     */
    public static String convertDbTimestampToServer(Date dbTimestamp) {
        // Formatted in the default zone; because the stored form renders locally as the UTC wall
        // clock, the string shows UTC time. Locale.ENGLISH keeps Western digits whatever the
        // device language.
        return new SimpleDateFormat(SERVER_TIMESTAMP_FORMAT, Locale.ENGLISH).format(dbTimestamp);
    }

    /**
     * Timestamp of a TDR request body: now, in UTC.
     */
    public static String tdrTimestampUTC() {
        SimpleDateFormat format = new SimpleDateFormat(TDR_TIMESTAMP_FORMAT, Locale.ENGLISH);
        // The zone is set to UTC so that the quoted 'Z' literal in the pattern holds;
        // SimpleDateFormat does not write that suffix itself.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /**
     * Request timestamp of a TDR item from a stored "UTC" date.
     */
    public static String getTdrRequestTimestampUTC(Date dbTimestamp) {
        // No zone is set, for the same reason as in convertDbTimestampToServer: the stored form
        // already renders as UTC.
        return new SimpleDateFormat(TDR_TIMESTAMP_FORMAT, Locale.ENGLISH).format(dbTimestamp);
    }

    /**
     * A time read from the sleep analysis, written like the other server timestamps.
     */
    public static String processFXCDate(Date date) {
        // The analysis time is local; turning it into the stored form first makes it print as UTC,
        // like the other server timestamps.
        return convertDbTimestampToServer(convertLocalTimestampToUTC(date));
    }

    public static Date toStartOfADay(Date date) {
        // Calendar.getInstance uses the default zone, so the result is local midnight; all four
        // fields are cleared so that no seconds or milliseconds remain.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Start of the local day of a local timestamp (log rows are stamped in local time).
     */
    public static Date toStartOfADayInLocalDate(Date date) {
        return toStartOfADay(date);
    }

    public static Date toStartOfDatExcludingExactMidnightMinute(Date date) {
        // For any time on day D this gives D 00:01, and toStartOfNextDay gives D+1 00:00; together
        // they bound the day.
        return new Date(toStartOfADay(date).getTime() + MILLIS_IN_A_MINUTE);
    }

    public static Date toStartOfNextDay(Date date) {
        // Adds a calendar day rather than 24 hours, so a day with a daylight-saving change still
        // ends at the next local midnight.
        return addDays(toStartOfADay(date), 1);
    }

    public static Date toStartOfDatExcludingExactMidnightMinuteUTC(Date date) {
        // The same bounds in stored form, ready to compare with database timestamps.
        return convertLocalTimestampToUTC(toStartOfDatExcludingExactMidnightMinute(date));
    }

    public static Date toStartOfNextDayUTC(Date date) {
        return convertLocalTimestampToUTC(toStartOfNextDay(date));
    }

    public static Date getTodaysDate() {
        return toStartOfADay(new Date());
    }

    public static Date getNextDayDate(Date date) {
        return addDays(date, 1);
    }

    public static Date getPreviousDayDate(Date date) {
        return addDays(date, -1);
    }

    /**
     * Oldest day the dashboard shows and the observation pruning keeps.
     */
    public static Date get14DaysBackDateFromToday() {
        // Today's local midnight minus 14 calendar days; the 30-day method below works the same
        // way.
        return addDays(getTodaysDate(), -DAYS_KEPT_FOR_OBSERVATIONS);
    }

    public static Date get30DaysBackDateFromToday() {
        return addDays(getTodaysDate(), -DAYS_KEPT_FOR_LOGS);
    }

    public static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add rolls over months and years, so 1 day after the last day of a month is the
        // first of the next; negative values go back.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    public static Date addMonths(Date date, int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Month addition clamps the day: the 31st plus one month, landing in a 30-day month, gives
        // the 30th.
        calendar.add(Calendar.MONTH, months);
        return calendar.getTime();
    }

    public static Date getDaysAfterDate(Date date, int days) {
        return addDays(date, days);
    }

    /**
     * Calendar days from the day of startDate to the day of endDate.
     */
    public static long daysDifferenceBetween(Date startDate, Date endDate) {
        // Both dates are first cut to their local calendar day, so 23:59 to 00:01 the next day
        // counts as 1; the result is negative when endDate is earlier.
        return ChronoUnit.DAYS.between(toLocalDate(startDate), toLocalDate(endDate));
    }

    /**
     * Whole days lying between the day of a local date and the later local day of a stored "UTC"
     * timestamp: none for the next day, one for the day after that.
     */
    public static long getNumberOfDaysBetweenTwoDates(Date localDate, Date dbTimestamp) {
        // Example: a local date on day D and a stored stamp on day D+2 give 2 - 1 = 1, while a
        // stamp on day D itself gives -1.
        return daysDifferenceBetween(localDate, convertUTCToLocalTimestamp(dbTimestamp)) - 1;
    }

    /**
     * Seconds from the local midnight before a stored "UTC" timestamp to that timestamp.
     */
    public static long getSecondsFromDate(Date dbTimestamp) {
        Date local = convertUTCToLocalTimestamp(dbTimestamp);
        // Example: a stored stamp that reads 01:30 locally gives 90 minutes, which is 5400
        // seconds.
        return (local.getTime() - toStartOfADay(local).getTime()) / 1000;
    }

    public static boolean isSameDate(Date first, Date second) {
        // Compared by local calendar day, ignoring the time of day.
        return toLocalDate(first).equals(toLocalDate(second));
    }

    public static boolean isToday(Date date) {
        return isSameDate(date, new Date());
    }

    /**
     * Day name for a Calendar.DAY_OF_WEEK value, in the current language.
     */
    public static String getDayFromInt(int day, Context context) {
        // getWeekdays is indexed by Calendar.SUNDAY (1) through SATURDAY (7) and leaves index 0
        // unused; values outside that range return null.
        String[] weekdays = new DateFormatSymbols(Locale.getDefault()).getWeekdays();
        if (day < Calendar.SUNDAY || day > Calendar.SATURDAY) {
            return null;
        }
        return weekdays[day];
    }

    public static String getHoursFromDurationInSec(int durationInSec) {
        // Integer division: 3725 s gives "1" here and "2" from getMinsFromDurationInSec (3725 %
        // 3600 = 125, 125 / 60 = 2); leftover seconds are dropped.
        return String.valueOf(durationInSec / 3600);
    }

    public static String getMinsFromDurationInSec(int durationInSec) {
        return String.valueOf((durationInSec % 3600) / 60);
    }

    public static String getHoursFromDurationInMin(int durationInMin) {
        // Example: 150 minutes gives "2" here and "30" from getMinsFromDurationInMin.
        return String.valueOf(durationInMin / 60);
    }

    public static String getMinsFromDurationInMin(int durationInMin) {
        return String.valueOf(durationInMin % 60);
    }

    /**
     * Date of birth as the epoch milliseconds of its UTC midnight; null stays null.
     */
    public static Long getDateofBirthInLong(AWResponseDateOfBirth dateOfBirth) {
        if (dateOfBirth == null) {
            return null;
        }
        // Uses UTC midnight rather than local midnight, so the value is the same on any device
        // zone; a day or month that doesn't exist makes LocalDate.of throw DateTimeException.
        return LocalDate.of(dateOfBirth.getYear(), dateOfBirth.getMonthValue(), dateOfBirth.getDayOfMonth())
                .atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
    }

    public static Date convertLongToDateFormat(String millis) {
        // Long.parseLong throws NumberFormatException for text that isn't a whole number,
        // including null.
        return new Date(Long.parseLong(millis));
    }

    /**
     * Epoch milliseconds of a UTC date to a Date whose local rendering shows that UTC date and time.
     */
    public static Date convertLongToDateFormatInUTC(String millis) {
        long time = Long.parseLong(millis);
        // Example in UTC-5: a birth date's 00:00Z minus the -5 hour offset becomes 05:00Z, which
        // renders locally as 00:00 on that date.
        return new Date(time - TimeZone.getDefault().getOffset(time));
    }

    /**
     * Inverse of convertLongToDateFormatInUTC: the instant whose UTC fields are the local fields of
     * the given date.
     */
    public static Date dateToUTCDate(Date date) {
        long time = date.getTime();
        // Example in UTC-5: local 00:00 (05:00Z) plus the -5 hour offset gives 00:00Z.
        return new Date(time + TimeZone.getDefault().getOffset(time));
    }

    public static String setLogContentTime(Date date) {
        return new SimpleDateFormat(LOG_TIME_FORMAT, Locale.getDefault()).format(date);
    }

    public static Date convertTimeStrToDateFormat(String time) throws ParseException {
        // Only a time of day is parsed, so the date fields keep SimpleDateFormat's default date;
        // the am/pm marker must match the default locale.
        return new SimpleDateFormat(LOG_TIME_FORMAT, Locale.getDefault()).parse(time);
    }

    public static String setLogHeaderDate(Date date) {
        return new SimpleDateFormat(LOG_HEADER_FORMAT, Locale.getDefault()).format(date);
    }

    public static String getDateInFormatyyyyMMdd(Date date) {
        return new SimpleDateFormat(DATE_FORMAT_YYYY_MM_DD, Locale.ENGLISH).format(date);
    }

    public static String getTimeInFormatHHmm(Date date) {
        return new SimpleDateFormat(TIME_FORMAT_HH_MM, Locale.ENGLISH).format(date);
    }

    /**
     * Today's date in UTC, "yyyy-MM-dd", to pair with a UTC time of day from the configuration.
     */
    public static String getDateFromCurrentDate() {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT_YYYY_MM_DD, Locale.ENGLISH);
        // UTC rather than local, because near midnight the two dates differ and the
        // configuration's time of day is in UTC.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /**
     * Local date and time strings ("yyyy-MM-dd", "HH:mm") to a Date.
     */
    public static Date getDateObjFromDateAndTimeStrings(String date, String time) throws ParseException {
        // Parsed in the default zone, so the result is that local wall time; ParseException is
        // thrown when the strings don't fit the pattern.
        return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.ENGLISH).parse(date + " " + time);
    }

    /**
     * UTC date and time strings ("yyyy-MM-dd", "HH:mm") from the configuration to a Date.
     */
    public static Date getLocalDateObjFromUTCDateAndTimeStrings(String date, String time) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.ENGLISH);
        // The strings are read as UTC wall time; the resulting instant renders in local time.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.parse(date + " " + time);
    }

    /**
     * The given date, or the first later one at the same time of day, that falls on the
     * Calendar.DAY_OF_WEEK given.
     */
    public static Date getDateOfFirstWeekDayAfterDate(Date date, int weekDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Moves forward one day at a time, at most six steps, keeping the time of day; a date
        // already on the weekday is returned as it is.
        while (calendar.get(Calendar.DAY_OF_WEEK) != weekDay) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar.getTime();
    }

    /**
     * Configuration weekdays ("MONDAY,THURSDAY") as Calendar.DAY_OF_WEEK values.
     */
    public static List<Integer> getCalendarRecWeekDaysFromServerRecWeekDays(String recurrenceWeekDays) {
        List<Integer> weekDays = new ArrayList<>();
        // A missing value gives an empty list rather than null.
        if (recurrenceWeekDays == null) {
            return weekDays;
        }
        for (String weekDay : recurrenceWeekDays.split(",")) {
            // Example of the mapping below: MONDAY is 1 % 7 + 1 = 2 (Calendar.MONDAY), and SUNDAY
            // is 7 % 7 + 1 = 1.
            String name = weekDay.trim().toUpperCase(Locale.ENGLISH);
            // Blank entries, such as one left by a trailing comma, and the text NULL are skipped;
            // any other name that isn't an English weekday makes DayOfWeek.valueOf throw
            // IllegalArgumentException.
            if (!name.isEmpty() && !name.equals("NULL")) {
                // DayOfWeek counts Monday as 1; Calendar counts Sunday as 1.
                weekDays.add(DayOfWeek.valueOf(name).getValue() % 7 + 1);
            }
        }
        return weekDays;
    }

    /**
     * Alarm id: the question number (index + 1, the row id of its DBQuestionConfig) followed by
     * two digits of weekday (00 when daily) and one digit of time slot; question 12, daily, slot 1
     * gives "12001".
     */
    public static String generateNotificationId(int questionIndex, String schedulePattern, int weekDay, int timeIndex) {
        // Example: index 11, weekday 3 and slot 2 give 12 * 1000 + 30 + 2 = 12032; a weekday of 0
        // or below counts as daily.
        int weekDayPart = weekDay > 0 ? weekDay : 0;
        return String.valueOf((questionIndex + 1) * 1000 + weekDayPart * 10 + timeIndex);
    }

    private static LocalDate toLocalDate(Date date) {
        // The local calendar day in the device's default zone, which every day comparison in this
        // class relies on.
        return Instant.ofEpochMilli(date.getTime()).atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
