/*
 * Sends a log event to the peer as a packet on interface -31, command 0, carrying the PCString's
 * own serialization, which LpcLoggingEventsSkeleton decodes.
 */
package com.philips.pins.packetcommunication;

public class LpcLoggingEventsProxy implements ILpcLoggingEvents {

    private PacketCommunication packetComm;

    public LpcLoggingEventsProxy(PacketCommunication pc) {
        packetComm = pc;

    }

    @Override
    public void Log(PCString Logstring) {
        packetComm.packetStart((byte) -31, (byte) 0);
        Logstring.write(packetComm);
        packetComm.packetDone();
    }

}
