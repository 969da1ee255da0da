/*
 * Handles packets under interface code -25. Event index 0 carries no arguments; once readDone
 * confirms the packet ends there, it calls VoltageReadSet on the implementation from SetImpl.
 */
package com.philips.pins.packetcommunication;

public class BatteryManagerEventsSkeleton extends PacketCommunication.Callback
{
    private IBatteryManagerEvents mImpl;
    private PacketCommunication packetComm;

    private BatteryManagerEventsProxy mEventsProxy;

    public BatteryManagerEventsSkeleton(PacketCommunication packetComm)
    {
        super((byte) -25);
        this.packetComm = packetComm;

        mEventsProxy = new BatteryManagerEventsProxy(packetComm);
    }

    public void SetImpl(IBatteryManagerEvents impl)
    {
        mImpl = impl;
    }


    public void receive(PacketCommunication comm)
    {
        try
        {
            // Other indices are ignored, and a NoDataException is caught without dispatch.
            byte id = comm.read_int8();
            switch (id)
            {
                case 0:
                {
                    if (!comm.readDone()) return;

                    // This step is skipped when no implementation is set.
                    if (mImpl != null)
                    {
                        mImpl.VoltageReadSet();
                    }
                    break;
                }
            }
        }
        catch (PacketCommunication.NoDataException e)
        {

        }
    }
}
