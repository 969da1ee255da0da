/*
 * Dispatches incoming touch-emulator packets to an ITouchEmulator implementation set through
 * SetImpl. The base Callback is built with 0xd0. receive reads a function id byte and then that
 * function's arguments, and it calls the matching method only when readDone() reports true.
 * Function 0x03 is the only one that answers, with a packet headed 0x50, 0x03 sent through the
 * same PacketCommunication. A NoDataException from any read ends handling silently, with no call
 * and no reply.
 */
package com.philips.pins.packetcommunication;

public class TouchEmulatorSkeleton extends PacketCommunication.Callback {
    private PacketCommunication packetComm;
    private TouchEmulatorProxy mEventsProxy;
    private ITouchEmulator mImpl;

    public TouchEmulatorSkeleton(PacketCommunication packetComm) {
        super((byte) 0xd0);
        this.packetComm = packetComm;
        mEventsProxy = new TouchEmulatorProxy(packetComm);
    }

    public void SetImpl(ITouchEmulator aImpl) {
        mImpl = aImpl;
    }

    /**
     * Without an implementation, each call is skipped, but function 0x03 still replies and carries
     * false. Unknown function ids reach default and do nothing.
     */
    public void receive(PacketCommunication packetComm) {
        try {
            byte func_id = packetComm.read_int8();
            switch (func_id) {
                case 0x00:
                    {
            byte x = packetComm.read_int8();
            // When readDone() is false, the method returns before the implementation is touched,
            // so nothing happens for this packet.
            if (!packetComm.readDone()) return;
                        if (mImpl != null)
                            mImpl.TouchAt(x);
                    }
                    break;
                case 0x01:
                    {
            if (!packetComm.readDone()) return;
                        if (mImpl != null)
                            mImpl.Release();
                    }
                    break;
                case 0x02:
                    {
            byte x = packetComm.read_int8();
            if (!packetComm.readDone()) return;
                        if (mImpl != null)
                            mImpl.SlideTo(x);
                    }
                    break;
                case 0x03:
                    {
            byte s = packetComm.read_int8();
            if (!packetComm.readDone()) return;
                        boolean result=false;
                        if (mImpl != null)
                            result = mImpl.SysFlagsWrittenInLastSecond();
                        // The reply sends the received byte s first and the boolean after it. For
                        // s = 7 and a true result, the writes are 7, then true.
                        packetComm.packetStart((byte) 0x50, (byte) 0x03);
                        packetComm.write(s);
                        packetComm.write(result);
                        packetComm.packetDone();
                    }
                    break;
                case 0x04:
                    {
            if (!packetComm.readDone()) return;
                        if (mImpl != null)
                            mImpl.RaiseShowResetFlag();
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
