/*
 * Decodes a one-byte cardio fitness index into an immutable SHNData reported as
 * SHNDataType.CardioFitnessIndex; instances come only from the static factory because the
 * constructor is private.
 */
package com.philips.pins.shinepluginmoonshinelib.datatypes;

import com.philips.pins.shinelib.datatypes.SHNData;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinelib.utility.ScalarConverters;

import java.nio.ByteBuffer;

public class SHNDataCardioFitnessIndexMoonshine extends SHNData {

    private final int cardioFitnessIndex;

    private SHNDataCardioFitnessIndexMoonshine(int cardioFitnessIndex) {
        this.cardioFitnessIndex = cardioFitnessIndex;
    }

    /**
     * Advances the buffer by one byte; with no byte remaining, get() throws
     * BufferUnderflowException before any object is built.
     */
    public static SHNData createNewFromMoonshineByteBuffer(final ByteBuffer buffer) {
        int cardioFitnessIndex = ScalarConverters.ubyteToInt(buffer.get());

        return new SHNDataCardioFitnessIndexMoonshine(cardioFitnessIndex);
    }

    public int getCardioFitnessIndex() {
        return cardioFitnessIndex;
    }

    @Override
    public SHNDataType getSHNDataType() {
        return SHNDataType.CardioFitnessIndex;
    }

    @Override
    public String toString() {
        return "CardioFitnessIndex: " + getCardioFitnessIndex();
    }
}
