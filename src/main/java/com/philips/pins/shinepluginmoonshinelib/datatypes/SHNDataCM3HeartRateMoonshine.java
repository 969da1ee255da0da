/*
 * Decodes a two-byte heart-rate record into an immutable SHNData value that holds a heart rate and
 * a quality and is reported as SHNDataType.CM3HeartRateMoonshine.
 */
package com.philips.pins.shinepluginmoonshinelib.datatypes;

import com.philips.pins.shinelib.datatypes.SHNData;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinelib.utility.ScalarConverters;

import java.nio.ByteBuffer;

public class SHNDataCM3HeartRateMoonshine extends SHNData {
    private final int quality;
    private final int heartRate;


    public SHNDataCM3HeartRateMoonshine(int heartRate, int quality) {
        this.heartRate = heartRate;
        this.quality = quality;
    }

    /**
     * Consumes two bytes from the buffer's current position, heart rate first and quality second,
     * so swapping the reads would swap the values; a buffer with fewer than two bytes remaining
     * throws BufferUnderflowException.
     */
    public static SHNData createNewFromMoonshineByteBuffer(final ByteBuffer buffer) {
        int heartRate = ScalarConverters.ubyteToInt(buffer.get());
        int quality = ScalarConverters.ubyteToInt(buffer.get());

        return new SHNDataCM3HeartRateMoonshine(heartRate, quality);
    }

    public int getHeartRate() {
        return heartRate;
    }

    public int getQuality() {
        return quality;
    }

    @Override
    public SHNDataType getSHNDataType() {
        return SHNDataType.CM3HeartRateMoonshine;
    }

    @Override
    public String toString() {
        return "CM3 Heart Rate: " + getHeartRate() + " Quality " + getQuality();
    }
}
