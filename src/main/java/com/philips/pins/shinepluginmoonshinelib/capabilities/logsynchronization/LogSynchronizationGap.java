/*
 * Represents a gap in a synchronized log as a span of sequence numbers, each end paired with an
 * optional date, and maps these to the JSON keys given by the public constants through Gson. Gaps
 * that share any sequence number, as found by overlapsWith, can be folded together in place with
 * mergeWith. Equality and hashing cover all four fields, and the text form shows only the two
 * dates in a chosen time zone.
 */
package com.philips.pins.shinepluginmoonshinelib.capabilities.logsynchronization;

import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class LogSynchronizationGap {
    public static final String LOWER_SEQ_ID = "LowerSeqID";
    public static final String LOWER_SEQ_DATE = "LowerSeqDate";
    public static final String HIGHER_SEQ_ID = "HigherSeqID";
    public static final String HIGHER_SEQ_DATE = "HigherSeqDate";
    private static final String DATE_NOT_AVAILABLE_STRING = "";

    @SerializedName(LOWER_SEQ_ID)
    private long lowerSequenceNumber;
    @SerializedName(LOWER_SEQ_DATE)
    private Date dateOfLowerSequenceNumber;

    @SerializedName(HIGHER_SEQ_ID)
    private long higherSequenceNumber;
    @SerializedName(HIGHER_SEQ_DATE)
    private Date dateOfHigherSequenceNumber;

    public LogSynchronizationGap(long lowerSequenceNumber, Date dateOfLowerSequenceNumber, long higherSequenceNumber, Date dateOfHigherSequenceNumber) {
        this.lowerSequenceNumber = lowerSequenceNumber;
        this.dateOfLowerSequenceNumber = dateOfLowerSequenceNumber;
        this.higherSequenceNumber = higherSequenceNumber;
        this.dateOfHigherSequenceNumber = dateOfHigherSequenceNumber;
    }

    /**
     * Both ends are inclusive: [3,7] and [7,10] overlap because 3 <= 10 and 7 <= 7, while [3,6]
     * and [7,10] do not, since 7 <= 6 fails.
     */
    public boolean overlapsWith(LogSynchronizationGap logSynchronizationGap) {
        return this.lowerSequenceNumber <= logSynchronizationGap.higherSequenceNumber && logSynchronizationGap.lowerSequenceNumber <= this.higherSequenceNumber;
    }

    /**
     * Mutates this gap, and does not check overlap itself. Each date moves together with its
     * sequence number, so this [5,9] merged with [3,12] becomes [3,12] carrying both of the
     * argument's dates.
     */
    public void mergeWith(LogSynchronizationGap logSynchronizationGap) {
        // The comparisons are strict, so on a tie the argument's number and date are used.
        LogSynchronizationGap leastElement = this.lowerSequenceNumber < logSynchronizationGap.lowerSequenceNumber ? this : logSynchronizationGap;
        LogSynchronizationGap largestElement = this.higherSequenceNumber > logSynchronizationGap.higherSequenceNumber ? this : logSynchronizationGap;
        this.lowerSequenceNumber = leastElement.lowerSequenceNumber;
        this.dateOfLowerSequenceNumber = leastElement.dateOfLowerSequenceNumber;
        this.higherSequenceNumber = largestElement.higherSequenceNumber;
        this.dateOfHigherSequenceNumber = largestElement.dateOfHigherSequenceNumber;
    }

    @Override
    public boolean equals(Object other) {
        boolean equal;

        if (!(other instanceof LogSynchronizationGap)) {
            equal = false;
        }
        else {
            LogSynchronizationGap o = (LogSynchronizationGap)other;

            equal = true;
            // Null dates match only null dates, so two gaps with equal numbers differ when only
            // one of them has a date.
            if (lowerSequenceNumber != o.lowerSequenceNumber)
                equal = false;
            else if (higherSequenceNumber != o.higherSequenceNumber)
                equal = false;
            else if (dateOfLowerSequenceNumber == null ? o.dateOfLowerSequenceNumber != null : !dateOfLowerSequenceNumber.equals(o.dateOfLowerSequenceNumber))
                equal = false;
            else if (dateOfHigherSequenceNumber == null ? o.dateOfHigherSequenceNumber != null : !dateOfHigherSequenceNumber.equals(o.dateOfHigherSequenceNumber))
                equal = false;
        }

        return equal;
    }

    @Override
    public int hashCode() {
        // Adds up the hashes of the same fields equals compares, so equal gaps hash alike; a null
        // date adds nothing.
        int hashCode = Long.valueOf(lowerSequenceNumber).hashCode() +
                       Long.valueOf(higherSequenceNumber).hashCode();
        if (dateOfLowerSequenceNumber != null)
            hashCode += dateOfLowerSequenceNumber.hashCode();
        if (dateOfHigherSequenceNumber != null)
            hashCode += dateOfHigherSequenceNumber.hashCode();
        return hashCode;
    }

    @Override
    public String toString() {
        return toString(TimeZone.getTimeZone("UTC"));
    }

    public String toString(TimeZone timeZone) {
        // A new formatter is built on each call, so no formatter state is shared between calls.
        DateFormat dateFormatWithUTCTimeZone = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        // With a null zone the formatter keeps the JVM default zone rather than UTC.
        if (timeZone != null) {
            dateFormatWithUTCTimeZone.setTimeZone(timeZone);
        }

        // A missing date is shown as the not-available constant, and the separator is still
        // printed.
        String dateAsStringOfLowerSequenceNumber = this.dateOfLowerSequenceNumber != null ? dateFormatWithUTCTimeZone.format(this.dateOfLowerSequenceNumber) : DATE_NOT_AVAILABLE_STRING;
        String dateAsStringOfHigherSequenceNumber = this.dateOfHigherSequenceNumber != null ? dateFormatWithUTCTimeZone.format(this.dateOfHigherSequenceNumber) : DATE_NOT_AVAILABLE_STRING;

        return dateAsStringOfLowerSequenceNumber + " - " + dateAsStringOfHigherSequenceNumber;
    }

    public long getLowerSequenceNumber() {
        return lowerSequenceNumber;
    }
}
