/*
 * Decodes a heart rate zone configuration change into SHNData of type
 * UserConfigChangedEventHeartRateZonesMoonshine. The record is 13 bytes: a configured flag byte,
 * then three 32-bit thresholds for the zone 1 to 2, zone 2 to 3 and zone 3 to 4 boundaries, read
 * in that order.
 */
package com.philips.pins.shinepluginmoonshinelib.datatypes;

import com.philips.pins.shinelib.datatypes.SHNData;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinelib.utility.ScalarConverters;

import java.nio.ByteBuffer;

public class SHNDataUserConfigChangedEventHRZonesMoonshine extends SHNData {

    /**
     * True for any nonzero flag byte, not only 1.
     */
    private final boolean configured;

    /**
     * Held as longs so unsigned 32-bit thresholds keep their full range.
     */
    private final long zone1To2Threshold;
    private final long zone2To3Threshold;
    private final long zone3To4Threshold;

    public SHNDataUserConfigChangedEventHRZonesMoonshine(boolean configured, long zone1To2Threshold, long zone2To3Threshold, long zone3To4Threshold) {
        this.configured = configured;
        this.zone1To2Threshold = zone1To2Threshold;
        this.zone2To3Threshold = zone2To3Threshold;
        this.zone3To4Threshold = zone3To4Threshold;
    }

    public static SHNData createNewFromMoonshineByteBuffer(ByteBuffer byteBuffer) {
        // Read as a raw signed byte; the comparison with 0 works for every value, so 0xFF also
        // counts as configured.
        boolean configured = byteBuffer.get() != 0;
        // Each getInt consumes four bytes, so these three reads must stay in zone order;
        // 0xFFFFFFFF widens to 4294967295, not -1.
        long zone1To2Threshold = ScalarConverters.uintToLong(byteBuffer.getInt());
        long zone2To3Threshold = ScalarConverters.uintToLong(byteBuffer.getInt());
        long zone3To4Threshold = ScalarConverters.uintToLong(byteBuffer.getInt());

        return new SHNDataUserConfigChangedEventHRZonesMoonshine(configured, zone1To2Threshold, zone2To3Threshold, zone3To4Threshold);
    }

    public boolean isConfigured() {
        return configured;
    }

    public long getZone1To2Threshold() {
        return zone1To2Threshold;
    }

    public long getZone2To3Threshold() {
        return zone2To3Threshold;
    }

    public long getZone3To4Threshold() {
        return zone3To4Threshold;
    }

    @Override
    public SHNDataType getSHNDataType() {
        return SHNDataType.UserConfigChangedEventHeartRateZonesMoonshine;
    }

    @Override
    public String toString() {
        // Uses %d for the long thresholds, e.g. "new HR Zones: configured true zone1To2Threshold
        // 120 zone2To3Threshold 140 zone3To4Threshold 160".
        return String.format("new HR Zones: configured %s zone1To2Threshold %d zone2To3Threshold %d zone3To4Threshold %d",
                isConfigured() ? "true" : "false", getZone1To2Threshold(), getZone2To3Threshold(), getZone3To4Threshold());
    }
}
