/*
 * Holds an iBeacon major, minor and 16-byte proximity UUID, and moves them through
 * PacketCommunication in one fixed order: major, minor, then the UUID bytes one by one.
 */
package com.philips.pins.packetcommunication;

public class IBeaconInformation {

    public short major_u;
    public short minor_u;
    /**
     * write and read index exactly 16 entries, so a shorter replacement array throws
     * ArrayIndexOutOfBoundsException.
     */
    public byte[] proximityUuid_u = new byte[16];

    public void write(PacketCommunication pc) {
        pc.write(major_u);
        pc.write(minor_u);
        for (int i = 0; i < 16; i++) {
            pc.write(proximityUuid_u[i]);
        }
    }

    public void read(PacketCommunication pc) throws PacketCommunication.NoDataException {
        major_u = pc.read_int16();
        minor_u = pc.read_int16();
        for (int i = 0; i < 16; i++) {
            proximityUuid_u[i] = pc.read_int8();
        }
    }

}
