/*
 * Parses an accelerometer packet from a ByteBuffer. It reads four unsigned header bytes (sensing
 * position, sample format, quality, sample count), then that many samples of three shorts each.
 * The result holds an unmodifiable sample list. A count above eight yields null instead of an
 * object.
 */
package com.philips.pins.shinepluginmoonshinelib.datatypes;

import com.philips.pins.shinelib.datatypes.SHNData;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinelib.utility.ScalarConverters;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SHNDataAccelerometerDataMoonshine extends SHNData {

    /**
     * At the maximum, a packet takes 4 header bytes plus 8 × 6 = 48 sample bytes, or 52 bytes in
     * total.
     */
    private static final int MAX_NUMBER_OF_SAMPLES = 8;

    private final int sensingPosition;
    private final int sampleFormat;
    private final int quality;
    private final List<AccelerationData> samples;

    public static class AccelerationData {

        private final short x;
        private final short y;
        private final short z;

        /**
         * Reads 6 bytes as x, y, z, advancing the shared buffer. The buffer's byte order, set by
         * the caller, decides how each short is assembled.
         */
        private AccelerationData(ByteBuffer byteBuffer) {
            x = byteBuffer.getShort();
            y = byteBuffer.getShort();
            z = byteBuffer.getShort();
        }

        public short getX() {
            return x;
        }

        public short getY() {
            return y;
        }

        public short getZ() {
            return z;
        }
    }

    private SHNDataAccelerometerDataMoonshine(int sensingPosition, int sampleFormat, int quality, List<AccelerationData> samples) {
        this.sensingPosition = sensingPosition;
        this.sampleFormat = sampleFormat;
        this.quality = quality;
        // Wrapping the freshly built list makes getSamples read-only for callers.
        this.samples = Collections.unmodifiableList(samples);
    }

    public static SHNData createNewFromMoonshineByteBuffer(ByteBuffer byteBuffer) {
        final int sensingPosition = ScalarConverters.ubyteToInt(byteBuffer.get());
        final int sampleFormat = ScalarConverters.ubyteToInt(byteBuffer.get());
        final int quality = ScalarConverters.ubyteToInt(byteBuffer.get());
        // ubyteToInt turns the raw byte into 0..255, so 0xFF gives 255 rather than -1 and is
        // rejected by the cap check.
        final int numberOfSamples = ScalarConverters.ubyteToInt(byteBuffer.get());

        if (numberOfSamples <= MAX_NUMBER_OF_SAMPLES) {
            final List<AccelerationData> samples = new ArrayList<>();

            for (int i = 0; i < numberOfSamples; i++) {
                samples.add(new AccelerationData(byteBuffer));
            }

            return new SHNDataAccelerometerDataMoonshine(sensingPosition, sampleFormat, quality, samples);
        }

        // The four header bytes have already been consumed here, and callers must handle a null
        // result. A count within the cap but with too few remaining bytes makes getShort throw
        // BufferUnderflowException.
        return null;
    }

    public int getSensingPosition() {
        return sensingPosition;
    }

    public int getSampleFormat() {
        return sampleFormat;
    }

    public int getQuality() {
        return quality;
    }

    public List<AccelerationData> getSamples() {
        return samples;
    }

    @Override
    public SHNDataType getSHNDataType() {
        return SHNDataType.CM3AccelerometerDataMoonshine;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("Acceleration Data: ")
                .append("Sensing Position ").append(getSensingPosition())
                .append(" Sample format ").append(getSampleFormat())
                .append(" Quality ").append(getQuality())
                .append(" Samples ");

        for (AccelerationData accelerationData : getSamples()) {
            sb.append("   ( x = ").append(accelerationData.getX())
                    .append(", y = ").append(accelerationData.getY())
                    .append(", z = ").append(accelerationData.getZ())
                    .append(" )");
        }

        return sb.toString();
    }
}
