/*
 * Holds a six-byte address and serializes it as six raw bytes in index order; read fills the
 * existing array in place, so a NoDataException partway leaves the earlier bytes already
 * overwritten.
 */
package com.philips.pins.packetcommunication;

public class MacAddress {
    public byte address_u[] = new byte[6];

    public void write(PacketCommunication packetComm) {
        for (int i = 0; i < 6; i++)
            packetComm.write(address_u[i]);

    }

    public void read(PacketCommunication packetComm) throws PacketCommunication.NoDataException {
        for (int i = 0; i < 6; i++)
            address_u[i] = packetComm.read_int8();

    }

}
