/*
 * Decodes debugger events arriving on interface 141 and forwards them to the IRemoteDebuggerEvents
 * set with SetImpl. RemoteDebuggerProxy creates one of these skeletons and uses itself as that
 * implementation.
 */
package com.philips.pins.packetcommunication;

public class RemoteDebuggerEventsSkeleton extends PacketCommunication.Callback {
    private RemoteDebuggerEventsProxy mEventsProxy;
    private IRemoteDebuggerEvents mImpl;
    private PacketCommunication packetComm;

    public void SetImpl(IRemoteDebuggerEvents impl) {
        this.mImpl = impl;
    }

    public RemoteDebuggerEventsSkeleton(PacketCommunication packetComm_) {
        // As a byte, 141 equals -115, the value RemoteDebuggerEventsProxy sends, so events written
        // by a peer's events proxy arrive here.
        super((byte) 141);
        this.packetComm = packetComm_;
        this.mEventsProxy = new RemoteDebuggerEventsProxy(packetComm_);
    }

    public void receive(PacketCommunication pc) {
        try {


            // Selector 0 reads a string up to its terminator and selector 1 reads a boolean. Other
            // selectors, truncated packets and packets that readDone() rejects are dropped without
            // a call.
            switch (pc.read_int8()) {
                case 0:
                    PCString data = new PCString();
                    data.read(pc);
                    if (!pc.readDone())
                        return;
                    if (this.mImpl != null)
                        this.mImpl.Output(data);
                    return;
                case 1:
                    boolean enable = pc.read_boolean();
                    if (!pc.readDone())
                        return;
                    if (this.mImpl != null)
                        this.mImpl.ConfirmEnable(enable);
                    return;
                default:
            }
        } catch (PacketCommunication.NoDataException noDataException) {
        }
    }
}
