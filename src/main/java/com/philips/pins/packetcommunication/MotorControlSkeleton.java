/*
 * Answers motor state queries received on interface -34. Selector 0 carries one byte, and the
 * reply is written straight back on the connection the query arrived on, with interface byte 94
 * and selector 0. The implementation set with SetImpl supplies the motor state.
 */
package com.philips.pins.packetcommunication;

public class MotorControlSkeleton extends PacketCommunication.Callback {
    private MotorControlEventsProxy mEventsProxy;
    private IMotorControl mImpl;
    private PacketCommunication packetComm;

    public void SetImpl(IMotorControl impl) {
        this.mImpl = impl;
    }

    /**
     * Events for the peer go out through the events proxy on interface -33 of the same connection.
     */
    public MotorControlSkeleton(PacketCommunication packetComm_) {
        super((byte) -34);
        this.packetComm = packetComm_;
        this.mEventsProxy = new MotorControlEventsProxy(packetComm_);
    }

    public MotorControlEventsProxy getEventsInterface() {
        return this.mEventsProxy;
    }

    public void receive(PacketCommunication pc) {
        try {


            // Selectors other than 0, truncated packets and packets that readDone() rejects all
            // produce no reply.
            switch (pc.read_int8()) {
                case 0:
                    byte duration = pc.read_int8();
                    if (!pc.readDone())
                        return;
                    // This defaults to false so that a reply is still sent when no implementation
                    // is set.
                    boolean motorOn = false;
                    if (this.mImpl != null)
                        motorOn = this.mImpl.IsMotorOn();
                    // reply echoes the received byte followed by the motor state
                    pc.packetStart((byte) 94, (byte) 0);
                    pc.write(duration);
                    pc.write(motorOn);
                    pc.packetDone();
                    return;
                default:
            }
        } catch (PacketCommunication.NoDataException noDataException) {
        }
    }
}
