/*
 * Decodes packets under interface code -111 into the three battery event callbacks of the
 * implementation set by SetImpl. The first byte selects the event, and its arguments are read in
 * the order BatteryEventsProxy writes them. Dispatch happens only after readDone succeeds.
 */
package com.philips.pins.packetcommunication;

public class BatteryEventsSkeleton extends PacketCommunication.Callback
{
    private IBatteryEvents mImpl;
    private PacketCommunication packetComm;

    private BatteryEventsProxy mEventsProxy;

    public BatteryEventsSkeleton(PacketCommunication packetComm)
    {
        super((byte) -111);
        this.packetComm = packetComm;

        mEventsProxy = new BatteryEventsProxy(packetComm);
    }

    public void SetImpl(IBatteryEvents impl)
    {
        mImpl = impl;
    }


    public void receive(PacketCommunication comm)
    {
        try
        {
            // Unknown event indices are ignored. A NoDataException from a too-short packet is
            // caught, and nothing is dispatched.
            byte id = comm.read_int8();
            switch (id)
            {
                case 0:
                {
                    boolean success = comm.read_boolean();
                    byte batteryLevelPercentage = comm.read_int8();
                    // Both fields are read before this check; if it fails, neither value is
                    // delivered.
                    if (!comm.readDone()) return;

                    // Events are dropped while no implementation is set.
                    if (mImpl != null)
                    {
                        mImpl.GetBatteryLevelResponse(success, batteryLevelPercentage);
                    }
                    break;
                }
                case 1:
                {
                    boolean success = comm.read_boolean();
                    if (!comm.readDone()) return;

                    if (mImpl != null)
                    {
                        mImpl.SetBatteryLevelNotificationsEnabledResponse(success);
                    }
                    break;
                }
                case 2:
                {
                    byte batteryLevelPercentage = comm.read_int8();
                    if (!comm.readDone()) return;

                    if (mImpl != null)
                    {
                        mImpl.OnBatteryLevelUpdate(batteryLevelPercentage);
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
