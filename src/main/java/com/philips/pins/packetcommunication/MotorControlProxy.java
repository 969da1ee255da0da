/*
 * Acts as the client side of motor control. The constructor creates an events skeleton for
 * interface -33, makes this object its implementation and registers it on the connection. Incoming
 * motor status events therefore reach MotorStatusChanged here, and from there the listener set
 * with SetEventsListener; they are discarded while no listener is set.
 */
package com.philips.pins.packetcommunication;

public class MotorControlProxy implements IMotorControl, IMotorControlEvents {
    private MotorControlEventsSkeleton eventsSkeleton;
    private IMotorControlEvents eventsListener;
    private PacketCommunication packetComm;

    public void SetEventsListener(IMotorControlEvents impl) {
        this.eventsListener = impl;
    }

    public MotorControlProxy(PacketCommunication packetComm_) {
        this.packetComm = packetComm_;
        this.eventsSkeleton = new MotorControlEventsSkeleton(packetComm_);
        this.eventsSkeleton.SetImpl(this);
        this.packetComm.register(this.eventsSkeleton);
    }

    public boolean IsMotorOn() {
        throw new UnsupportedOperationException();
    }

    public void MotorStatusChanged(boolean isMotorOn) {
        if (this.eventsListener != null)
            this.eventsListener.MotorStatusChanged(isMotorOn);
    }
}
