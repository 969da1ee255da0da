/*
 * Client side of the logging interface. The constructor registers an events skeleton whose
 * implementation is this object, so incoming log events on interface -31 reach Log. Log forwards
 * them to the listener given to SetEventsListener, and events arriving while no listener is set
 * are dropped.
 */
package com.philips.pins.packetcommunication;

public class LpcLoggingProxy implements ILpcLogging, ILpcLoggingEvents {
    private PacketCommunication packetComm;
    private ILpcLoggingEvents eventsListener;
    private LpcLoggingEventsSkeleton eventsSkeleton;

    public LpcLoggingProxy(PacketCommunication pc) {
        packetComm = pc;

        eventsSkeleton = new LpcLoggingEventsSkeleton(pc);
        eventsSkeleton.SetImpl(this);
        pc.register(eventsSkeleton);
    }

    @Override
    public void SetEventsListener(ILpcLoggingEvents listener) {
        eventsListener = listener;
    }

    @Override
    public void Log(PCString Logstring) {
        if (eventsListener != null)
            eventsListener.Log(Logstring);
    }
}
