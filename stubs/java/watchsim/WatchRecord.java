// Stand-in data for the simulated watch: one log record, and its encoding into the data-field
// blob of a log item.
package watchsim;

import java.io.ByteArrayOutputStream;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;

/**
 * One log record as a run or a test gives it: a UTC time and the values measured in it. Absent
 * values are not logged. "west" and "raw" are hex strings: a WeST sleep blob, and bytes appended to
 * the blob as they are (fields of other types, or broken ones).
 */
public class WatchRecord {
    /** Sequence number; when absent, one more than the record before it (the first is 1). */
    public Integer seq;
    /** ISO-8601 UTC time, e.g. "2024-03-05T10:00:00Z". */
    public String time;
    public Integer steps;
    public Integer heartRate;
    public Integer recoveryHeartRate;
    public Integer respirationRate;
    public Long activityCounts;
    public Integer activeMinutes;
    public Float activeEnergy;
    public Float totalEnergy;
    public Integer battery;
    public Boolean charging;
    public String west;
    public String raw;

    /** The time packed as the watch logs it: years since 2000, month 0-11, day-1, h, m, s. */
    int packedTime() {
        ZonedDateTime t = Instant.parse(time).atZone(ZoneOffset.UTC);
        return ((t.getYear() - 2000) & 0x3F) << 26
                | ((t.getMonthValue() - 1) & 0xF) << 22
                | ((t.getDayOfMonth() - 1) & 0x1F) << 17
                | (t.getHour() & 0x1F) << 12
                | (t.getMinute() & 0x3F) << 6
                | (t.getSecond() & 0x3F);
    }

    /** The data fields, each a type byte and its little-endian payload. */
    byte[] blob() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (steps != null) {
            out.write(10);
            le(out, steps, 2);
        }
        if (heartRate != null) {
            out.write(2);
            out.write(heartRate);
        }
        if (recoveryHeartRate != null) {
            out.write(20);
            out.write(recoveryHeartRate);
        }
        if (respirationRate != null) {
            out.write(22);
            out.write(respirationRate);
        }
        if (activityCounts != null) {
            out.write(13);
            le(out, activityCounts, 4);
        }
        if (activeMinutes != null) {
            out.write(49);
            le(out, activeMinutes, 2);
        }
        if (activeEnergy != null) {
            out.write(9);
            le(out, Float.floatToIntBits(activeEnergy), 4);
        }
        if (totalEnergy != null) {
            out.write(47);
            le(out, Float.floatToIntBits(totalEnergy), 4);
        }
        if (battery != null) {
            out.write(36);
            out.write(battery);
            out.write(charging == null ? 0 : charging ? 1 : 2);
        }
        if (west != null) {
            byte[] bytes = hex(west);
            out.write(46);
            le(out, bytes.length, 2);
            out.write(bytes, 0, bytes.length);
        }
        if (raw != null) {
            byte[] bytes = hex(raw);
            out.write(bytes, 0, bytes.length);
        }
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, long value, int size) {
        for (int i = 0; i < size; i++) {
            out.write((int) (value >> (8 * i)));
        }
    }

    static byte[] hex(String text) {
        String digits = text.replaceAll("\\s", "");
        byte[] bytes = new byte[digits.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
