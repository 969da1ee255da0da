/*
 * Sends each control event as a packet with 0xd9 and an event id of 0x00, 0x01 or 0x02 and no
 * payload; these are the same ids LpcControlEventsSkeleton decodes. packetStart opens each packet
 * and packetDone must follow it.
 */
package com.philips.pins.packetcommunication;

/**
 * Sends LPC control events as packets over the packet communication.
 */

public class LpcControlEventsProxy implements ILpcControlEvents {
    private PacketCommunication packetComm;

    public LpcControlEventsProxy(PacketCommunication packetComm) {
        this.packetComm = packetComm;
    }

    public void ResetFlashDone() {
        packetComm.packetStart((byte)0xd9, (byte)0x00);
        packetComm.packetDone();
    }
    public void ResetLPCDone() {
        packetComm.packetStart((byte)0xd9, (byte)0x01);
        packetComm.packetDone();
    }
    public void ResetMMCUDone() {
        packetComm.packetStart((byte)0xd9, (byte)0x02);
        packetComm.packetDone();
    }
}
