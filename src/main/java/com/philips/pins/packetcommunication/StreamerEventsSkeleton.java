/*
 * Decodes streaming event packets on channel 0x85 and forwards them to an IStreamerEvents
 * implementation. Type bytes 0, 2 and 4 carry a value: a heart-rate byte plus a boolean, energy as
 * an int32, and steps as an int32. Types 1, 3 and 5 carry nothing. Each event is delivered only
 * after readDone succeeds and only if an implementation is set.
 */
package com.philips.pins.packetcommunication;

public class StreamerEventsSkeleton extends PacketCommunication.Callback {
    private PacketCommunication packetComm;
    private StreamerEventsProxy mEventsProxy;

    public StreamerEventsSkeleton(PacketCommunication packetComm) {
        super((byte) 0x85);
        this.packetComm = packetComm;


        mEventsProxy = new StreamerEventsProxy(packetComm);

    }

    private IStreamerEvents mImpl;
    /**
     * StreamerProxy passes itself here so that decoded events are relayed to its listener. While
     * no implementation is set, events are dropped.
     */
    public void SetImpl(IStreamerEvents impl) {
        mImpl = impl;
    }


    /**
     * Unknown type bytes match no case and are ignored. A packet too short for its fields raises
     * NoDataException, which is caught below, so nothing is delivered.
     */
    public void receive(PacketCommunication packetComm) {

        try {
            int type = packetComm.read_int8();
            switch (type) {
                case 0: {
                    byte HRM_u = packetComm.read_int8();
                    boolean MD_u = packetComm.read_boolean();
                    // If readDone reports false, the decoded values are discarded and the
                    // implementation is not called.
                    if (!packetComm.readDone()) return;
                    if (mImpl != null) {
                        mImpl.NotifyHeartRate(HRM_u, MD_u);
                    }
                }
                break;

                case 1: {
                    if (!packetComm.readDone()) return;
                    if (mImpl != null) {
                        mImpl.OnStreamHeartRate();
                    }
                }
                break;

                case 2: {
                    // Energy and step values are read as 32-bit ints, matching the write(int)
                    // calls in StreamerEventsProxy.
                    int EM_u = packetComm.read_int32();
                    if (!packetComm.readDone()) return;
                    if (mImpl != null) {
                        mImpl.NotifyEnergyExpenditure(EM_u);
                    }
                }
                break;

                case 3: {
                    if (!packetComm.readDone()) return;
                    if (mImpl != null) {
                        mImpl.OnStreamEnergyExpenditure();
                    }
                }
                break;

                case 4: {
                    int SC_u = packetComm.read_int32();
                    if (!packetComm.readDone()) return;
                    if (mImpl != null) {
                        mImpl.NotifySteps(SC_u);
                    }
                }
                break;

                case 5: {
                    if (!packetComm.readDone()) return;
                    if (mImpl != null) {
                        mImpl.OnStreamSteps();
                    }
                }
                break;

            }

        } catch (PacketCommunication.NoDataException e) {
        }
    }

}
