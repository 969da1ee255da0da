/*
 * Decodes the events written by MmcuToBnpEventsProxy on interface -85 and calls the matching
 * IMmcuToBnpEvents method on the object set through SetImpl. receive reads a command byte, then
 * that command's payload, if any, into a fresh object or local. It dispatches only when readDone
 * reports true and an implementation is set. A command byte with no case, a false readDone or a
 * NoDataException during any read drops the event silently, and receive writes no reply.
 */
package com.philips.pins.packetcommunication;

public class MmcuToBnpEventsSkeleton extends PacketCommunication.Callback {

    private PacketCommunication packetComm;
    private IMmcuToBnpEvents mImpl;

    private MmcuToBnpEventsProxy mEventsProxy;

    public MmcuToBnpEventsSkeleton(PacketCommunication pc) {
        super((byte) -85);
        packetComm = pc;

        mEventsProxy = new MmcuToBnpEventsProxy(pc);
    }

    public void SetImpl(IMmcuToBnpEvents impl) {
        mImpl = impl;
    }

    @Override
    public void receive(PacketCommunication packetComm) {
        try {
            // The receive parameter shadows the packetComm field, and all reads use the channel
            // passed in. Command numbers 0 to 17 match the proxy's packetStart calls one for one.
            int cmd_no = packetComm.read_int8();
            switch (cmd_no) {
            case 0:
                // Events without a payload, such as PingCnf, still need readDone to report true
                // before the callback runs.
                if (!packetComm.readDone())
                    return;
                if (mImpl != null)
                    mImpl.PingCnf();
                break;
            case 1: {
                // MacAddress.read consumes six bytes; if it throws NoDataException, handling ends
                // before GetMacAddressCnf is called.
                MacAddress Address = new MacAddress();
                Address.read(packetComm);
                if (!packetComm.readDone())
                    return;
                if (mImpl != null)
                    mImpl.GetMacAddressCnf(Address);
            }
                break;
            case 2: {
                PCString Version = new PCString();
                Version.read(packetComm);
                if (!packetComm.readDone())
                    return;
                if (mImpl != null)
                    mImpl.GetBnpVersionCnf(Version);
            }
                break;
            case 3: {
                PCString Version = new PCString();
                Version.read(packetComm);
                if (!packetComm.readDone())
                    return;
                if (mImpl != null)
                    mImpl.GetBtStackVersionCnf(Version);
            }
                break;
            case 4:
                if (!packetComm.readDone())
                    return;
                if (mImpl != null)
                    mImpl.MobileConnected();
                break;
            case 5:
                if (!packetComm.readDone())
                    return;
                if (mImpl != null)
                    mImpl.MobileDisconnected();
                break;
            case 6:
                if (!packetComm.readDone())
                    return;
                if (mImpl != null)
                    mImpl.StartCnf();
                break;
            case 7:
                if (!packetComm.readDone())
                    return;
                if (mImpl != null)
                    mImpl.ShutdownCnf();
                break;
            case 8: {
                // read_int8's byte widens to int with sign extension, and the cast narrows it
                // back, so a sent -60 reaches RssiReqCnf as -60.
                int Rssi = packetComm.read_int8();
                if (!packetComm.readDone())
                    return;
                if (mImpl != null)
                    mImpl.RssiReqCnf((byte) Rssi);
            }
                break;
            case 9: {
                // read_boolean matches the proxy's boolean write for command 9.
                boolean Bonded = packetComm.read_boolean();
                if (!packetComm.readDone())
                    return;
                if (mImpl != null)
                    mImpl.BondStateCnf(Bonded);
            }
                break;
            case 10:
                if (!packetComm.readDone())
                    return;
                if (mImpl != null)
                    mImpl.ResetBondsCnf();
                break;
            case 11:
                if (!packetComm.readDone())
                    return;
                if (mImpl != null)
                    mImpl.StartBondingCnf();
                break;
            case 12: {
                PCString PassKey = new PCString();
                PassKey.read(packetComm);
                if (!packetComm.readDone())
                    return;
                if (mImpl != null)
                    mImpl.DisplayPassKey(PassKey);
            }
                break;
            case 13:
                if (!packetComm.readDone())
                    return;
                if (mImpl != null)
                    mImpl.BondingSucceeded();
                break;
            case 14:
                if (!packetComm.readDone())
                    return;
                if (mImpl != null)
                    mImpl.BondingFailed();
                break;
            case 15: {
                // FactoryData decodes its own layout from the channel; a NoDataException from it
                // is caught below and drops the event.
                FactoryData Data = new FactoryData();
                Data.read(packetComm);
                if (!packetComm.readDone())
                    return;
                if (mImpl != null)
                    mImpl.FactoryDataReceived(Data);
            }
                break;
            case 16: {
                PCString State = new PCString();
                State.read(packetComm);
                if (!packetComm.readDone())
                    return;
                if (mImpl != null)
                    mImpl.DebugFSM(State);
            }
                break;
            case 17: {
                // Log on this interface carries the same PCString payload as the separate logging
                // interface -31.
                PCString Logstring = new PCString();
                Logstring.read(packetComm);
                if (!packetComm.readDone())
                    return;
                if (mImpl != null)
                    mImpl.Log(Logstring);
            }
                break;
            // Unknown command numbers are ignored without reading the rest of the packet.
            default:
                break;
            }

        } catch (PacketCommunication.NoDataException e) {

        }
    }
}
