/*
 * Decodes a single reset-source byte into a ResetSource value and wraps it as SHNData. The factory
 * reads one unsigned byte, maps the wire codes 1 to 7 through the constants below to their enum
 * values, and falls back to Unspecified for anything else. The result is immutable once built and
 * reports itself as SHNDataType.ResetSourceMoonshine. The public constructor lets callers build an
 * instance directly, skipping the byte decoding.
 */
package com.philips.pins.shinepluginmoonshinelib.datatypes;

import com.philips.pins.shinelib.datatypes.SHNData;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinelib.utility.ScalarConverters;

import java.nio.ByteBuffer;

public class SHNDataResetSourceMoonshine extends SHNData {
    /**
     * Wire codes from the stream table; the switch compares the unsigned byte against these, so
     * each must stay equal to its table value.
     */
    private static final int RESET_SOURCE_LOW_POWER = 1;
    private static final int RESET_SOURCE_WINDOW_WD = 2;
    private static final int RESET_SOURCE_IND_WATCHDOG = 3;
    private static final int RESET_SOURCE_SOFTWARE = 4;
    private static final int RESET_SOURCE_POWER_ON = 5;
    private static final int RESET_SOURCE_RESET_PIN = 6;
    private static final int RESET_SOURCE_BROWN_OUT = 7;

    /**
     * Always non-null when built by the factory, which starts from Unspecified and only ever
     * assigns enum constants.
     */
    private final ResetSource resetSource;

    /**
     * Factory method for the moonshine format
     *
     * Stream Descriptions:
     *  +-----------+----------------------+----------------------+
     *  | SIZE      | CONTENT              | DESCRIPTION          |
     *  | (BYTES)   |                      |                      |
     *  |-----------+----------------------+----------------------+
     *  |         1 | UINT8                | Resetsource          |
     *  |-----------+----------------------+----------------------+
     *
     *  Resetsource entry format:
     *  +--------+-----------------------------+-----------------------------+
     *  | VALUE  | IDENTIFIER                  | DESCRIPTION                 |
     *  |--------+-----------------------------+-----------------------------+
     *  |      0 | RESET_SOURCE_UNSPECIFIED    | Unspecified                 |
     *  |--------+-----------------------------+-----------------------------+
     *  |      1 | RESET_SOURCE_LOW_POWER      | Low Power                   |
     *  |--------+-----------------------------+-----------------------------+
     *  |      2 | RESET_SOURCE_WINDOW_WD      | Window Watchdog             |
     *  |--------+-----------------------------+-----------------------------+
     *  |      3 | RESET_SOURCE_IND_WATCHDOG   | Independent Watchdog        |
     *  |--------+-----------------------------+-----------------------------+
     *  |      4 | RESET_SOURCE_SOFTWARE       | Software Reset              |
     *  |--------+-----------------------------+-----------------------------+
     *  |      5 | RESET_SOURCE_POWER_ON       | Power on/PWR                |
     *  |--------+-----------------------------+-----------------------------+
     *  |      6 | RESET_SOURCE_RESET_PIN      | External reset pin          |
     *  |--------+-----------------------------+-----------------------------+
     *  |      7 | RESET_SOURCE_BROWN_OUT      | Brown out reset             |
     *  |--------+-----------------------------+-----------------------------+
     *
     * Any other value maps to Unspecified.
     *
     * @param byteBuffer A Moonshine encoded ByteBuffer
     */
    public static SHNDataResetSourceMoonshine createNewFromMoonshineByteBuffer(final ByteBuffer byteBuffer) {
        // Reading unsigned keeps high bytes positive, e.g. 0xC8 becomes 200 rather than -56, so it
        // lands in the default branch.
        final int resetSource = ScalarConverters.ubyteToInt(byteBuffer.get());

        // Pre-set fallback: 0 and 8 to 255 leave it unchanged, since no case below matches them.
        ResetSource convertedResetSource = ResetSource.Unspecified;

        // Example: byte 0x04 matches RESET_SOURCE_SOFTWARE and yields Software; byte 0x07 yields
        // BrownOut.
        switch(resetSource) {
            case RESET_SOURCE_LOW_POWER:
                convertedResetSource = ResetSource.LowPower;
                break;
            case RESET_SOURCE_WINDOW_WD:
                convertedResetSource = ResetSource.WindowWatchdog;
                break;
            case RESET_SOURCE_IND_WATCHDOG:
                convertedResetSource = ResetSource.IndependentWatchdog;
                break;
            case RESET_SOURCE_SOFTWARE:
                convertedResetSource = ResetSource.Software;
                break;
            case RESET_SOURCE_POWER_ON:
                convertedResetSource = ResetSource.PowerOn;
                break;
            case RESET_SOURCE_RESET_PIN:
                convertedResetSource = ResetSource.ResetPin;
                break;
            case RESET_SOURCE_BROWN_OUT:
                convertedResetSource = ResetSource.BrownOut;
                break;
            // Unknown codes keep the Unspecified fallback rather than raising an error.
            default:
                break;
        }
        return new SHNDataResetSourceMoonshine(convertedResetSource);
    }

    /**
     * Ordinals happen to line up with the wire codes 0 to 7, but decoding relies only on the
     * explicit switch, so reordering these constants would not change what a byte maps to.
     */
    public enum ResetSource {
        Unspecified,
        LowPower,
        WindowWatchdog,
        IndependentWatchdog,
        Software,
        PowerOn,
        ResetPin,
        BrownOut
    }

    /**
     * Takes the value as given, with no check; toString calls name() on it, so it needs a non-null
     * value.
     */
    public SHNDataResetSourceMoonshine(final ResetSource resetSource) {
        this.resetSource = resetSource;
    }

    public ResetSource getResetSource() {
        return resetSource;
    }

    /**
     * Ties this object to the ResetSourceMoonshine data type.
     */
    @Override
    public SHNDataType getSHNDataType() {
        return SHNDataType.ResetSourceMoonshine;
    }

    /**
     * Prints the enum constant name, e.g. "ResetSource: PowerOn".
     */
    @Override
    public String toString() {
        return "ResetSource: " + getResetSource().name();
    }
}
