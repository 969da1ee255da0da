/*
 * Decodes a one-byte on/off flag for sedentary notifications from a Moonshine config-change
 * payload into SHNData that carries a boolean.
 */
package com.philips.pins.shinepluginmoonshinelib.datatypes;

import com.philips.pins.shinelib.datatypes.SHNData;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinelib.utility.ScalarConverters;

import java.nio.ByteBuffer;

public class SHNDataUserConfigChangedEventSedentaryNotificationMoonshine extends SHNData {

    private boolean enabled;

    private SHNDataUserConfigChangedEventSedentaryNotificationMoonshine(boolean enabled) {
        this.enabled = enabled;
    }

    public static SHNData createNewFromMoonshineByteBuffer(ByteBuffer byteBuffer) {
        // Any converted value other than zero counts as enabled: 0x01 and 0xFF both give true, and
        // only 0x00 gives false. One byte is consumed, and an empty buffer throws
        // BufferUnderflowException.
        boolean value = ScalarConverters.ubyteToInt(byteBuffer.get()) != 0;
        return new SHNDataUserConfigChangedEventSedentaryNotificationMoonshine(value);
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public SHNDataType getSHNDataType() {
        return SHNDataType.UserConfigChangedEventSedentaryNotificationMoonshine;
    }

    @Override
    public String toString() {
        return "new Sedentary Notification: " + (isEnabled() ? "enabled" : "disabled");
    }
}
