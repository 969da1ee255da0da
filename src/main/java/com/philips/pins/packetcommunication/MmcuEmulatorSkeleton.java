/*
 * Server side of the emulator interface: receive decodes command 0 on interface -46 into an
 * Array20 and calls Send on the IMmcuEmulator set through SetImpl. getEventsInterface exposes a
 * proxy for sending SendDone and ReceiveDone back to the peer.
 */
package com.philips.pins.packetcommunication;

public class MmcuEmulatorSkeleton extends PacketCommunication.Callback {

    private PacketCommunication packetComm;
    private IMmcuEmulator mImpl;

    private MmcuEmulatorEventsProxy mEventsProxy;

    public MmcuEmulatorSkeleton(PacketCommunication pc) {
        super((byte) -46);
        packetComm = pc;

        // Events for the peer go out through this proxy on interface -45.
        mEventsProxy = new MmcuEmulatorEventsProxy(pc);
    }

    public void SetImpl(IMmcuEmulator impl) {
        mImpl = impl;
    }

    public MmcuEmulatorEventsProxy getEventsInterface() {
        return mEventsProxy;
    }

    @Override
    public void receive(PacketCommunication packetComm) {
        try {
            // Only command 0 is handled; another command byte, a false readDone or a
            // NoDataException while reading the Array20 ends handling without calling Send.
            int cmd_no = packetComm.read_int8();
            switch (cmd_no) {
            case 0: {
                Array20 data = new Array20();
                data.read(packetComm);
                if (!packetComm.readDone())
                    return;
                if (mImpl != null)
                    mImpl.Send(data);
            }
                break;
            default:
                break;
            }

        } catch (PacketCommunication.NoDataException e) {

        }
    }

}
