/*
 * Receives packets registered under 0xd9, reads one id byte and calls the matching
 * ILpcControlEvents method on the implementation given to SetImpl. Ids 0x00, 0x01 and 0x02 map to
 * ResetFlashDone, ResetLPCDone and ResetMMCUDone, the same ids LpcControlEventsProxy writes.
 */
package com.philips.pins.packetcommunication;

/**
 * Decodes received LPC control event packets and forwards them to the implementation.
 */

public class LpcControlEventsSkeleton extends PacketCommunication.Callback {
    private PacketCommunication packetComm;

    public LpcControlEventsSkeleton(PacketCommunication packetComm) {
        super((byte)0xd9);
        this.packetComm = packetComm;
        mEventsProxy = new LpcControlEventsProxy(packetComm);
    }

    private ILpcControlEvents mImpl;
    private LpcControlEventsProxy mEventsProxy;

    /**
     * Until this is called, or after null is passed, decoded events are dropped silently.
     */
    public void SetImpl(ILpcControlEvents impl) {
        mImpl = impl;
    }

    @Override
    public void receive(PacketCommunication packetCommunication) {
        try {
            // A packet with no id byte makes read_int8 throw NoDataException, which is caught
            // below, so the packet is dropped.
            byte reqId_u8 = packetCommunication.read_int8();

                switch (reqId_u8) {
                    case 0x00:
                        // The event is dispatched only when readDone() reports true; otherwise the
                        // method returns and the event is dropped.
                        if (!packetCommunication.readDone()) return;
                        if (null != mImpl) {
                            mImpl.ResetFlashDone();
                        }
                        break;
                    case 0x01:
                        if (!packetCommunication.readDone()) return;
                        if (null != mImpl) {
                            mImpl.ResetLPCDone();
                        }
                        break;
                    case 0x02:
                        if (!packetCommunication.readDone()) return;
                        if (null != mImpl) {
                            mImpl.ResetMMCUDone();
                        }
                        break;
                    // Any other id is ignored, with no further reads.
                    default:
                        break;
                }
        } catch (PacketCommunication.NoDataException e) {
            // no more data available, the packet is ignored
        }
    }
}
