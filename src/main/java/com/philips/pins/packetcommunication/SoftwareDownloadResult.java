/*
 * Result codes for software-download events, carried on the wire as the constant's ordinal, so Ok
 * is 0 and ChunkNotAvailable is 6.
 */
package com.philips.pins.packetcommunication;

public enum SoftwareDownloadResult {
    Ok,		// 0x00
    ActionNotAllowed,		// 0x01
    NothingWrittenToResumeFrom,		// 0x02
    IllegalAddress,		// 0x03
    IllegalChunkIndex,		// 0x04
    InvalidImage,		// 0x05
    ChunkNotAvailable,		// 0x06
    ;

    public void write(PacketCommunication packetComm) {
        packetComm.write(this.ordinal());
    }

    public static SoftwareDownloadResult read(PacketCommunication packetComm) throws PacketCommunication.NoDataException {
        // Reads an int32 and indexes values(), so a code above 6 or a negative one throws
        // ArrayIndexOutOfBoundsException. SoftwareDownloadEventsSkeleton catches that exception.
        return values()[packetComm.read_int32()];
    }

}
