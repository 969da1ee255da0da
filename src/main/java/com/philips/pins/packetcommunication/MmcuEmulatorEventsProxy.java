/*
 * Sends emulator events to the peer on interface -45: command 0 (SendDone) has no payload, and
 * command 1 (ReceiveDone) is followed by the Array20's serialization, matching the cases
 * MmcuEmulatorEventsSkeleton decodes.
 */
package com.philips.pins.packetcommunication;

public class MmcuEmulatorEventsProxy implements IMmcuEmulatorEvents {

    private PacketCommunication packetComm;

    public MmcuEmulatorEventsProxy(PacketCommunication pc) {
        packetComm = pc;
    }

    @Override
    public void SendDone() {
        packetComm.packetStart((byte) -45, (byte) 0);
        packetComm.packetDone();
    }

    @Override
    public void ReceiveDone(Array20 data) {
        packetComm.packetStart((byte) -45, (byte) 1);
        data.write(packetComm);
        packetComm.packetDone();
    }
}
