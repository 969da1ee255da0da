/*
 * Sends a type as its ordinal and reads it back as a 32-bit index. An index outside the constants
 * raises NoDataException, so callers drop the packet. Reordering constants changes their wire
 * values.
 */
package com.philips.pins.packetcommunication;

public enum NotificationType {
    SmallFaceIcon,
    FullScreenIcon,
    AlarmNotification;

    public void write(PacketCommunication pc) {
        pc.write(ordinal());
    }

    public static NotificationType read(PacketCommunication pc) throws PacketCommunication.NoDataException {
        int index = pc.read_int32();
        NotificationType[] types = values();
        if (index < 0 || index >= types.length)
            throw new PacketCommunication.NoDataException();
        return types[index];
    }
}
