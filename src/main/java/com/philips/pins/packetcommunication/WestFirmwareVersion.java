/*
 * Holds three one-byte firmware version fields and copies them to or from a packet in the order
 * major, minor, test, three bytes in all.
 */
package com.philips.pins.packetcommunication;

public class WestFirmwareVersion {
    public byte major_u;
    public byte minor_u;
    public byte test_u;

    public void write(PacketCommunication pc) {
                pc.write((byte) major_u);
                pc.write((byte) minor_u);
                pc.write((byte) test_u);
    }

    public void read(PacketCommunication pc) throws PacketCommunication.NoDataException {
        major_u = (byte)pc.read_int8();
        minor_u = (byte)pc.read_int8();
        test_u = (byte)pc.read_int8();
    }
}
