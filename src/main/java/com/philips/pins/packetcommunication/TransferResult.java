/*
 * Encodes each transfer outcome as its ordinal in a 32-bit int, so the order of the constants is
 * the wire format.
 */
package com.philips.pins.packetcommunication;

public enum TransferResult {
    Ok,
    SizeError,
    NotStarted,
    UnknownID,
    FunctionalityNotSupported;

    public void write(PacketCommunication packetComm) {
        packetComm.write(this.ordinal());
    }

    public static TransferResult read(PacketCommunication packetComm) throws PacketCommunication.NoDataException {
        // A value outside 0 to 4 makes the values() indexing throw ArrayIndexOutOfBoundsException.
        return values()[packetComm.read_int32()];
    }
}
