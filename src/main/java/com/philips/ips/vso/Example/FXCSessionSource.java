/*
 * Maps the byte codes that say how a sleep session started or ended to enum constants, each
 * constant keeping its code for the reverse mapping.
 */
package com.philips.ips.vso.Example;

public enum FXCSessionSource {
    Automatic((byte)0),
    SleepIntent((byte)1),
    Interrupted((byte)2),
    Unknown((byte)99);

    public final byte enumAsByte;
    FXCSessionSource(final byte value) {
        enumAsByte = value;
    }

    /**
     * Only codes 0, 1 and 2 map to a constant; any other byte, e.g. 5, throws ClassCastException.
     */
    public static FXCSessionSource fromByte(final byte value) throws ClassCastException {
        switch(value){
            case 0:
                return FXCSessionSource.Automatic;
            case 1:
                return FXCSessionSource.SleepIntent;
            case 2:
                return FXCSessionSource.Interrupted;
        }

        throw new ClassCastException(String.format("Unable to cast %d to a sleep source enumeration", value));
    }
}
