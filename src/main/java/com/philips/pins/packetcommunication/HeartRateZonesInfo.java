package com.philips.pins.packetcommunication;

/**
 * Fields go on the wire in declaration order, with the boolean first and then three 32-bit values.
 * Read and write must keep the same order.
 */
public class HeartRateZonesInfo {

    public boolean configured; // u1
    /**
     * Each bound is both the upper limit of one zone and the lower limit of the next, so values
     * are expected to rise from zone1_2 to zone3_4.
     */
    public int zone1_2;        // u32 Maximum value for Zone 1, maximum = minimum value for Zone 2
    public int zone2_3;        // u32 Maximum value for Zone 2, maximum = minimum value for Zone 3
    public int zone3_4;        // u32 Maximum value for Zone 3, maximum = minimum value for Zone 4

    public void write(PacketCommunication pc) {
        pc.write(configured);
        pc.write(zone1_2);
        pc.write(zone2_3);
        pc.write(zone3_4);
    }

    public void read(PacketCommunication pc) throws PacketCommunication.NoDataException {
        configured = pc.read_boolean();
        zone1_2 = pc.read_int32();
        zone2_3 = pc.read_int32();
        zone3_4 = pc.read_int32();
    }

}
