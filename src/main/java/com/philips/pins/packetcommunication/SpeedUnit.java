/*
 * Encodes the speed unit as its ordinal, 0 for kph and 1 for mph, through write(int) and
 * read_int32.
 */
package com.philips.pins.packetcommunication;

public enum SpeedUnit {
    kph,		// km/h
    mph,		// mile/h
    ;

    public void write(PacketCommunication packetComm) {
        packetComm.write(this.ordinal());
    }

    public static SpeedUnit read(PacketCommunication packetComm) throws PacketCommunication.NoDataException  {
        // Any value other than 0 or 1 throws ArrayIndexOutOfBoundsException from the values()
        // lookup.
        return values()[packetComm.read_int32()];
    }

}
