/*
 * Sends backlight and fading status events as packets under interface code -27, each carrying one
 * boolean after its event index.
 */
package com.philips.pins.packetcommunication;

public class BacklightStatusEventsProxy implements IBacklightStatusEvents
{
    private PacketCommunication packetComm;

    public BacklightStatusEventsProxy(PacketCommunication packetComm)
    {
        this.packetComm = packetComm;
    }

    public void BacklightStatusChanged(boolean isOn)
    {
        // Event index 0 here must match case 0 in BacklightStatusEventsSkeleton, and index 1 must
        // match case 1.
        packetComm.packetStart((byte) -27, (byte) 0);
        packetComm.write(isOn);
        packetComm.packetDone();

    }

    public void FadingStatusChanged(boolean isFading)
    {
        packetComm.packetStart((byte) -27, (byte) 1);
        packetComm.write(isFading);
        packetComm.packetDone();

    }

}
