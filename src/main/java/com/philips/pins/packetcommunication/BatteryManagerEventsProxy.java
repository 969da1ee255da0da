/*
 * Sends the argument-free VoltageReadSet event as a packet with no payload, under interface code
 * -25 and event index 0.
 */
package com.philips.pins.packetcommunication;

public class BatteryManagerEventsProxy implements IBatteryManagerEvents
{
    private PacketCommunication packetComm;

    public BatteryManagerEventsProxy(PacketCommunication packetComm)
    {
        this.packetComm = packetComm;
    }

    public void VoltageReadSet()
    {
        packetComm.packetStart((byte) -25, (byte) 0);
        packetComm.packetDone();

    }

}
