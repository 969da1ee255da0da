/*
 * Reads two 16-bit values, visible light and then ultraviolet light, and returns them as a
 * two-element array in that order.
 */
package com.philips.pins.shinepluginmoonshinelib.datatypes;

import com.philips.pins.shinelib.datatypes.SHNData;
import com.philips.pins.shinelib.datatypes.SHNDataUVLight;
import com.philips.pins.shinelib.datatypes.SHNDataVisibleLight;
import com.philips.pins.shinelib.utility.ScalarConverters;

import java.nio.ByteBuffer;

public class SHNDataLightSensorDataMoonshine {

    private SHNDataLightSensorDataMoonshine() {}

    public static SHNData[] createNewFromMoonshineByteBuffer(final ByteBuffer byteBuffer) {
        int visibleLight = ScalarConverters.ushortToInt(byteBuffer.getShort());
        // Each getShort consumes two bytes at the buffer's position, so the read order fixes the
        // layout, and the buffer's byte order sets how each pair is combined.
        int ultraVioletLight = ScalarConverters.ushortToInt(byteBuffer.getShort());

        // Callers get visible light at index 0 and UV at index 1.
        return new SHNData[] {new SHNDataVisibleLight(visibleLight), new SHNDataUVLight(ultraVioletLight)};
    }
}
