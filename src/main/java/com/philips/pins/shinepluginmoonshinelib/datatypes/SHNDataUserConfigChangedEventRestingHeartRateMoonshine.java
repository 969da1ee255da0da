/*
 * Wraps the resting heart rate from a Moonshine user-config change event, read from one payload
 * byte, as SHNData tagged UserConfigChangedEventRestingHeartRateMoonshine.
 */
package com.philips.pins.shinepluginmoonshinelib.datatypes;

import com.philips.pins.shinelib.datatypes.SHNData;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinelib.utility.ScalarConverters;

import java.nio.ByteBuffer;

public class SHNDataUserConfigChangedEventRestingHeartRateMoonshine extends SHNData {
    private final int restingHeartRateInBPM;

    private SHNDataUserConfigChangedEventRestingHeartRateMoonshine(final int restingHeartRateInBPM) {
        this.restingHeartRateInBPM = restingHeartRateInBPM;
    }

    public static SHNData createNewFromMoonshineByteBuffer(ByteBuffer byteBuffer) {
        // Reads exactly one byte at the current position and advances it. If no byte remains,
        // ByteBuffer.get throws BufferUnderflowException, so the caller must pass a buffer already
        // positioned at this field.
        return new SHNDataUserConfigChangedEventRestingHeartRateMoonshine(ScalarConverters.ubyteToInt(byteBuffer.get()));
    }

    public int getRestingHeartRateInBPM() {
        return restingHeartRateInBPM;
    }

    @Override
    public SHNDataType getSHNDataType() {
        return SHNDataType.UserConfigChangedEventRestingHeartRateMoonshine;
    }

    @Override
    public String toString() {
        return "new Resting Heart Rate: " + getRestingHeartRateInBPM() + " bpm";
    }
}
