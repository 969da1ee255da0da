/*
 * Serves backlight status queries arriving under interface code -28. Each request carries a
 * function index and a request id. The implementation is asked for the answer, and a reply packet
 * goes out under interface code 100 with the same function index, the echoed request id and the
 * boolean result. getEventsInterface exposes a proxy for sending status events from this side.
 */
package com.philips.pins.packetcommunication;

public class BacklightStatusSkeleton extends PacketCommunication.Callback
{
    private IBacklightStatus mImpl;
    private PacketCommunication packetComm;

    private BacklightStatusEventsProxy mEventsProxy;

    public BacklightStatusSkeleton(PacketCommunication packetComm)
    {
        super((byte) -28);
        this.packetComm = packetComm;

        mEventsProxy = new BacklightStatusEventsProxy(packetComm);
    }

    public void SetImpl(IBacklightStatus impl)
    {
        mImpl = impl;
    }

    public BacklightStatusEventsProxy getEventsInterface()
    {
        return mEventsProxy;
    }

    public void receive(PacketCommunication comm)
    {
        try
        {
            // Unknown function indices and short packets, which raise NoDataException, produce no
            // reply.
            byte id = comm.read_int8();
            switch (id)
            {
                case 0:
                {
                    byte reqId = comm.read_int8();
                    // If readDone reports failure, no reply is sent.
                    if (!comm.readDone()) return;

                    // Without an implementation the reply still goes out, carrying false.
                    boolean returnValue = false;

                    if (mImpl != null)
                    {
                        returnValue = mImpl.IsBacklightOn();
                    }

                    comm.packetStart((byte) 100, (byte) 0);
                    {
                        comm.write(reqId);
                        comm.write(returnValue);
                    }
                    comm.packetDone();
                    break;
                }
                case 1:
                {
                    byte reqId = comm.read_int8();
                    if (!comm.readDone()) return;

                    boolean returnValue = false;

                    if (mImpl != null)
                    {
                        returnValue = mImpl.IsFading();
                    }

                    comm.packetStart((byte) 100, (byte) 1);
                    {
                        comm.write(reqId);
                        comm.write(returnValue);
                    }
                    comm.packetDone();
                    break;
                }
            }
        }
        catch (PacketCommunication.NoDataException e)
        {

        }
    }
}
