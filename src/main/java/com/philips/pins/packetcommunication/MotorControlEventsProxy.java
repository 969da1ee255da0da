/*
 * Sends the motor status event as interface byte -33 with selector 0, followed by the boolean;
 * MotorControlEventsSkeleton decodes this layout.
 */
package com.philips.pins.packetcommunication;

public class MotorControlEventsProxy implements IMotorControlEvents {
    private PacketCommunication packetComm;

    public MotorControlEventsProxy(PacketCommunication packetComm_) {
        this.packetComm = packetComm_;
    }

    public void MotorStatusChanged(boolean isMotorOn) {
        this.packetComm.packetStart((byte) -33, (byte) 0);
        this.packetComm.write(isMotorOn);
        this.packetComm.packetDone();
    }
}
