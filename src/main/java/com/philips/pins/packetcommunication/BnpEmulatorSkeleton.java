/*
 * Set up for interface code -44, but its receive method does nothing with incoming packets.
 * getEventsInterface offers a proxy for sending link state events under -43.
 */
package com.philips.pins.packetcommunication;

public class BnpEmulatorSkeleton extends PacketCommunication.Callback
{
    private IBnpEmulator mImpl;
    private PacketCommunication packetComm;

    private BnpEmulatorEventsProxy mEventsProxy;

    public BnpEmulatorSkeleton(PacketCommunication packetComm)
    {
        super((byte) -44);
        this.packetComm = packetComm;

        mEventsProxy = new BnpEmulatorEventsProxy(packetComm);
    }

    public void SetImpl(IBnpEmulator impl)
    {
        mImpl = impl;
    }

    public BnpEmulatorEventsProxy getEventsInterface()
    {
        return mEventsProxy;
    }

    public void receive(PacketCommunication comm)
    {
    }
}
