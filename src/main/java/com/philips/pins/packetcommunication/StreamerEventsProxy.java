/*
 * Sends streaming events to the peer on channel 0x85 with type bytes 0x00 to 0x05. The Notify
 * methods carry their values, and the OnStream methods send no fields. The field order must match
 * StreamerEventsSkeleton.receive.
 */
package com.philips.pins.packetcommunication;

public class StreamerEventsProxy implements IStreamerEvents
{
    private PacketCommunication packetComm;

    public StreamerEventsProxy(PacketCommunication packetComm)
    {
        this.packetComm = packetComm;
    }

    public void NotifyHeartRate(byte HRM_u, boolean MD_u) {
        packetComm.packetStart((byte) 0x85, (byte) 0x00);
        // The heart-rate byte goes first and the boolean second, which is the order the skeleton
        // reads them.
        packetComm.write(HRM_u);
        packetComm.write(MD_u);
        packetComm.packetDone();
    }
    public void OnStreamHeartRate() {
        packetComm.packetStart((byte) 0x85, (byte) 0x01);
        packetComm.packetDone();
    }
    public void NotifyEnergyExpenditure(int EM_u) {
        packetComm.packetStart((byte) 0x85, (byte) 0x02);
        // The energy value, like the step count below, goes out through write(int) and is read
        // back with read_int32.
        packetComm.write(EM_u);
        packetComm.packetDone();
    }
    public void OnStreamEnergyExpenditure() {
        packetComm.packetStart((byte) 0x85, (byte) 0x03);
        packetComm.packetDone();
    }
    public void NotifySteps(int SC_u) {
        packetComm.packetStart((byte) 0x85, (byte) 0x04);
        packetComm.write(SC_u);
        packetComm.packetDone();
    }
    public void OnStreamSteps() {
        packetComm.packetStart((byte) 0x85, (byte) 0x05);
        packetComm.packetDone();
    }
}
