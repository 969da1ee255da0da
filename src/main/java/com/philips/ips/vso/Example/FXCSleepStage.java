/*
 * Pairs one epoch's quality byte with its sleep stage type, decoded from a raw byte by
 * FXCSleepStageType.fromByte.
 */
package com.philips.ips.vso.Example;

public class FXCSleepStage {
    public byte quality;
    public FXCSleepStageType sleepStageType;

    public FXCSleepStage(final byte quality, final byte rawSleepStageType) {
        sleepStageType = FXCSleepStageType.fromByte(rawSleepStageType);
        this.quality = quality;
    }
}
