/*
 * Client side of the software-download protocol. Commands such as start, resume, chunk writes,
 * finalize and deploy are encoded as packets on channel 0x82, and replies come back as events on
 * channel 0x83. The constructor registers a SoftwareDownloadEventsSkeleton with the connection and
 * makes this object its implementation. Incoming events therefore pass through the
 * ISoftwareDownloadEvents methods here and are relayed to whatever listener SetEventsListener
 * installed. The command methods return nothing; outcomes are reported only through those events.
 */
package com.philips.pins.packetcommunication;

public class SoftwareDownloadProxy implements ISoftwareDownload, ISoftwareDownloadEvents {
    private PacketCommunication packetComm;
    private SoftwareDownloadEventsSkeleton eventsSkeleton;
    private ISoftwareDownloadEvents eventsListener;

    public SoftwareDownloadProxy(PacketCommunication packetComm) {
        this.packetComm = packetComm;

        // setup receive handling of remotely called methods
        eventsSkeleton = new SoftwareDownloadEventsSkeleton(packetComm);
        // Making this object the skeleton's implementation routes each decoded 0x83 event back
        // through the methods below, which relay it to eventsListener.
        eventsSkeleton.SetImpl(this);
        packetComm.register(eventsSkeleton);
    }

    @Override
    public void SetEventsListener(ISoftwareDownloadEvents eventsImpl) {
        // The listener may be set after construction. Events that arrive before then are dropped
        // by the null checks in the relay methods.
        eventsListener = eventsImpl;
    }


    @Override
    public void Start() {
        // The type bytes 0x00 to 0x06 used by these commands match the cases in
        // SoftwareDownloadSkeleton.receive. Commands without parameters send no fields between
        // packetStart and packetDone.
        packetComm.packetStart((byte) 0x82, (byte) 0x00);
        packetComm.packetDone();
    }

    @Override
    public void Resume() {
        packetComm.packetStart((byte) 0x82, (byte) 0x01);
        packetComm.packetDone();
    }

    @Override
    public void Abort() {
        packetComm.packetStart((byte) 0x82, (byte) 0x02);
        packetComm.packetDone();
    }

    @Override
    public void WriteChunk(byte chunkNr, Chunk chunk) {
        packetComm.packetStart((byte) 0x82, (byte) 0x03);
        // chunkNr is written before the chunk body, which is the order SoftwareDownloadSkeleton
        // reads them.
        packetComm.write(chunkNr);
        chunk.write(packetComm);
        packetComm.packetDone();
    }

    @Override
    public void Finalize(int key) {
        packetComm.packetStart((byte) 0x82, (byte) 0x04);
        // The key goes out through write(int) and is read on the other side with read_int32.
        packetComm.write(key);
        packetComm.packetDone();
    }

    @Override
    public void Deploy() {
        packetComm.packetStart((byte) 0x82, (byte) 0x05);
        packetComm.packetDone();
    }

    @Override
    public void GetFirmwareUpgradeStatus() {
        packetComm.packetStart((byte) 0x82, (byte) 0x06);
        packetComm.packetDone();
    }


    @Override
    public void ConfirmStart(SoftwareDownloadResult result, byte nextChunk) {
        // Each event is relayed only when a listener is set; otherwise it is silently dropped.
        if (eventsListener != null) eventsListener.ConfirmStart(result, nextChunk);
    }

    @Override
    public void ConfirmResume(SoftwareDownloadResult result, int writeOffset, byte nextChunk) {
        if (eventsListener != null) eventsListener.ConfirmResume(result, writeOffset, nextChunk);
    }

    @Override
    public void ConfirmAbort(SoftwareDownloadResult result) {
        if (eventsListener != null) eventsListener.ConfirmAbort(result);
    }

    @Override
    public void ChunkWritten(SoftwareDownloadResult result, byte chunkNr) {
        if (eventsListener != null) eventsListener.ChunkWritten(result, chunkNr);
    }

    @Override
    public void ConfirmFinalize(SoftwareDownloadResult result) {
        if (eventsListener != null) eventsListener.ConfirmFinalize(result);
    }

    @Override
    public void ConfirmDeploy(SoftwareDownloadResult result) {
        if (eventsListener != null) eventsListener.ConfirmDeploy(result);
    }

    @Override
    public void FirmwareUpgradeStatus(FirmwareUpgradeStatusInfo info) {
        if (eventsListener != null) eventsListener.FirmwareUpgradeStatus(info);
    }
}
