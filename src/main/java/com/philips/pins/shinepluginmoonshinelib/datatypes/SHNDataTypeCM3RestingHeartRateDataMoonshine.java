/*
 * Decodes a two-byte resting heart rate record, the rate in bpm followed by a quality byte, into
 * immutable SHNData of type CM3RestingHeartRateDataMoonshine.
 */
package com.philips.pins.shinepluginmoonshinelib.datatypes;

import com.philips.pins.shinelib.datatypes.SHNData;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinelib.utility.ScalarConverters;

import java.nio.ByteBuffer;

public class SHNDataTypeCM3RestingHeartRateDataMoonshine extends SHNData {

    /**
     * Both fields hold unsigned byte values, 0 to 255, when built by the factory.
     */
    private final int restingHeartRateInBpm;
    private final int quality;

    /**
     * Public entry that takes values unchecked, bypassing the byte decoding.
     */
    public SHNDataTypeCM3RestingHeartRateDataMoonshine(int restingHeartRate, int quality) {
        this.restingHeartRateInBpm = restingHeartRate;
        this.quality = quality;
    }

    public static SHNData createNewFromMoonshineByteBuffer(ByteBuffer byteBuffer) {
        int restingHeartRate = ScalarConverters.ubyteToInt(byteBuffer.get());
        // The quality byte must come second; swapping these two reads would swap rate and quality.
        // Example: bytes 0x3C 0x64 give 60 bpm with quality 100.
        int quality = ScalarConverters.ubyteToInt(byteBuffer.get());

        return new SHNDataTypeCM3RestingHeartRateDataMoonshine(restingHeartRate, quality);
    }

    public int getRestingHeartRateInBpm() {
        return restingHeartRateInBpm;
    }

    public int getQuality() {
        return quality;
    }

    @Override
    public SHNDataType getSHNDataType() {
        return SHNDataType.CM3RestingHeartRateDataMoonshine;
    }

    @Override
    public String toString() {
        // Example output: "CM3 Resting Heart Rate: 60 Quality 100".
        return "CM3 Resting Heart Rate: " + getRestingHeartRateInBpm() +
                " Quality " + getQuality();
    }

}
