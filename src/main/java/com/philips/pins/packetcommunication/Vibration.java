/*
 * Sends and reads vibration kinds as 32-bit ordinals: NoVibration is 0, ShortVibration 1,
 * LongVibration 2.
 */
package com.philips.pins.packetcommunication;

public enum Vibration {
    NoVibration,
    ShortVibration,
    LongVibration;

    public void write(PacketCommunication packetComm) {
        packetComm.write(this.ordinal());
    }

    public static Vibration read(PacketCommunication packetComm) throws PacketCommunication.NoDataException {
        // Any other number, such as 3, makes the values() indexing throw.
        return values()[packetComm.read_int32()];
    }
}
