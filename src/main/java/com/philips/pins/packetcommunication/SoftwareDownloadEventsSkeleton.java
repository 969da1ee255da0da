/*
 * Decodes software-download event packets arriving on channel 0x83 and forwards each one to an
 * ISoftwareDownloadEvents implementation. The first byte read selects the event. The fields are
 * then read in the order SoftwareDownloadEventsProxy writes them. The call is made only when
 * readDone confirms the packet and an implementation is set.
 */
package com.philips.pins.packetcommunication;

public class SoftwareDownloadEventsSkeleton extends PacketCommunication.Callback {
    private PacketCommunication packetComm;
    private SoftwareDownloadEventsProxy mEventsProxy;

    public SoftwareDownloadEventsSkeleton(PacketCommunication packetComm) {
        super((byte) 0x83);
        this.packetComm = packetComm;


        mEventsProxy = new SoftwareDownloadEventsProxy(packetComm);

    }

    private ISoftwareDownloadEvents mImpl;

    /**
     * Until this is set, decoded events are dropped by the null checks. SoftwareDownloadProxy
     * installs itself here so that events reach its own listener.
     */
    public void SetImpl(ISoftwareDownloadEvents mImpl) {
        this.mImpl = mImpl;
    }


    /**
     * Reads a type byte, then the fields for that type. An unknown type matches no case and does
     * nothing. A packet too short for its fields raises NoDataException, and an enum ordinal out
     * of range raises ArrayIndexOutOfBoundsException; both are caught below, so no event is
     * delivered.
     */
    public void receive(PacketCommunication packetComm) {

        try {
            int type = packetComm.read_int8();
            switch (type) {
                case 0: {
                    SoftwareDownloadResult result;
                    result = SoftwareDownloadResult.read(packetComm);
                    byte nextChunk;
                    nextChunk = packetComm.read_int8();
                    // When readDone reports false, the event is dropped even though its fields
                    // were already decoded.
                    if (!packetComm.readDone()) return;
                    if (mImpl != null) {
                        mImpl.ConfirmStart(result, nextChunk);
                    }
                }
                break;

                case 1: {
                    SoftwareDownloadResult result = SoftwareDownloadResult.read(packetComm);
                    // The order is result, then the 32-bit writeOffset, then the chunk byte,
                    // mirroring SoftwareDownloadEventsProxy.ConfirmResume.
                    int writeOffset = packetComm.read_int32();
                    byte nextChunk = packetComm.read_int8();
                    if (!packetComm.readDone()) return;
                    if (mImpl != null) {
                        mImpl.ConfirmResume(result, writeOffset, nextChunk);
                    }
                }
                break;

                case 2: {
                    SoftwareDownloadResult result;
                    result = SoftwareDownloadResult.read(packetComm);
                    if (!packetComm.readDone()) return;
                    if (mImpl != null) {
                        mImpl.ConfirmAbort(result);
                    }
                }
                break;

                case 3: {
                    SoftwareDownloadResult result;
                    result = SoftwareDownloadResult.read(packetComm);
                    byte chunkNr;
                    chunkNr = packetComm.read_int8();
                    if (!packetComm.readDone()) return;
                    if (mImpl != null) {
                        mImpl.ChunkWritten(result, chunkNr);
                    }
                }
                break;

                case 4: {
                    SoftwareDownloadResult result;
                    result = SoftwareDownloadResult.read(packetComm);
                    if (!packetComm.readDone()) return;
                    if (mImpl != null) {
                        mImpl.ConfirmFinalize(result);
                    }
                }
                break;

                case 5: {
                    SoftwareDownloadResult result;
                    result = SoftwareDownloadResult.read(packetComm);
                    if (!packetComm.readDone()) return;
                    if (mImpl != null) {
                        mImpl.ConfirmDeploy(result);
                    }
                }
                break;

                case 6: {
                    // The status info is a fresh object filled in place by its own read method,
                    // whereas the enum fields come from static read methods.
                    FirmwareUpgradeStatusInfo info = new FirmwareUpgradeStatusInfo();
                    info.read(packetComm);
                    if (!packetComm.readDone()) return;
                    if (mImpl != null) {
                        mImpl.FirmwareUpgradeStatus(info);
                    }
                }
                break;

            }

        } catch (PacketCommunication.NoDataException e) {
        } catch (ArrayIndexOutOfBoundsException e) {
        }
    }

}
