/*
 * Client side of the emulator. Send writes a request on interface -46, command 0, with the Array20
 * payload. The constructor registers an events skeleton with this object as its implementation, so
 * SendDone and ReceiveDone from interface -45 are forwarded to the listener given to
 * SetEventsListener, and dropped while none is set.
 */
package com.philips.pins.packetcommunication;

public class MmcuEmulatorProxy implements IMmcuEmulator, IMmcuEmulatorEvents {
    private PacketCommunication packetComm;
    private IMmcuEmulatorEvents eventsListener;
    private MmcuEmulatorEventsSkeleton eventsSkeleton;

    public MmcuEmulatorProxy(PacketCommunication pc) {
        packetComm = pc;

        eventsSkeleton = new MmcuEmulatorEventsSkeleton(pc);
        eventsSkeleton.SetImpl(this);
        pc.register(eventsSkeleton);
    }

    @Override
    public void SetEventsListener(IMmcuEmulatorEvents listener) {
        eventsListener = listener;
    }

    @Override
    public void Send(Array20 data) {
        packetComm.packetStart((byte) -46, (byte) 0);
        data.write(packetComm);
        packetComm.packetDone();
    }

    @Override
    public void SendDone() {
        if (eventsListener != null)
            eventsListener.SendDone();
    }

    @Override
    public void ReceiveDone(Array20 data) {
        if (eventsListener != null)
            eventsListener.ReceiveDone(data);
    }

}
