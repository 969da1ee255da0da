/*
 * Serves battery manager calls arriving under interface code -26. The first byte selects the
 * function. Index 0 is a request with a request id and a status byte, and its byte result is
 * answered in a reply under interface code 102. Indices 1 to 4 are one-way setters that only call
 * the implementation. Arguments are decoded in the order the proxy writes them, and nothing runs
 * until readDone succeeds.
 */
package com.philips.pins.packetcommunication;

public class BatteryManagerSkeleton extends PacketCommunication.Callback
{
    private IBatteryManager mImpl;
    private PacketCommunication packetComm;

    private BatteryManagerEventsProxy mEventsProxy;

    public BatteryManagerSkeleton(PacketCommunication packetComm)
    {
        super((byte) -26);
        this.packetComm = packetComm;

        mEventsProxy = new BatteryManagerEventsProxy(packetComm);
    }

    public void SetImpl(IBatteryManager impl)
    {
        mImpl = impl;
    }

    public BatteryManagerEventsProxy getEventsInterface()
    {
        return mEventsProxy;
    }

    public void receive(PacketCommunication comm)
    {
        try
        {
            // Unrecognised indices are ignored. A NoDataException stops handling with no reply and
            // no call.
            byte id = comm.read_int8();
            switch (id)
            {
                case 0:
                {
                    byte reqId = comm.read_int8();
                    byte sb = comm.read_int8();
                    if (!comm.readDone()) return;

                    // Without an implementation the reply still goes out, with 0x00 as the result.
                    byte returnValue = 0x00;

                    if (mImpl != null)
                    {
                        returnValue = mImpl.SetBatteryLevel(sb);
                    }

                    // The reply layout is function index 0, then the echoed request id, then the
                    // result byte.
                    comm.packetStart((byte) 102, (byte) 0);
                    {
                        comm.write(reqId);
                        comm.write(returnValue);
                    }
                    comm.packetDone();
                    break;
                }
                case 1:
                {
                    short voltage_mV_u = comm.read_int16();
                    if (!comm.readDone()) return;

                    // Setters send no reply, so with no implementation set the call has no visible
                    // effect.
                    if (mImpl != null)
                    {
                        mImpl.SetBatteryVoltage(voltage_mV_u);
                    }
                    break;
                }
                case 2:
                {
                    byte sb = comm.read_int8();
                    if (!comm.readDone()) return;

                    if (mImpl != null)
                    {
                        mImpl.SetStatus(sb);
                    }
                    break;
                }
                case 3:
                {
                    boolean isCharging = comm.read_boolean();
                    if (!comm.readDone()) return;

                    if (mImpl != null)
                    {
                        mImpl.SetBatteryCharging(isCharging);
                    }
                    break;
                }
                case 4:
                {
                    boolean isConnected = comm.read_boolean();
                    if (!comm.readDone()) return;

                    if (mImpl != null)
                    {
                        mImpl.SetChargerConnected(isConnected);
                    }
                    break;
                }
            }
        }
        catch (PacketCommunication.NoDataException e)
        {

        }
    }
}
