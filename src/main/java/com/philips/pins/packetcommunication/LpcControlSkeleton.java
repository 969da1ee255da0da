/*
 * Decodes control requests arriving on interface -40 and runs them on the ILpcControl set through
 * SetImpl. receive reads a command byte and, for most commands, a sequence byte. It then calls the
 * matching implementation method and writes a confirmation packet that echoes that sequence and a
 * success flag. Commands 5 and 6 carry no sequence and get no confirmation. An events proxy built
 * on the same channel is handed out through getEventsInterface for sending notifications back to
 * the peer.
 */
package com.philips.pins.packetcommunication;

public class LpcControlSkeleton extends PacketCommunication.Callback {

    private PacketCommunication packetComm;
    /**
     * Target of decoded requests. While it is null, confirmed commands still reply with a success
     * flag of false, and commands 5 and 6 do nothing.
     */
    private ILpcControl mImpl;

    private LpcControlEventsProxy mEventsProxy;

    public LpcControlSkeleton(PacketCommunication pc) {
        // -40 is the interface number handed to the Callback base; confirmations go out on a
        // different interface, 88.
        super((byte) -40);
        packetComm = pc;

        mEventsProxy = new LpcControlEventsProxy(pc);
    }

    public void SetImpl(ILpcControl impl) {
        mImpl = impl;
    }

    public LpcControlEventsProxy getEventsInterface() {
        return mEventsProxy;
    }

    @Override
    public void receive(PacketCommunication packetComm) {
        try {
            // The command byte selects the case, and a value with no case falls to default with
            // the rest of the packet left unread. The receive parameter shadows the packetComm
            // field, and all reads and replies use the channel passed in.
            int cmd_no = packetComm.read_int8();

            // Confirmations are sent back on interface 88 with the request's sequence number.
            switch (cmd_no) {
            case 0: {
                // Sequence byte from the requester, copied unchanged into the confirmation. For
                // example, command 0 with sequence 17 gives packetStart(88, 0), then 17, then the
                // Ping result, which is false when no implementation is set.
                byte Seq = packetComm.read_int8();
                // The implementation runs and the confirmation is sent only when readDone reports
                // true; otherwise the request is dropped with no reply.
                if (!packetComm.readDone())
                    return;
                boolean Success = false;
                if (mImpl != null)
                    Success = mImpl.Ping();
                // The reply reuses the request's command number (0 here), and Seq is written
                // before Success; the peer decodes them in that order.
                packetComm.packetStart((byte) 88, (byte) 0);
                packetComm.write(Seq);
                packetComm.write(Success);
                packetComm.packetDone();
            }
                break;
            case 1: {
                byte Seq = packetComm.read_int8();
                if (!packetComm.readDone())
                    return;
                boolean Success = false;
                if (mImpl != null)
                    Success = mImpl.SetBnpTestMode();
                packetComm.packetStart((byte) 88, (byte) 1);
                packetComm.write(Seq);
                packetComm.write(Success);
                packetComm.packetDone();
            }
                break;
            case 2: {
                byte Seq = packetComm.read_int8();
                if (!packetComm.readDone())
                    return;
                boolean Success = false;
                if (mImpl != null)
                    Success = mImpl.SetMmcuTestMode();
                packetComm.packetStart((byte) 88, (byte) 2);
                packetComm.write(Seq);
                packetComm.write(Success);
                packetComm.packetDone();
            }
                break;
            case 3: {
                byte Seq = packetComm.read_int8();
                if (!packetComm.readDone())
                    return;
                boolean Success = false;
                if (mImpl != null)
                    Success = mImpl.SetBnpAndMmcuTestMode();
                packetComm.packetStart((byte) 88, (byte) 3);
                packetComm.write(Seq);
                packetComm.write(Success);
                packetComm.packetDone();
            }
                break;
            case 4: {
                byte Seq = packetComm.read_int8();
                if (!packetComm.readDone())
                    return;
                boolean Success = false;
                if (mImpl != null)
                    Success = mImpl.KeepBnpAndMmcuInReset();
                packetComm.packetStart((byte) 88, (byte) 4);
                packetComm.write(Seq);
                packetComm.write(Success);
                packetComm.packetDone();
            }
                break;
            // ResetFlash reads no sequence byte and sends no confirmation, so the requester gets
            // no reply even when an implementation is set.
            case 5:
                if (!packetComm.readDone())
                    return;
                if (mImpl != null)
                    mImpl.ResetFlash();

                break;
            // Same shape as command 5: no payload and no confirmation.
            case 6:
                if (!packetComm.readDone())
                    return;
                if (mImpl != null)
                    mImpl.ResetLPC();
                break;
            case 7: {
                byte Seq = packetComm.read_int8();
                if (!packetComm.readDone())
                    return;
                boolean Success = false;
                if (mImpl != null)
                    Success = mImpl.EnableCM3Emulation();
                packetComm.packetStart((byte) 88, (byte) 7);
                packetComm.write(Seq);
                packetComm.write(Success);
                packetComm.packetDone();
            }
                break;
            case 8: {
                byte Seq = packetComm.read_int8();
                if (!packetComm.readDone())
                    return;
                boolean Success = false;
                if (mImpl != null)
                    Success = mImpl.DisableCM3Emulation();
                packetComm.packetStart((byte) 88, (byte) 8);
                packetComm.write(Seq);
                packetComm.write(Success);
                packetComm.packetDone();
            }
                break;
            default:
                break;
            }

        } catch (PacketCommunication.NoDataException e) {

        }
    }
}
