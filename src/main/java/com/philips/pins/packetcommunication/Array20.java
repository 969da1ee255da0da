/*
 * Fixed-size byte buffer: a length byte followed by exactly 20 data bytes, written and read in the
 * same order.
 */
package com.philips.pins.packetcommunication;

public class Array20
{
    public byte len_u;
    public byte[] data_u = new byte[20];

    public void write(PacketCommunication comm)
    {
        comm.write(len_u);
        // All 20 data bytes go out whatever value len_u holds.
        for (int i = 0; i < 20; i++)
        {
            comm.write(data_u[i]);
        }
    }

    public void read(PacketCommunication comm) throws PacketCommunication.NoDataException
    {
        len_u = comm.read_int8();
        for (int i = 0; i < 20; i++)
        {
            data_u[i] = comm.read_int8();
        }
    }
}
