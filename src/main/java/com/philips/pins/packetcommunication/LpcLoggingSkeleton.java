package com.philips.pins.packetcommunication;

/**
 * Interface -32 has no commands, so every packet received on it is ignored.
 */
public class LpcLoggingSkeleton extends PacketCommunication.Callback {

    private PacketCommunication packetComm;
    private ILpcLogging mImpl;

    private LpcLoggingProxy mEventsProxy;

    public LpcLoggingSkeleton(PacketCommunication pc) {
        super((byte) -32);
        packetComm = pc;

        // It creates an events proxy, which registers a handler for interface -31 on the same
        // channel.
        mEventsProxy = new LpcLoggingProxy(pc);
    }

    public void SetImpl(ILpcLogging impl) {
        mImpl = impl;
    }

    public LpcLoggingProxy getEventsInterface() {
        return mEventsProxy;
    }

    @Override
    public void receive(PacketCommunication packetComm) {
    }
}
