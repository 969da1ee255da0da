/*
 * Serves debugger requests received on interface 140. Selector 0 delivers input text and selector
 * 1 delivers the enable flag, each to the IRemoteDebugger set with SetImpl, and only after
 * readDone() accepts the packet. Implementations reply to the peer through the events proxy
 * returned by getEventsInterface.
 */
package com.philips.pins.packetcommunication;

public class RemoteDebuggerSkeleton extends PacketCommunication.Callback {
    private RemoteDebuggerEventsProxy mEventsProxy;
    private IRemoteDebugger mImpl;
    private PacketCommunication packetComm;

    public void SetImpl(IRemoteDebugger impl) {
        this.mImpl = impl;
    }

    public RemoteDebuggerSkeleton(PacketCommunication packetComm_) {
        // As a byte, 140 is -116, the value RemoteDebuggerProxy sends with its requests.
        super((byte) 140);
        this.packetComm = packetComm_;
        // Events for the peer go out through this proxy on interface 141 of the same connection.
        this.mEventsProxy = new RemoteDebuggerEventsProxy(packetComm_);
    }

    public RemoteDebuggerEventsProxy getEventsInterface() {
        return this.mEventsProxy;
    }

    public void receive(PacketCommunication pc) {
        try {


            // Unknown selectors, truncated packets and packets that readDone() rejects all produce
            // no call to the implementation.
            switch (pc.read_int8()) {
                case 0:
                    PCString data = new PCString();
                    data.read(pc);
                    if (!pc.readDone())
                        return;
                    if (this.mImpl != null)
                        this.mImpl.Input(data);
                    return;
                case 1:
                    boolean enable = pc.read_boolean();
                    if (!pc.readDone())
                        return;
                    if (this.mImpl != null)
                        this.mImpl.Enable(enable);
                    return;
                default:
            }
        } catch (PacketCommunication.NoDataException noDataException) {
        }
    }
}
