package com.philips.pins.packetcommunication;

/**
 * Interface -32 has no commands, so every packet received on it is ignored.
 */
public class LpcLoggingSkeleton extends PacketCommunication.Callback {

    private PacketCommunication packetComm;
    private ILpcLogging mImpl;

    private LpcLoggingEventsProxy mEventsProxy;

    public LpcLoggingSkeleton(PacketCommunication pc) {
        super((byte) -32);
        packetComm = pc;

        // Events for the peer go out through this proxy on interface -31 of the same channel.
        mEventsProxy = new LpcLoggingEventsProxy(pc);
    }

    public void SetImpl(ILpcLogging impl) {
        mImpl = impl;
    }

    public LpcLoggingEventsProxy getEventsInterface() {
        return mEventsProxy;
    }

    @Override
    public void receive(PacketCommunication packetComm) {
    }
}
