/*
 * Serializes a fixed-layout record: an int offset, a short length and exactly 256 data bytes, read
 * back in the same order.
 */
package com.philips.pins.packetcommunication;

public class Chunk {

    // ---------- public members ----------
    public int offset_u;
    public short length_u;
    public byte data_u[];

    // ---------- public methods ----------
    public Chunk() {
        data_u = new byte[256];
    }

    public void write(PacketCommunication packetComm) {
        packetComm.write(offset_u);
        packetComm.write(length_u);
        // All 256 bytes are sent whatever length_u holds, so data_u must have at least 256
        // elements.
        for(int i=0; i<256; i++) {
            packetComm.write(data_u[i]);
        }
    }

    public void read(PacketCommunication packetComm) throws PacketCommunication.NoDataException {

        offset_u = packetComm.read_int32();
        length_u = packetComm.read_int16();
        for(int i=0; i<256; i++) {
            data_u[i] = packetComm.read_int8();
        }
    }

}
