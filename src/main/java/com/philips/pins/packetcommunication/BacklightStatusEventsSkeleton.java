/*
 * Receives packets under interface code -27 and turns them into backlight or fading status
 * callbacks on the implementation given to SetImpl. The first byte picks the event, then its
 * boolean argument is read. readDone must succeed before anything is dispatched.
 */
package com.philips.pins.packetcommunication;

public class BacklightStatusEventsSkeleton extends PacketCommunication.Callback
{
    private IBacklightStatusEvents mImpl;
    private PacketCommunication packetComm;

    private BacklightStatusEventsProxy mEventsProxy;

    public BacklightStatusEventsSkeleton(PacketCommunication packetComm)
    {
        super((byte) -27);
        this.packetComm = packetComm;

        mEventsProxy = new BacklightStatusEventsProxy(packetComm);
    }

    public void SetImpl(IBacklightStatusEvents impl)
    {
        mImpl = impl;
    }


    /**
     * A NoDataException from a short packet is caught, so nothing is dispatched; unknown event
     * indices are ignored.
     */
    public void receive(PacketCommunication comm)
    {
        try
        {
            byte id = comm.read_int8();
            switch (id)
            {
                case 0:
                {
                    boolean isOn = comm.read_boolean();
                    if (!comm.readDone()) return;

                    // With no implementation set, the decoded event is dropped.
                    if (mImpl != null)
                    {
                        mImpl.BacklightStatusChanged(isOn);
                    }
                    break;
                }
                case 1:
                {
                    boolean isFading = comm.read_boolean();
                    if (!comm.readDone()) return;

                    if (mImpl != null)
                    {
                        mImpl.FadingStatusChanged(isFading);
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
