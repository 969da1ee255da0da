/*
 * Fixed-layout startup record made of three byte arrays, a 32-bit hardware id and two booleans.
 * write and read handle the fields in the same order, so a record round-trips through a
 * PacketCommunication.
 */
package com.philips.pins.packetcommunication;

public class StartupConfiguration {
    public StartupConfiguration() {}


    public void write(PacketCommunication packetComm) {
        // These loop bounds repeat the array sizes declared below. Changing one without the other
        // shifts every later field on the wire.
        for (int i=0; i<20; i++) {
            packetComm.write(version_u[i]);
        }
        for (int i=0; i<11; i++) {
            packetComm.write(ctn_u[i]);
        }
        for (int i=0; i<33; i++) {
            packetComm.write(serialNr_u[i]);
        }
        packetComm.write(hwId_u);
        packetComm.write(factoryMode);
        packetComm.write(flightMode);
    }

    public void read(PacketCommunication packetComm) throws PacketCommunication.NoDataException  {
        for (int i=0; i<20; i++) {
            // read fills the existing arrays in place rather than allocating new ones.
            version_u[i] = packetComm.read_int8();
        }
        for (int i=0; i<11; i++) {
            ctn_u[i] = packetComm.read_int8();
        }
        for (int i=0; i<33; i++) {
            serialNr_u[i] = packetComm.read_int8();
        }
        hwId_u = packetComm.read_int32();
        factoryMode = packetComm.read_boolean();
        flightMode = packetComm.read_boolean();
    }

    /**
     * The sizes 20, 11 and 33 define the layout: 64 single-byte reads come before the hardware id.
     */
    public byte[] version_u = new byte[20];
    public byte[] ctn_u = new byte[11];
    public byte[] serialNr_u = new byte[33];
    public int hwId_u;
    public boolean factoryMode;
    public boolean flightMode;
};
