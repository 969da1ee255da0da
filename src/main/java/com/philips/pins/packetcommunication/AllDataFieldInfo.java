/*
 * Writes and reads a fixed table of 256 DataFieldInfo entries over a PacketCommunication, one
 * entry after another in index order.
 */
package com.philips.pins.packetcommunication;

public class AllDataFieldInfo
{
    public DataFieldInfo[] dataFieldInfos = new DataFieldInfo[256];

    public void write(PacketCommunication comm)
    {
        // All 256 slots must be non-null before writing, for example after read has filled them.
        for (int i = 0; i < 256; i++)
        {
            dataFieldInfos[i].write(comm);
        }
    }

    public void read(PacketCommunication comm) throws PacketCommunication.NoDataException
    {
        for (int i = 0; i < 256; i++)
        {
            dataFieldInfos[i] = new DataFieldInfo();
            dataFieldInfos[i].read(comm);
        }
    }
}
