/*
 * Device-side dispatcher for software-download commands. Packets on channel 0x82 are decoded by a
 * type byte from 0x00 to 0x06 and forwarded to the ISoftwareDownload implementation set through
 * SetImpl. It also owns a SoftwareDownloadEventsProxy on the same connection, returned by
 * getEventsInterface. Through that proxy the implementation can answer with events that
 * SoftwareDownloadEventsSkeleton decodes on the other side.
 */
package com.philips.pins.packetcommunication;

public class SoftwareDownloadSkeleton extends PacketCommunication.Callback {
    private PacketCommunication packetComm;
    private SoftwareDownloadEventsProxy mEventsProxy;

    public SoftwareDownloadSkeleton(PacketCommunication packetComm) {
        super((byte) 0x82);
        this.packetComm = packetComm;


        // Events for the peer go out through this proxy on channel 0x83 of the same connection.
        mEventsProxy = new SoftwareDownloadEventsProxy(packetComm);

    }

    private ISoftwareDownload mImpl;

    /**
     * Until this is called, commands are decoded but discarded.
     */
    public void SetImpl(ISoftwareDownload mImpl) {
        this.mImpl = mImpl;
    }


    /**
     * Returns the proxy created in the constructor; the same instance is returned on every call.
     */
    public SoftwareDownloadEventsProxy getEventsInterface() {
        return mEventsProxy;
    }

    /**
     * Each case reads its fields, then calls the implementation only if readDone succeeds and
     * mImpl is set. Unknown type bytes are ignored, and the NoDataException from a truncated
     * packet is swallowed, so no call is made.
     */
    public void receive(PacketCommunication packetComm) {

        try {
            int type = packetComm.read_int8();
            switch (type) {
                case 0: {
                    if (!packetComm.readDone()) return;
                    if (mImpl != null) {
                        mImpl.Start();
                    }
                }
                break;

                case 1: {
                    if (!packetComm.readDone()) return;
                    if (mImpl != null) {
                        mImpl.Resume();
                    }
                }
                break;

                case 2: {
                    if (!packetComm.readDone()) return;
                    if (mImpl != null) {
                        mImpl.Abort();
                    }
                }
                break;

                case 3: {
                    Chunk chunk = new Chunk();
                    byte chunkNr;
                    // The chunk number comes before the chunk body, matching
                    // SoftwareDownloadProxy.WriteChunk. Swapping these reads would misparse every
                    // chunk.
                    chunkNr = packetComm.read_int8();
                    chunk.read(packetComm);
                    if (!packetComm.readDone()) return;
                    if (mImpl != null) {
                        mImpl.WriteChunk(chunkNr, chunk);
                    }
                }
                break;

                case 4: {
                    int key;
                    // The key is read as a 32-bit value, the width that
                    // SoftwareDownloadProxy.Finalize writes with write(int).
                    key = packetComm.read_int32();
                    if (!packetComm.readDone()) return;
                    if (mImpl != null) {
                        mImpl.Finalize(key);
                    }
                }
                break;

                case 5: {
                    if (!packetComm.readDone()) return;
                    if (mImpl != null) {
                        mImpl.Deploy();
                    }
                }
                break;

                case 6: {
                    if (!packetComm.readDone()) return;
                    if (mImpl != null) {
                        mImpl.GetFirmwareUpgradeStatus();
                    }
                }
                break;

            }

        } catch (PacketCommunication.NoDataException e) {
        }
    }

}
