/*
 * Sends the constant's ordinal as an int and maps it back by index, so Clock24h is 0 and Clock12h
 * is 1.
 */
package com.philips.pins.packetcommunication;

public enum ClockFormat {
    Clock24h,
    Clock12h;
    public void write(PacketCommunication packetComm){
        packetComm.write(this.ordinal());
    }
    public static ClockFormat read(PacketCommunication packetComm) throws PacketCommunication.NoDataException{
        return values()[packetComm.read_int32()];
    }
}
