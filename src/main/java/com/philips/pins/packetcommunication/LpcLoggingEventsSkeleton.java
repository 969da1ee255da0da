/*
 * Receives log events on interface -31 and passes each decoded string to the ILpcLoggingEvents set
 * through SetImpl, reading the layout LpcLoggingEventsProxy writes.
 */
package com.philips.pins.packetcommunication;

public class LpcLoggingEventsSkeleton extends PacketCommunication.Callback {
    private PacketCommunication packetComm;
    private ILpcLoggingEvents mImpl;

    private LpcLoggingEventsProxy mEventsProxy;

    public LpcLoggingEventsSkeleton(PacketCommunication pc) {
        super((byte) -31);
        packetComm = pc;

        mEventsProxy = new LpcLoggingEventsProxy(pc);
    }

    public void SetImpl(ILpcLoggingEvents impl) {
        mImpl = impl;
    }

    @Override
    public void receive(PacketCommunication packetComm) {
        try {
            // Only command 0 exists and other command bytes are ignored; a NoDataException while
            // reading is caught below and ends handling without a call.
            int cmd_no = packetComm.read_int8();
            switch (cmd_no) {
            case 0:
                // The string is read fully before readDone is checked, and Log runs only if
                // readDone reports true and an implementation is set.
                PCString Logstring = new PCString();
                Logstring.read(packetComm);
                if (!packetComm.readDone())
                    return;
                if (mImpl != null)
                    mImpl.Log(Logstring);
                break;

            default:
                break;
            }

        } catch (PacketCommunication.NoDataException e) {

        }
    }
}
