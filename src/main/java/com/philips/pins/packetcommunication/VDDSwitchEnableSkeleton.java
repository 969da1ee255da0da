/*
 * Answers IsVDDSwitchEnabled queries arriving on the callback built with 0xe2. receive reads
 * function id 0x00 and a state byte, then asks the implementation set through SetImpl. It replies
 * with a packet headed 0x62, 0x00 that carries the state byte and then the boolean.
 */
package com.philips.pins.packetcommunication;

public class VDDSwitchEnableSkeleton extends PacketCommunication.Callback {
    private PacketCommunication packetComm;
    private VDDSwitchEnableProxy mEventsProxy;
    private IVDDSwitchEnable mImpl;

    public VDDSwitchEnableSkeleton(PacketCommunication packetComm) {
        super((byte) 0xe2);
        this.packetComm = packetComm;
        mEventsProxy = new VDDSwitchEnableProxy(packetComm);
    }

    public void SetImpl(IVDDSwitchEnable aImpl) {
        mImpl = aImpl;
    }

    public void receive(PacketCommunication packetComm) {
        try {
            byte func_id = packetComm.read_int8();
            switch (func_id) {
                case 0x00:
                    {
            byte state = packetComm.read_int8();
            // A false readDone() returns before any reply is sent.
            if (!packetComm.readDone()) return;
                        // The reply is still sent when no implementation is set, and it then
                        // carries false.
                        boolean result=false;
                        if (mImpl != null)
                            result = mImpl.IsVDDSwitchEnabled();
                        packetComm.packetStart((byte) 0x62, (byte) 0x00);
                        packetComm.write(state);
                        packetComm.write(result);
                        packetComm.packetDone();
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
