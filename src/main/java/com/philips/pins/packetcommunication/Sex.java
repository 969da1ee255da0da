/*
 * Encodes sex as its ordinal through write(int) and read_int32, so reordering the constants
 * changes the wire values.
 */
package com.philips.pins.packetcommunication;

public enum Sex {
    unspecified,		// unspecified sex
    male,		// male sex
    female,		// female sex
    ;

    public void write(PacketCommunication packetComm) {
        packetComm.write(this.ordinal());
    }

    public static Sex read(PacketCommunication packetComm) throws PacketCommunication.NoDataException  {
        // An out-of-range ordinal such as 3 throws ArrayIndexOutOfBoundsException here.
        return values()[packetComm.read_int32()];
    }

}
