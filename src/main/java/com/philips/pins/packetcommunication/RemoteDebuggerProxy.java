/*
 * Acts as the client side of the remote debugger. Input and Enable send requests on interface
 * -116, which is 140 unsigned, and RemoteDebuggerSkeleton decodes them. The constructor registers
 * an events skeleton with this object as its implementation, so Output and ConfirmEnable events
 * from the peer reach the listener set with SetEventsListener. Events that arrive before a
 * listener is set are discarded.
 */
package com.philips.pins.packetcommunication;

public class RemoteDebuggerProxy implements IRemoteDebugger, IRemoteDebuggerEvents {
    private RemoteDebuggerEventsSkeleton eventsSkeleton;
    private IRemoteDebuggerEvents eventsListener;
    private PacketCommunication packetComm;

    public void SetEventsListener(IRemoteDebuggerEvents impl) {
        this.eventsListener = impl;
    }

    public RemoteDebuggerProxy(PacketCommunication packetComm_) {
        this.packetComm = packetComm_;
        this.eventsSkeleton = new RemoteDebuggerEventsSkeleton(packetComm_);
        this.eventsSkeleton.SetImpl(this);
        this.packetComm.register(this.eventsSkeleton);
    }

    public void Input(PCString data) {
        // Selector 0 carries the text, written with a trailing zero byte.
        this.packetComm.packetStart((byte) -116, (byte) 0);
        data.write(this.packetComm);
        this.packetComm.packetDone();
    }

    public void Enable(boolean enable) {
        // Selector 1 carries a single boolean, matching what the skeleton's case 1 reads.
        this.packetComm.packetStart((byte) -116, (byte) 1);
        this.packetComm.write(enable);
        this.packetComm.packetDone();
    }

    public void Output(PCString data) {
        if (this.eventsListener != null)
            this.eventsListener.Output(data);
    }

    public void ConfirmEnable(boolean enable) {
        if (this.eventsListener != null)
            this.eventsListener.ConfirmEnable(enable);
    }
}
