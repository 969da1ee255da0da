package com.philips.pins.shinepluginmoonshinelib.helper;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Packs a UTC date-time into 32 bits: year from bit 26, month from 22, day from 17, hour from 12,
 * minute from 6, second from 0.
 */
public class SHNMoonshineTimestamp {

    private static final int LOG_SYNC_YEARS_SHIFT   = 26;
    private static final long LOG_SYNC_YEARS_MASK   = (1L << 6) - 1;    //  6 bits
    private static final int LOG_SYNC_MONTHS_SHIFT  = 22;
    private static final long LOG_SYNC_MONTHS_MASK  = (1L << 4) - 1;    //  4 bits
    private static final int LOG_SYNC_DAYS_SHIFT    = 17;
    private static final long LOG_SYNC_DAYS_MASK    = (1L << 5) - 1;    //  5 bits
    private static final int LOG_SYNC_HOURS_SHIFT   = 12;
    private static final long LOG_SYNC_HOURS_MASK   = (1L << 5) - 1;    //  5 bits
    private static final int LOG_SYNC_MINUTES_SHIFT = 6;
    private static final long LOG_SYNC_MINUTES_MASK = (1L << 6) - 1;    //  6 bits
    private static final int LOG_SYNC_SECONDS_SHIFT = 0;
    private static final long LOG_SYNC_SECONDS_MASK = (1L << 6) - 1;    //  6 bits

    /**
     * Moonshine timestamp
     * Year    6 bits
     * Month   4 bits
     * Days    5 bits
     * Hours   5 bits
     * Minutes 6 bits
     * Seconds 6 bits
     *
     * @param timestamp Moonshine timestamp
     * @return UTC Calendar object
     */
    public static Calendar convertTimestampValueToCalendar(long timestamp) {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Year is stored as years since 2000 and day as zero-based, so 2000 and 1 are added back;
        // month stays zero-based, as Calendar expects.
        int year = (int) ((timestamp >>> LOG_SYNC_YEARS_SHIFT) & LOG_SYNC_YEARS_MASK) + 2000;
        int month = (int) ((timestamp >>> LOG_SYNC_MONTHS_SHIFT) & LOG_SYNC_MONTHS_MASK);
        int day = (int) ((timestamp >>> LOG_SYNC_DAYS_SHIFT) & LOG_SYNC_DAYS_MASK) + 1;
        int hours = (int) ((timestamp >>> LOG_SYNC_HOURS_SHIFT) & LOG_SYNC_HOURS_MASK);
        int minutes = (int) ((timestamp >>> LOG_SYNC_MINUTES_SHIFT) & LOG_SYNC_MINUTES_MASK);
        int seconds = (int) ((timestamp >>> LOG_SYNC_SECONDS_SHIFT) & LOG_SYNC_SECONDS_MASK);
        cal.set(year, month, day, hours, minutes, seconds);
        // Remove millis from cal, set() keeps the current ones
        cal.setTimeInMillis((cal.getTimeInMillis() / 1000) * 1000);
        return cal;

    }

    /**
     * Converts a UTC Unix timestamp in milliseconds to the Moonshine timestamp
     *
     * @param utcTimestamp The UTC Unix timestamp in milliseconds
     * @return The Moonshine timestamp
     */
    public static int convertUTCTimestampToMoonshineTimestamp(long utcTimestamp) {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.setTimeInMillis(utcTimestamp);
        // A field wider than its mask keeps only its low bits, so years after 2063 wrap. Example:
        // 2024-03-05 10:20:30 packs year 24, month 2, day 4, hour 10, minute 20, second 30.
        long timestamp = ((cal.get(Calendar.YEAR) - 2000) & LOG_SYNC_YEARS_MASK) << LOG_SYNC_YEARS_SHIFT |
                (cal.get(Calendar.MONTH) & LOG_SYNC_MONTHS_MASK) << LOG_SYNC_MONTHS_SHIFT |
                ((cal.get(Calendar.DAY_OF_MONTH) - 1) & LOG_SYNC_DAYS_MASK) << LOG_SYNC_DAYS_SHIFT |
                (cal.get(Calendar.HOUR_OF_DAY) & LOG_SYNC_HOURS_MASK) << LOG_SYNC_HOURS_SHIFT |
                (cal.get(Calendar.MINUTE) & LOG_SYNC_MINUTES_MASK) << LOG_SYNC_MINUTES_SHIFT |
                (cal.get(Calendar.SECOND) & LOG_SYNC_SECONDS_MASK) << LOG_SYNC_SECONDS_SHIFT;
        // The year field reaches bit 31, so from 2032 onward the int is negative; unpacking reads
        // it with unsigned shifts and masks.
        return (int) timestamp;


    }



}
