/*
 * Sends debugger events to the peer on interface byte -115, which is 141 unsigned. Selector 0
 * carries output text as a zero-terminated string and selector 1 carries the confirmation flag.
 * RemoteDebuggerEventsSkeleton decodes the same layout.
 */
package com.philips.pins.packetcommunication;

public class RemoteDebuggerEventsProxy implements IRemoteDebuggerEvents {
    private PacketCommunication packetComm;

    public RemoteDebuggerEventsProxy(PacketCommunication packetComm_) {
        this.packetComm = packetComm_;
    }

    public void Output(PCString data) {
        this.packetComm.packetStart((byte) -115, (byte) 0);
        data.write(this.packetComm);
        this.packetComm.packetDone();
    }

    public void ConfirmEnable(boolean enable) {
        this.packetComm.packetStart((byte) -115, (byte) 1);
        this.packetComm.write(enable);
        this.packetComm.packetDone();
    }
}
