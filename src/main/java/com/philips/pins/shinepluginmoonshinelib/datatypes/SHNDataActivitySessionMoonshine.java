/*
 * Parses one activity-session record into an immutable value object. The factory reads the fields
 * in wire order, widening unsigned bytes to int and unsigned 32-bit values to long. It then passes
 * them through a private builder to the private constructor. The day-totals parser calls this
 * repeatedly on one buffer, so the number of bytes read per record must stay fixed.
 */
package com.philips.pins.shinepluginmoonshinelib.datatypes;

import com.philips.pins.shinelib.datatypes.SHNActivityType;
import com.philips.pins.shinelib.datatypes.SHNData;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinelib.utility.ScalarConverters;

import java.nio.ByteBuffer;

/**
 * One session record is 40 bytes: type 1, duration 4, energy 4, steps 4, three heart-rate bytes,
 * four 4-byte zone durations, then 8 reserved bytes.
 */
public class SHNDataActivitySessionMoonshine extends SHNData {

    private final SHNActivityType activityType;
    /**
     * Unsigned 32-bit on the wire, held in a long so values above 2147483647 stay positive.
     */
    private final long sessionDurationInSeconds;
    private final long energyKcal;
    private final long stepsPerMinute;
    /**
     * The three heart-rate fields come from single unsigned bytes, so each lies in 0..255.
     */
    private final int minHeartRate;
    private final int maxHeartRate;
    private final int avgHeartRate;
    /**
     * The four zone durations are unsigned 32-bit values; toString labels them in seconds.
     */
    private final long heartRateZone1Duration;
    private final long heartRateZone2Duration;
    private final long heartRateZone3Duration;
    private final long heartRateZone4Duration;

    /**
     * Private, so instances come only from the factory via the builder.
     */
    private SHNDataActivitySessionMoonshine(SHNActivityType activityType, long sessionDurationInSeconds, long energyKcal, long stepsPerMinute, int minHeartRate, int maxHeartRate,
            int avgHeartRate, long heartRateZone1Duration, long heartRateZone2Duration, long heartRateZone3Duration, long heartRateZone4Duration) {
        this.activityType = activityType;
        this.sessionDurationInSeconds = sessionDurationInSeconds;
        this.energyKcal = energyKcal;
        this.stepsPerMinute = stepsPerMinute;
        this.minHeartRate = minHeartRate;
        this.maxHeartRate = maxHeartRate;
        this.avgHeartRate = avgHeartRate;
        this.heartRateZone1Duration = heartRateZone1Duration;
        this.heartRateZone2Duration = heartRateZone2Duration;
        this.heartRateZone3Duration = heartRateZone3Duration;
        this.heartRateZone4Duration = heartRateZone4Duration;
    }

    public static SHNData createNewFromMoonshineByteBuffer(ByteBuffer byteBuffer) {
        // The type byte goes through the shared mapping: 0x02 gives Walk, and any value outside
        // 0x00–0x04, such as 0x07, gives Unspecified. The result is therefore never null.
        final SHNActivityType shnActivityType = SHNDataActivityTypeMoonshine.valueToActivityType(ScalarConverters.ubyteToInt(byteBuffer.get()));
        // uintToLong keeps the unsigned meaning, so an int read as -1 (0xFFFFFFFF) becomes
        // 4294967295.
        final long sessionDurationInSeconds = ScalarConverters.uintToLong(byteBuffer.getInt());
        final long energyKcal = ScalarConverters.uintToLong(byteBuffer.getInt());
        final long stepsPerMinute = ScalarConverters.uintToLong(byteBuffer.getInt());
        // These three single-byte reads must stay between the steps value and the zone durations
        // to match the record layout.
        final int minHeartRate = ScalarConverters.ubyteToInt(byteBuffer.get());
        final int maxHeartRate = ScalarConverters.ubyteToInt(byteBuffer.get());
        final int avgHeartRate = ScalarConverters.ubyteToInt(byteBuffer.get());
        final long heartRateZone1Duration = ScalarConverters.uintToLong(byteBuffer.getInt());
        final long heartRateZone2Duration = ScalarConverters.uintToLong(byteBuffer.getInt());
        final long heartRateZone3Duration = ScalarConverters.uintToLong(byteBuffer.getInt());
        final long heartRateZone4Duration = ScalarConverters.uintToLong(byteBuffer.getInt());

        // The reserved bytes are read only to advance the buffer. They bring the total to 1 + 12 +
        // 3 + 16 + 8 = 40 bytes. Dropping this read would make a following record in a day-totals
        // packet start 8 bytes early.
        byte[] reserved = new byte[8];
        byteBuffer.get(reserved);

        // Every field is set before building. A setter left out would leave that field at null or
        // 0, because the builder has no defaults or checks.
        return new SHNDataActivitySessionMoonshineBuilder()
                .setActivityType(shnActivityType)
                .setSessionDuration(sessionDurationInSeconds)
                .setEnergyKcal(energyKcal)
                .setStepsPerMinute(stepsPerMinute)
                .setMinHeartRate(minHeartRate)
                .setMaxHeartRate(maxHeartRate)
                .setAvgHeartRate(avgHeartRate)
                .setHeartRateZone1Duration(heartRateZone1Duration)
                .setHeartRateZone2Duration(heartRateZone2Duration)
                .setHeartRateZone3Duration(heartRateZone3Duration)
                .setHeartRateZone4Duration(heartRateZone4Duration)
                .createSHNDataActivitySessionMoonshine();
    }

    /**
     * Collects the session fields by name so the eleven-argument constructor call lives in one
     * place. Each setter returns the builder so calls can be chained.
     */
    private static class SHNDataActivitySessionMoonshineBuilder {
        private SHNActivityType activityType;
        private long sessionDuration;
        private long energyKcal;
        private long stepsPerMinute;
        private int minHeartRate;
        private int maxHeartRate;
        private int avgHeartRate;
        private long heartRateZone1Duration;
        private long heartRateZone2Duration;
        private long heartRateZone3Duration;
        private long heartRateZone4Duration;

        public SHNDataActivitySessionMoonshineBuilder setActivityType(SHNActivityType activityType) {
            this.activityType = activityType;
            return this;
        }

        public SHNDataActivitySessionMoonshineBuilder setSessionDuration(long sessionDuration) {
            this.sessionDuration = sessionDuration;
            return this;
        }

        public SHNDataActivitySessionMoonshineBuilder setEnergyKcal(long energyKcal) {
            this.energyKcal = energyKcal;
            return this;
        }

        public SHNDataActivitySessionMoonshineBuilder setStepsPerMinute(long stepsPerMinute) {
            this.stepsPerMinute = stepsPerMinute;
            return this;
        }

        public SHNDataActivitySessionMoonshineBuilder setMinHeartRate(int minHeartRate) {
            this.minHeartRate = minHeartRate;
            return this;
        }

        public SHNDataActivitySessionMoonshineBuilder setMaxHeartRate(int maxHeartRate) {
            this.maxHeartRate = maxHeartRate;
            return this;
        }

        public SHNDataActivitySessionMoonshineBuilder setAvgHeartRate(int avgHeartRate) {
            this.avgHeartRate = avgHeartRate;
            return this;
        }

        public SHNDataActivitySessionMoonshineBuilder setHeartRateZone1Duration(long heartRateZone1Duration) {
            this.heartRateZone1Duration = heartRateZone1Duration;
            return this;
        }

        public SHNDataActivitySessionMoonshineBuilder setHeartRateZone2Duration(long heartRateZone2Duration) {
            this.heartRateZone2Duration = heartRateZone2Duration;
            return this;
        }

        public SHNDataActivitySessionMoonshineBuilder setHeartRateZone3Duration(long heartRateZone3Duration) {
            this.heartRateZone3Duration = heartRateZone3Duration;
            return this;
        }

        public SHNDataActivitySessionMoonshineBuilder setHeartRateZone4Duration(long heartRateZone4Duration) {
            this.heartRateZone4Duration = heartRateZone4Duration;
            return this;
        }

        /**
         * Copies the current builder fields into a new session in the constructor's parameter
         * order.
         */
        public SHNDataActivitySessionMoonshine createSHNDataActivitySessionMoonshine() {
            return new SHNDataActivitySessionMoonshine(activityType, sessionDuration, energyKcal, stepsPerMinute, minHeartRate, maxHeartRate, avgHeartRate,
                    heartRateZone1Duration, heartRateZone2Duration, heartRateZone3Duration, heartRateZone4Duration);
        }
    }

    public SHNActivityType getActivityType() {
        return activityType;
    }

    public long getSessionDurationInSeconds() {
        return sessionDurationInSeconds;
    }

    public long getEnergyKcal() {
        return energyKcal;
    }

    public long getStepsPerMinute() {
        return stepsPerMinute;
    }

    public int getMinHeartRate() {
        return minHeartRate;
    }

    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    public int getAvgHeartRate() {
        return avgHeartRate;
    }

    public long getHeartRateZone1Duration() {
        return heartRateZone1Duration;
    }

    public long getHeartRateZone2Duration() {
        return heartRateZone2Duration;
    }

    public long getHeartRateZone3Duration() {
        return heartRateZone3Duration;
    }

    public long getHeartRateZone4Duration() {
        return heartRateZone4Duration;
    }

    @Override
    public SHNDataType getSHNDataType() {
        return SHNDataType.ActivitySessionMoonshine;
    }

    @Override
    public String toString() {
        // getActivityType().name() relies on the factory never storing a null type.
        return "Activity Session: "
                + "Activity type " + getActivityType().name()
                + " Session duration " + getSessionDurationInSeconds() + " s"
                + " Energy " + getEnergyKcal() + " Kcal"
                + " Steps " + getStepsPerMinute() + " per minute"
                + " Min Heart rate " + getMinHeartRate()
                + " Max Heart rate " + getMaxHeartRate()
                + " Avg Heart rate " + getAvgHeartRate()
                + " Heart rate zone 1 duration " + getHeartRateZone1Duration() + " s"
                + " Heart rate zone 2 duration " + getHeartRateZone2Duration() + " s"
                + " Heart rate zone 3 duration " + getHeartRateZone3Duration() + " s"
                + " Heart rate zone 4 duration " + getHeartRateZone4Duration() + " s";
    }
}
