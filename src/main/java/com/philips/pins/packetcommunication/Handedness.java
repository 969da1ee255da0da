/*
 * Sends a Handedness as its ordinal and reads it back by indexing values(); a read value outside 0
 * to 3 throws ArrayIndexOutOfBoundsException.
 */
package com.philips.pins.packetcommunication;

public enum Handedness {

    /**
     * Declaration order fixes the wire values, from unspecified as 0 to mixedHanded as 3, so
     * reordering changes the encoding.
     */
    unspecified,
    rightHanded,
    leftHanded,
    mixedHanded;

    public void write(PacketCommunication pc) {
        pc.write(this.ordinal());
    }

    public static Handedness read(PacketCommunication pc) throws PacketCommunication.NoDataException {
        return Handedness.values()[pc.read_int32()];
    }

}
