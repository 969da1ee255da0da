/*
 * Decodes link state events under interface code -43. Index 0 carries a boolean that, once
 * readDone succeeds, is passed to LinkStateChanged of the implementation set through SetImpl.
 */
package com.philips.pins.packetcommunication;

public class BnpEmulatorEventsSkeleton extends PacketCommunication.Callback
{
    private IBnpEmulatorEvents mImpl;
    private PacketCommunication packetComm;

    private BnpEmulatorEventsProxy mEventsProxy;

    public BnpEmulatorEventsSkeleton(PacketCommunication packetComm)
    {
        super((byte) -43);
        this.packetComm = packetComm;

        mEventsProxy = new BnpEmulatorEventsProxy(packetComm);
    }

    public void SetImpl(IBnpEmulatorEvents impl)
    {
        mImpl = impl;
    }


    public void receive(PacketCommunication comm)
    {
        try
        {
            byte id = comm.read_int8();
            // Other indices are ignored, and a NoDataException from a short packet ends handling
            // with no call.
            switch (id)
            {
                case 0:
                {
                    boolean linkUp = comm.read_boolean();
                    if (!comm.readDone()) return;

                    // If no implementation is set, the event is dropped.
                    if (mImpl != null)
                    {
                        mImpl.LinkStateChanged(linkUp);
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
