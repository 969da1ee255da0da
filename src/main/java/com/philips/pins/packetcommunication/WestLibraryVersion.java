/*
 * Holds a four-byte library version record and serializes it as version, major, minor, build,
 * reading back in that order; if a read throws NoDataException, fields read before it keep their
 * new values.
 */
package com.philips.pins.packetcommunication;

public class WestLibraryVersion {
    public byte version_u;
    public byte major_u;
    public byte minor_u;
    public byte build_u;

    public void write(PacketCommunication pc) {
                pc.write((byte) version_u);
                pc.write((byte) major_u);
                pc.write((byte) minor_u);
                pc.write((byte) build_u);
    }

    public void read(PacketCommunication pc) throws PacketCommunication.NoDataException {
        version_u = (byte)pc.read_int8();
        major_u = (byte)pc.read_int8();
        minor_u = (byte)pc.read_int8();
        build_u = (byte)pc.read_int8();
    }
}
