/*
 * Sends the link state event as a packet under interface code -43 and index 0, carrying one
 * boolean that BnpEmulatorEventsSkeleton decodes.
 */
package com.philips.pins.packetcommunication;

public class BnpEmulatorEventsProxy implements IBnpEmulatorEvents
{
    private PacketCommunication packetComm;

    public BnpEmulatorEventsProxy(PacketCommunication packetComm)
    {
        this.packetComm = packetComm;
    }

    public void LinkStateChanged(boolean linkUp)
    {
        packetComm.packetStart((byte) -43, (byte) 0);
        packetComm.write(linkUp);
        packetComm.packetDone();

    }

}
