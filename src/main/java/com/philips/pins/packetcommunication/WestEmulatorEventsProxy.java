/*
 * Sends the RHRSetDone event as a packet with no payload, headed 0xd7, 0x00.
 * WestEmulatorEventsSkeleton's receive maps that pair back to RHRSetDone.
 */
package com.philips.pins.packetcommunication;

public class WestEmulatorEventsProxy implements IWestEmulatorEvents {
    private PacketCommunication packetComm;

    public WestEmulatorEventsProxy(PacketCommunication packetComm) {
        this.packetComm = packetComm;
    }

    // Events
    public void RHRSetDone() {
        packetComm.packetStart((byte) 0xd7, (byte) 0x00);
        packetComm.packetDone();
    }
}
