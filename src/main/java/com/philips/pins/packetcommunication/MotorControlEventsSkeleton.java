/*
 * Decodes motor status events arriving on interface -33 and passes the boolean to the
 * IMotorControlEvents set with SetImpl. MotorControlProxy creates one of these skeletons,
 * registers it on its connection and uses itself as the implementation.
 */
package com.philips.pins.packetcommunication;

public class MotorControlEventsSkeleton extends PacketCommunication.Callback {
    private MotorControlEventsProxy mEventsProxy;
    private IMotorControlEvents mImpl;
    private PacketCommunication packetComm;

    public void SetImpl(IMotorControlEvents impl) {
        this.mImpl = impl;
    }

    public MotorControlEventsSkeleton(PacketCommunication packetComm_) {
        super((byte) -33);
        this.packetComm = packetComm_;
        this.mEventsProxy = new MotorControlEventsProxy(packetComm_);
    }

    public void receive(PacketCommunication pc) {
        try {


            // Only selector 0 is handled. A truncated packet raises NoDataException and is dropped
            // silently, as is any packet that readDone() rejects.
            switch (pc.read_int8()) {
                case 0:
                    boolean isMotorOn = pc.read_boolean();
                    if (!pc.readDone())
                        return;
                    if (this.mImpl != null)
                        this.mImpl.MotorStatusChanged(isMotorOn);
                default:
            }
        } catch (PacketCommunication.NoDataException noDataException) {
        }
    }
}
