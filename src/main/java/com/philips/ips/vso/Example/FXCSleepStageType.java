/*
 * Maps the raw stage bytes 0 to 3 to the four sleep stages by explicit cases rather than by
 * ordinal, so reordering the constants does not change what a byte means.
 */
package com.philips.ips.vso.Example;

public enum FXCSleepStageType {
    Wake,
    Light,
    Deep,
    REM;

    /**
     * Stage bytes 0 to 3 in the order above; any other value throws ClassCastException, as
     * FXCSessionSource does for its bytes.
     */
    public static FXCSleepStageType fromByte(final byte value) throws ClassCastException {
        switch(value){
            case 0:
                return FXCSleepStageType.Wake;
            case 1:
                return FXCSleepStageType.Light;
            case 2:
                return FXCSleepStageType.Deep;
            case 3:
                return FXCSleepStageType.REM;
        }

        // Negative bytes end here as well: byte is signed, so 0xFF arrives as -1 and matches no
        // case.
        throw new ClassCastException(String.format("Unable to cast %d to a sleep stage enumeration", value));
    }
}
