/*
 * An enable flag plus start and stop hour and minute bytes, serialized in a fixed order that read
 * mirrors exactly.
 */
package com.philips.pins.packetcommunication;

public class BlockTime
{
    public boolean enabled;
    public byte startTimeHours_u;
    public byte startTimeMinutes_u;
    public byte stopTimeHours_u;
    public byte stopTimeMinutes_u;

    public void write(PacketCommunication comm)
    {
        // read takes the fields by position, so changing this order breaks decoding.
        comm.write(enabled);
        comm.write(startTimeHours_u);
        comm.write(startTimeMinutes_u);
        comm.write(stopTimeHours_u);
        comm.write(stopTimeMinutes_u);
    }

    public void read(PacketCommunication comm) throws PacketCommunication.NoDataException
    {
        enabled = comm.read_boolean();
        startTimeHours_u = comm.read_int8();
        startTimeMinutes_u = comm.read_int8();
        stopTimeHours_u = comm.read_int8();
        stopTimeMinutes_u = comm.read_int8();
    }
}
