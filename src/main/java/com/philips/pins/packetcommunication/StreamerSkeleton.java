/*
 * Device-side dispatcher for streaming commands on channel 0x84. Each of the type bytes 0 to 2
 * carries one boolean enable flag and is forwarded to the IStreamer implementation after readDone
 * succeeds. It also owns a StreamerEventsProxy on the same connection, returned by
 * getEventsInterface. Through that proxy the implementation can send heart-rate, energy and step
 * events back on channel 0x85.
 */
package com.philips.pins.packetcommunication;

public class StreamerSkeleton extends PacketCommunication.Callback {
    private PacketCommunication packetComm;
    private StreamerEventsProxy mEventsProxy;

    public StreamerSkeleton(PacketCommunication packetComm) {
        super((byte) 0x84);
        this.packetComm = packetComm;


        // Events for the peer go out through this proxy on channel 0x85 of the same connection.
        mEventsProxy = new StreamerEventsProxy(packetComm);

    }

    private IStreamer mImpl;
    /**
     * Until this is set, commands are decoded and then discarded.
     */
    public void SetImpl(IStreamer impl) {
        mImpl = impl;
    }


    public StreamerEventsProxy getEventsInterface() {
        return mEventsProxy;
    }

    /**
     * Type bytes above 2 are ignored. A packet missing its flag throws NoDataException, which is
     * swallowed, so no call is made.
     */
    public void receive(PacketCommunication packetComm) {

        try {
            int type = packetComm.read_int8();
            switch (type) {
                case 0: {
                    boolean enable = packetComm.read_boolean();
                    if (!packetComm.readDone()) return;
                    if (mImpl != null) {
                        mImpl.StreamHeartRate(enable);
                    }
                }
                break;

                case 1: {
                    boolean enable = packetComm.read_boolean();
                    if (!packetComm.readDone()) return;
                    if (mImpl != null) {
                        mImpl.StreamEnergyExpenditure(enable);
                    }
                }
                break;

                case 2: {
                    boolean enable = packetComm.read_boolean();
                    if (!packetComm.readDone()) return;
                    if (mImpl != null) {
                        mImpl.StreamSteps(enable);
                    }
                }
                break;

            }

        } catch (PacketCommunication.NoDataException e) {
        }
    }

}
