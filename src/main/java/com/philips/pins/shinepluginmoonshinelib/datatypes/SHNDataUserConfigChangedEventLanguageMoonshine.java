/*
 * Turns the payload of a Moonshine language-change event into a value object that holds the
 * decoded text and reports the UserConfigChangedEventLanguageMoonshine type.
 */
package com.philips.pins.shinepluginmoonshinelib.datatypes;

import com.philips.pins.shinelib.datatypes.SHNData;
import com.philips.pins.shinelib.datatypes.SHNDataType;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class SHNDataUserConfigChangedEventLanguageMoonshine extends SHNData {

    private String language;

    private SHNDataUserConfigChangedEventLanguageMoonshine(String language) {
        this.language = language;
    }

    public static SHNData createNewFromMoonshineByteBuffer(ByteBuffer byteBuffer) {
        // Consumes every remaining byte, so the language must be the last field left in the
        // buffer. An empty remainder yields an empty string and moves the position to the limit.
        byte[] array = new byte[byteBuffer.remaining()];
        byteBuffer.get(array);


        // Decoding as US-ASCII replaces any byte above 0x7F with the replacement character instead
        // of failing.
        return new SHNDataUserConfigChangedEventLanguageMoonshine(new String(array, StandardCharsets.US_ASCII));
    }

    public String getLanguage() {
        return language;
    }

    @Override
    public SHNDataType getSHNDataType() {
        return SHNDataType.UserConfigChangedEventLanguageMoonshine;
    }

    @Override
    public String toString() {
        return "new Language: " + getLanguage();
    }
}
