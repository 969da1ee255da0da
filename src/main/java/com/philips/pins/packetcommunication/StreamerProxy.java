/*
 * Client side of the streaming protocol. StreamHeartRate, StreamEnergyExpenditure and StreamSteps
 * each send a boolean enable flag on channel 0x84 with type bytes 0x00 to 0x02, and the resulting
 * events arrive on channel 0x85. The constructor registers a StreamerEventsSkeleton with this
 * object as its implementation. Incoming events then pass through the IStreamerEvents methods here
 * and reach the listener set by SetEventsListener, if there is one.
 */
package com.philips.pins.packetcommunication;

public class StreamerProxy implements IStreamer, IStreamerEvents{
    private PacketCommunication packetComm;
    private StreamerEventsSkeleton eventsSkeleton;
    private IStreamerEvents eventsListener;
    public StreamerProxy(PacketCommunication packetComm)
    {
        this.packetComm = packetComm;

        // setup receive handling of remotely called methods
        eventsSkeleton = new StreamerEventsSkeleton(packetComm);
        // With this wiring, every decoded 0x85 packet arrives at the event methods below before it
        // reaches eventsListener.
        eventsSkeleton.SetImpl(this);
        packetComm.register(eventsSkeleton);
    }

    @Override
    public void SetEventsListener(IStreamerEvents eventsImpl) {
        // A new listener takes effect from the next event. Setting null stops the relaying, but
        // the skeleton stays registered.
        eventsListener = eventsImpl;
    }

    public void StreamHeartRate(boolean enable) {
        // The type bytes must match the case order in StreamerSkeleton.receive: 0 for heart rate,
        // 1 for energy and 2 for steps.
        packetComm.packetStart((byte) 0x84, (byte) 0x00);
        packetComm.write(enable);
        packetComm.packetDone();
    }
    public void StreamEnergyExpenditure(boolean enable) {
        packetComm.packetStart((byte) 0x84, (byte) 0x01);
        packetComm.write(enable);
        packetComm.packetDone();
    }
    public void StreamSteps(boolean enable) {
        packetComm.packetStart((byte) 0x84, (byte) 0x02);
        packetComm.write(enable);
        packetComm.packetDone();
    }
    public void NotifyHeartRate(byte HRM_u, boolean MD_u) {
        // Each event method relays only when a listener is set.
        if (eventsListener!= null )eventsListener.NotifyHeartRate(HRM_u, MD_u);
    }
    public void OnStreamHeartRate() {
        if (eventsListener!= null )eventsListener.OnStreamHeartRate();
    }
    public void NotifyEnergyExpenditure(int EM_u) {
        if (eventsListener!= null )eventsListener.NotifyEnergyExpenditure(EM_u);
    }
    public void OnStreamEnergyExpenditure() {
        if (eventsListener!= null )eventsListener.OnStreamEnergyExpenditure();
    }
    public void NotifySteps(int SC_u) {
        if (eventsListener!= null )eventsListener.NotifySteps(SC_u);
    }
    public void OnStreamSteps() {
        if (eventsListener!= null )eventsListener.OnStreamSteps();
    }
}
