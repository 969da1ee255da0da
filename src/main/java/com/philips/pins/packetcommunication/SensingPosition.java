/*
 * Encodes where on the wrist the sensor sits as its enum ordinal, written with the int overload of
 * write and read back with read_int32, so declaration order fixes each wire value.
 */
package com.philips.pins.packetcommunication;

public enum SensingPosition {
    unspecified,	//  = 0x00
    rightWrist,	//  = 0x01
    leftWrist,	//  = 0x02
    unspecifiedWrist,	//  = 0x03
    ;

    public void write(PacketCommunication packetComm) {
        packetComm.write(this.ordinal());
    }

    public static SensingPosition read(PacketCommunication packetComm) throws PacketCommunication.NoDataException  {
        // A value outside 0..3 makes the values() lookup throw ArrayIndexOutOfBoundsException.
        return values()[packetComm.read_int32()];
    }

}
