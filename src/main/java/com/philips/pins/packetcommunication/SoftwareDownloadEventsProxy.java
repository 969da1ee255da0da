/*
 * Sends software-download event notifications to the peer. Each method opens a packet on channel
 * 0x83 with its own type byte from 0x00 to 0x06, writes its arguments in order, then closes it
 * with packetDone. That argument order must match the reads in
 * SoftwareDownloadEventsSkeleton.receive, which decodes the same type bytes.
 */
package com.philips.pins.packetcommunication;

public class SoftwareDownloadEventsProxy implements ISoftwareDownloadEvents
{
    private PacketCommunication packetComm;

    public SoftwareDownloadEventsProxy(PacketCommunication packetComm)
    {
        this.packetComm = packetComm;
    }

    public void ConfirmStart(SoftwareDownloadResult result, byte nextChunk) {
        // packetStart must come before any write and packetDone after the last one. The result
        // enum always goes first, so the receiver reads it before the fields specific to the
        // event.
        packetComm.packetStart((byte) 0x83, (byte) 0x00);
        result.write(packetComm);
        packetComm.write(nextChunk);
        packetComm.packetDone();
    }
    public void ConfirmResume(SoftwareDownloadResult result, int writeOffset, byte nextChunk) {
        packetComm.packetStart((byte) 0x83, (byte) 0x01);
        result.write(packetComm);
        // The offset goes out through write(int), and the skeleton reads it with read_int32 before
        // the chunk byte.
        packetComm.write(writeOffset);
        packetComm.write(nextChunk);
        packetComm.packetDone();
    }
    public void ConfirmAbort(SoftwareDownloadResult result) {
        packetComm.packetStart((byte) 0x83, (byte) 0x02);
        result.write(packetComm);
        packetComm.packetDone();
    }
    public void ChunkWritten(SoftwareDownloadResult result, byte chunkNr) {
        packetComm.packetStart((byte) 0x83, (byte) 0x03);
        result.write(packetComm);
        packetComm.write(chunkNr);
        packetComm.packetDone();
    }
    public void ConfirmFinalize(SoftwareDownloadResult result) {
        packetComm.packetStart((byte) 0x83, (byte) 0x04);
        result.write(packetComm);
        packetComm.packetDone();
    }
    public void ConfirmDeploy(SoftwareDownloadResult result) {
        packetComm.packetStart((byte) 0x83, (byte) 0x05);
        result.write(packetComm);
        packetComm.packetDone();
    }
    public void FirmwareUpgradeStatus(FirmwareUpgradeStatusInfo info) {
        // Unlike the other events, this one carries no result enum, only the status record
        // serialized by its own write method.
        packetComm.packetStart((byte) 0x83, (byte) 0x06);
        info.write(packetComm);
        packetComm.packetDone();
    }
}
