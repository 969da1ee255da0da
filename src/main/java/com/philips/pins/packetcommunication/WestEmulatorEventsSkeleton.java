/*
 * Turns packets on the callback built with 0xd7 into IWestEmulatorEvents calls. Function id 0x00,
 * which has no arguments, calls RHRSetDone on the implementation given to SetImpl.
 * WestEmulatorProxy installs itself as that implementation and registers this skeleton.
 */
package com.philips.pins.packetcommunication;

public class WestEmulatorEventsSkeleton extends PacketCommunication.Callback {
    private PacketCommunication packetComm;
    private WestEmulatorEventsProxy mEventsProxy;
    private IWestEmulatorEvents mImpl;

    public WestEmulatorEventsSkeleton(PacketCommunication packetComm) {
        super((byte) 0xd7);
        this.packetComm = packetComm;
        mEventsProxy = new WestEmulatorEventsProxy(packetComm);
    }

    public void SetImpl(IWestEmulatorEvents aImpl) {
        mImpl = aImpl;
    }

    public void receive(PacketCommunication packetComm) {
        try {
            byte func_id = packetComm.read_int8();
            switch (func_id) {
                case 0x00:
                    {
            // The event fires only when readDone() is true and an implementation is set. Other ids
            // and a NoDataException are ignored.
            if (!packetComm.readDone()) return;
                        if (mImpl != null)
                            mImpl.RHRSetDone();
                    }
                    break;
                default:
                    break;
            }
        } 
        catch(PacketCommunication.NoDataException e)
        {
            
        }
    }
}
