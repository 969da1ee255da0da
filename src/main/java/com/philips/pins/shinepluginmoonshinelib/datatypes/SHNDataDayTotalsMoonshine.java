/*
 * Decodes a daily-summary record of energy, step, heart-rate, zone-duration and minute counters
 * into an immutable SHNData reported as SHNDataType.DayTotalsMoonshine. The static factory reads
 * every field from the buffer in a fixed order and passes the values through the nested builder,
 * whose final call hands them to the private constructor; the getters then return each stored
 * value unchanged. Nothing is validated, so whatever the record holds, including zero or a minimum
 * above the maximum, is stored as read.
 */
package com.philips.pins.shinepluginmoonshinelib.datatypes;

import com.philips.pins.shinelib.datatypes.SHNData;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinelib.utility.ScalarConverters;

import java.nio.ByteBuffer;

public class SHNDataDayTotalsMoonshine extends SHNData {
    /**
     * Fields typed long hold four-byte values read through uintToLong, and fields typed int hold
     * one-byte or two-byte values, so the getters need no further conversion.
     */
    private final long activeEnergyBurntInKcal;
    private final long totalEnergyBurntInKcal;
    /**
     * Minimum, maximum and average heart rate each come from a single byte of the record.
     */
    private final int minHeartRateInBPM;
    private final int maxHeartRateInBPM;
    private final int avgHeartRateInBPM;
    /**
     * The four zone durations are consecutive four-byte fields, read in zone order 1 to 4.
     */
    private final long heartRateZone1DurationInSeconds;
    private final long heartRateZone2DurationInSeconds;
    private final long heartRateZone3DurationInSeconds;
    private final long heartRateZone4DurationInSeconds;
    private final int wornDurationInMinutes;
    private final int activeMinutes;
    /**
     * Energy intake is the last field of the record, a four-byte value read after the three minute
     * counts.
     */
    private final long energyIntakeInKcal;
    /**
     * Cadence is the third four-byte field of the record, directly after the two energy totals,
     * although it is declared later here.
     */
    private final long cadenceInSteps;
    private final int sedentaryMinutes;

    /**
     * Parameter order differs from field declaration order: cadence comes third, and sedentary
     * minutes come before energy intake, matching the factory's read order. All arguments are ints
     * or longs, so a call that swaps two of the same type still compiles and misassigns them
     * silently; the factory's named builder setters keep each value tied to its field.
     */
    private SHNDataDayTotalsMoonshine(long activeEnergyBurntInKcal,
                                      long totalEnergyBurntInKcal,
                                      long cadenceInSteps,
                                      int minHeartRateInBPM,
                                      int maxHeartRateInBPM,
                                      int avgHeartRateInBPM,
                                      long heartRateZone1DurationInSeconds,
                                      long heartRateZone2DurationInSeconds,
                                      long heartRateZone3DurationInSeconds,
                                      long heartRateZone4DurationInSeconds,
                                      int wornDurationInMinutes,
                                      int activeMinutes,
                                      int sedentaryMinutes,
                                      long energyIntakeInKcal) {
        this.activeEnergyBurntInKcal = activeEnergyBurntInKcal;
        this.totalEnergyBurntInKcal = totalEnergyBurntInKcal;
        this.cadenceInSteps = cadenceInSteps;
        this.minHeartRateInBPM = minHeartRateInBPM;
        this.maxHeartRateInBPM = maxHeartRateInBPM;
        this.avgHeartRateInBPM = avgHeartRateInBPM;
        this.heartRateZone1DurationInSeconds = heartRateZone1DurationInSeconds;
        this.heartRateZone2DurationInSeconds = heartRateZone2DurationInSeconds;
        this.heartRateZone3DurationInSeconds = heartRateZone3DurationInSeconds;
        this.heartRateZone4DurationInSeconds = heartRateZone4DurationInSeconds;
        this.wornDurationInMinutes = wornDurationInMinutes;
        this.activeMinutes = activeMinutes;
        this.sedentaryMinutes = sedentaryMinutes;
        this.energyIntakeInKcal = energyIntakeInKcal;
    }

    /**
     * Consumes 41 bytes from the buffer's position: three four-byte values (active energy, total
     * energy, cadence), three single bytes (minimum, maximum and average heart rate), four
     * four-byte zone durations, three two-byte minute counts and a final four-byte energy intake,
     * so 12 + 3 + 16 + 6 + 4 = 41. Multi-byte fields follow the buffer's byte order, and with
     * fewer than 41 bytes remaining a read throws BufferUnderflowException partway through, after
     * the earlier reads have already advanced the position.
     */
    public static SHNData createNewFromMoonshineByteBuffer(final ByteBuffer buffer) {
        // The reads must keep this order because each call advances the position; reading cadence
        // before total energy, for example, would store the total as cadence.
        long activeEnergyBurntInKcal = ScalarConverters.uintToLong(buffer.getInt());
        long totalEnergyBurntInKcal = ScalarConverters.uintToLong(buffer.getInt());
        long cadenceInSteps = ScalarConverters.uintToLong(buffer.getInt());
        // The three heart-rate statistics take one byte each through ubyteToInt, while their
        // neighbours are four-byte reads; changing the width of any read shifts every later field.
        int minHeartRateInBPM = ScalarConverters.ubyteToInt(buffer.get());
        int maxHeartRateInBPM = ScalarConverters.ubyteToInt(buffer.get());
        int avgHeartRateInBPM = ScalarConverters.ubyteToInt(buffer.get());
        long heartRateZone1DurationInSeconds = ScalarConverters.uintToLong(buffer.getInt());
        long heartRateZone2DurationInSeconds = ScalarConverters.uintToLong(buffer.getInt());
        long heartRateZone3DurationInSeconds = ScalarConverters.uintToLong(buffer.getInt());
        long heartRateZone4DurationInSeconds = ScalarConverters.uintToLong(buffer.getInt());
        // The three two-byte reads come in the order worn, active, sedentary, matching the
        // constructor's parameter order, and they are the record's only 16-bit fields.
        int wornDurationInMinutes = ScalarConverters.ushortToInt(buffer.getShort());
        int activeMinutes = ScalarConverters.ushortToInt(buffer.getShort());
        int sedentaryMinutes = ScalarConverters.ushortToInt(buffer.getShort());
        long energyIntakeInKcal = ScalarConverters.uintToLong(buffer.getInt());

        // Each value is set by name through the builder, so the order of the setter calls does not
        // matter; only the read order above does.
        return new SHNDataDayTotalsMoonshineBuilder()
                .setActiveEnergyBurntInKcal(activeEnergyBurntInKcal)
                .setTotalEnergyBurntInKcal(totalEnergyBurntInKcal)
                .setCadenceInSteps(cadenceInSteps)
                .setMinHeartRateInBPM(minHeartRateInBPM)
                .setMaxHeartRateInBPM(maxHeartRateInBPM)
                .setAvgHeartRateInBPM(avgHeartRateInBPM)
                .setHeartRateZone1DurationInSeconds(heartRateZone1DurationInSeconds)
                .setHeartRateZone2DurationInSeconds(heartRateZone2DurationInSeconds)
                .setHeartRateZone3DurationInSeconds(heartRateZone3DurationInSeconds)
                .setHeartRateZone4DurationInSeconds(heartRateZone4DurationInSeconds)
                .setWornDurationInMinutes(wornDurationInMinutes)
                .setActiveMinutes(activeMinutes)
                .setSedentaryMinutes(sedentaryMinutes)
                .setEnergyIntakeInKcal(energyIntakeInKcal)
                .createSHNDataDayTotalsMoonshine();
    }

    /**
     * @return the activeEnergyBurntInKcal
     */
    public long getActiveEnergyBurntInKcal() {
        return activeEnergyBurntInKcal;
    }

    /**
     * @return the totalEnergyBurntInKcal
     */
    public long getTotalEnergyBurntInKcal() {
        return totalEnergyBurntInKcal;
    }

    /**
     * @return the minHeartRateInBPM
     */
    public int getMinHeartRateInBPM() {
        return minHeartRateInBPM;
    }

    /**
     * @return the maxHeartRateInBPM
     */
    public int getMaxHeartRateInBPM() {
        return maxHeartRateInBPM;
    }

    /**
     * @return the avgHeartRateInBPM
     */
    public int getAvgHeartRateInBPM() {
        return avgHeartRateInBPM;
    }

    /**
     * @return the heartRateZone1DurationInSeconds
     */
    public long getHeartRateZone1DurationInSeconds() {
        return heartRateZone1DurationInSeconds;
    }

    /**
     * @return the heartRateZone2DurationInSeconds
     */
    public long getHeartRateZone2DurationInSeconds() {
        return heartRateZone2DurationInSeconds;
    }

    /**
     * @return the heartRateZone3DurationInSeconds
     */
    public long getHeartRateZone3DurationInSeconds() {
        return heartRateZone3DurationInSeconds;
    }

    /**
     * @return the heartRateZone4DurationInSeconds
     */
    public long getHeartRateZone4DurationInSeconds() {
        return heartRateZone4DurationInSeconds;
    }

    /**
     * @return the wornDurationInMinutes
     */
    public int getWornDurationInMinutes() {
        return wornDurationInMinutes;
    }

    /**
     * @return the activeMinutes
     */
    public int getActiveMinutes() {
        return activeMinutes;
    }

    /**
     * @return the energyIntakeInKcal
     */
    public long getEnergyIntakeInKcal() {
        return energyIntakeInKcal;
    }

    /**
     * @return the cadenceInSteps
     */
    public long getCadenceInSteps() {
        return cadenceInSteps;
    }

    /**
     * @return the sedentaryMinutes
     */
    public int getSedentaryMinutes(){
        return sedentaryMinutes;
    }

    @Override
    public SHNDataType getSHNDataType() {
        return SHNDataType.DayTotalsMoonshine;
    }

    @Override
    public String toString() {
        // Joins every getter value into one line, in the same order the factory reads them, with a
        // unit after the energy values, the zone durations and the worn time.
        return "Activity Session: "
                + " Active Energy Burnt " + getActiveEnergyBurntInKcal() + "Kcal"
                + " Total Energy Burnt " + getTotalEnergyBurntInKcal() + "Kcal"
                + " Cadence in Steps " + getCadenceInSteps()
                + " Min Heart rate " + getMinHeartRateInBPM()
                + " Max Heart rate " + getMaxHeartRateInBPM()
                + " Avg Heart rate " + getAvgHeartRateInBPM()
                + " Heart rate zone 1 duration " + getHeartRateZone1DurationInSeconds() + " s"
                + " Heart rate zone 2 duration " + getHeartRateZone2DurationInSeconds() + " s"
                + " Heart rate zone 3 duration " + getHeartRateZone3DurationInSeconds() + " s"
                + " Heart rate zone 4 duration " + getHeartRateZone4DurationInSeconds() + " s"
                + " Worn duration " + getWornDurationInMinutes() + " min"
                + " Active minutes " + getActiveMinutes()
                + " Sedentary minutes " + getSedentaryMinutes()
                + " Energy intake " + getEnergyIntakeInKcal() + " Kcal";
    }

    /**
     * Mutable accumulator used only by the factory: each setter stores one value and returns the
     * same builder for chaining, and any field left unset is still zero, the Java default, when
     * createSHNDataDayTotalsMoonshine runs.
     */
    private static class SHNDataDayTotalsMoonshineBuilder {
        private long activeEnergyBurntInKcal;
        private long totalEnergyBurntInKcal;
        private int minHeartRateInBPM;
        private int maxHeartRateInBPM;
        private int avgHeartRateInBPM;
        private long heartRateZone1DurationInSeconds;
        private long heartRateZone2DurationInSeconds;
        private long heartRateZone3DurationInSeconds;
        private long heartRateZone4DurationInSeconds;
        private int wornDurationInMinutes;
        private int activeMinutes;
        private long energyIntakeInKcal;
        private int sedentaryMinutes;
        private long cadenceInSteps;


        /**
         * The setters perform no range check, so any value passes straight through to the built
         * object.
         */
        public SHNDataDayTotalsMoonshineBuilder setActiveEnergyBurntInKcal(long activeEnergyBurntInKcal) {
            this.activeEnergyBurntInKcal = activeEnergyBurntInKcal;
            return this;
        }

        public SHNDataDayTotalsMoonshineBuilder setTotalEnergyBurntInKcal(long totalEnergyBurntInKcal) {
            this.totalEnergyBurntInKcal = totalEnergyBurntInKcal;
            return this;
        }

        public SHNDataDayTotalsMoonshineBuilder setMinHeartRateInBPM(int minHeartRateInBPM) {
            this.minHeartRateInBPM = minHeartRateInBPM;
            return this;
        }

        public SHNDataDayTotalsMoonshineBuilder setMaxHeartRateInBPM(int maxHeartRateInBPM) {
            this.maxHeartRateInBPM = maxHeartRateInBPM;
            return this;
        }

        public SHNDataDayTotalsMoonshineBuilder setAvgHeartRateInBPM(int avgHeartRateInBPM) {
            this.avgHeartRateInBPM = avgHeartRateInBPM;
            return this;
        }

        public SHNDataDayTotalsMoonshineBuilder setHeartRateZone1DurationInSeconds(long heartRateZone1DurationInSeconds) {
            this.heartRateZone1DurationInSeconds = heartRateZone1DurationInSeconds;
            return this;
        }

        public SHNDataDayTotalsMoonshineBuilder setHeartRateZone2DurationInSeconds(long heartRateZone2DurationInSeconds) {
            this.heartRateZone2DurationInSeconds = heartRateZone2DurationInSeconds;
            return this;
        }

        public SHNDataDayTotalsMoonshineBuilder setHeartRateZone3DurationInSeconds(long heartRateZone3DurationInSeconds) {
            this.heartRateZone3DurationInSeconds = heartRateZone3DurationInSeconds;
            return this;
        }

        public SHNDataDayTotalsMoonshineBuilder setHeartRateZone4DurationInSeconds(long heartRateZone4DurationInSeconds) {
            this.heartRateZone4DurationInSeconds = heartRateZone4DurationInSeconds;
            return this;
        }

        public SHNDataDayTotalsMoonshineBuilder setWornDurationInMinutes(int wornDurationInMinutes) {
            this.wornDurationInMinutes = wornDurationInMinutes;
            return this;
        }

        public SHNDataDayTotalsMoonshineBuilder setActiveMinutes(int activeMinutes) {
            this.activeMinutes = activeMinutes;
            return this;
        }

        public SHNDataDayTotalsMoonshineBuilder setEnergyIntakeInKcal(long energyIntakeInKcal) {
            this.energyIntakeInKcal = energyIntakeInKcal;
            return this;
        }

        public SHNDataDayTotalsMoonshineBuilder setSedentaryMinutes(int sedentaryMinutes){
            this.sedentaryMinutes = sedentaryMinutes;
            return this;
        }

        public SHNDataDayTotalsMoonshineBuilder setCadenceInSteps(long cadenceInSteps){
            this.cadenceInSteps = cadenceInSteps;
            return this;
        }

        /**
         * Hands every accumulated value to the private constructor in its parameter order, which
         * puts cadence third and sedentary minutes before energy intake; nothing is reset, so a
         * second call builds another instance with the same values.
         */
        public SHNDataDayTotalsMoonshine createSHNDataDayTotalsMoonshine() {
            return new SHNDataDayTotalsMoonshine(activeEnergyBurntInKcal, totalEnergyBurntInKcal, cadenceInSteps,
                    minHeartRateInBPM, maxHeartRateInBPM, avgHeartRateInBPM, heartRateZone1DurationInSeconds, heartRateZone2DurationInSeconds,
                    heartRateZone3DurationInSeconds, heartRateZone4DurationInSeconds, wornDurationInMinutes, activeMinutes, sedentaryMinutes, energyIntakeInKcal);
        }
    }
}
