/*
 * Serves battery requests under interface code -112. Index 0 asks for the level and carries no
 * arguments, and index 1 switches level notifications. Neither sends a reply here;
 * getEventsInterface returns a proxy through which the responses can be sent under -111.
 */
package com.philips.pins.packetcommunication;

public class BatterySkeleton extends PacketCommunication.Callback
{
    private IBattery mImpl;
    private PacketCommunication packetComm;

    private BatteryEventsProxy mEventsProxy;

    public BatterySkeleton(PacketCommunication packetComm)
    {
        super((byte) -112);
        this.packetComm = packetComm;

        mEventsProxy = new BatteryEventsProxy(packetComm);
    }

    public void SetImpl(IBattery impl)
    {
        mImpl = impl;
    }

    public BatteryEventsProxy getEventsInterface()
    {
        return mEventsProxy;
    }

    public void receive(PacketCommunication comm)
    {
        try
        {
            // Unknown indices and short packets, which raise NoDataException, are ignored without
            // calling the implementation.
            byte id = comm.read_int8();
            switch (id)
            {
                case 0:
                {
                    // Index 0 carries no payload, so only the end of the packet is checked.
                    if (!comm.readDone()) return;

                    if (mImpl != null)
                    {
                        mImpl.GetBatteryLevel();
                    }
                    break;
                }
                case 1:
                {
                    boolean enabled = comm.read_boolean();
                    if (!comm.readDone()) return;

                    if (mImpl != null)
                    {
                        mImpl.SetBatteryLevelNotificationsEnabled(enabled);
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
