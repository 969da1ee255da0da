/*
 * Implements IVDDSwitchEnable without using its PacketCommunication: IsVDDSwitchEnabled sends
 * nothing and always throws UnsupportedOperationException.
 */
package com.philips.pins.packetcommunication;

public class VDDSwitchEnableProxy implements IVDDSwitchEnable {
    private PacketCommunication packetComm;

    public VDDSwitchEnableProxy(PacketCommunication packetComm) {
        this.packetComm = packetComm;
    }

    // Functions
    public boolean IsVDDSwitchEnabled() {
        throw new UnsupportedOperationException();
    }
}
