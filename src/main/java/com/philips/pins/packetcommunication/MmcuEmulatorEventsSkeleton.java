/*
 * Decodes emulator events from interface -45 and calls the IMmcuEmulatorEvents set through
 * SetImpl: command 0 maps to SendDone, and command 1 maps to ReceiveDone with an Array20 read from
 * the packet.
 */
package com.philips.pins.packetcommunication;

public class MmcuEmulatorEventsSkeleton extends PacketCommunication.Callback {

    private PacketCommunication packetComm;
    private IMmcuEmulatorEvents mImpl;
    private MmcuEmulatorEventsProxy mEventsProxy;

    public MmcuEmulatorEventsSkeleton(PacketCommunication pc) {
        super((byte) -45);
        packetComm = pc;

        mEventsProxy = new MmcuEmulatorEventsProxy(pc);
    }

    public void SetImpl(IMmcuEmulatorEvents impl) {
        mImpl = impl;
    }

    @Override
    public void receive(PacketCommunication packetComm) {
        try {
            // Unknown command bytes fall to default and are ignored; a NoDataException from any
            // read is caught below and drops the event.
            int cmd_no = packetComm.read_int8();

            switch (cmd_no) {
            case 0:
                if (!packetComm.readDone())
                    return;
                if (mImpl != null)
                    mImpl.SendDone();
                break;
            case 1: {
                // A fresh Array20 is built for each packet, so the object handed to ReceiveDone is
                // not refilled by later packets.
                Array20 Data = new Array20();
                Data.read(packetComm);
                if (!packetComm.readDone())
                    return;
                if (mImpl != null)
                    mImpl.ReceiveDone(Data);
            }
                break;
            default:
                break;
            }

        } catch (PacketCommunication.NoDataException e) {

        }
    }
}
