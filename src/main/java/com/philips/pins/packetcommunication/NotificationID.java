/*
 * Maps the numeric notification ids used on the wire to enum constants and back. A static table
 * built from values() serves valueOf(int), which yields null for any number that has no constant.
 * read takes a 32-bit integer from the packet, logs it and looks it up; write sends getValue()
 * through pc.write.
 */
package com.philips.pins.packetcommunication;

import com.philips.pins.shinelib.utility.SHNLogger;

import java.util.HashMap;
import java.util.Map;

public enum NotificationID {
    SmallFaceIcon00(0),
    SmallFaceIcon01(1),
    SmallFaceIcon02(2),
    SmallFaceIcon03(3),

    FullScreenIcon00(100),
    FullScreenIcon01(101),
    FullScreenIcon02(102),
    FullScreenIcon03(103),

    Alarm00(0x96),
    
    InvalidNotification(0xE1);

    private int value;

    /**
     * The table is keyed by the boxed int value and filled in the static block, which runs after
     * every constant exists.
     */
    private static Map map = new HashMap();

    static {
        for (NotificationID id : NotificationID.values()) {
            map.put(id.value, id);
        }
    }

    private NotificationID(int value) {
        this.value = value;
    }

    public static NotificationID valueOf(int value) {
        return (NotificationID) map.get(value);
    }

    public int getValue() {
        return value;
    }

    public void write(PacketCommunication pc) {
        pc.write(getValue());
    }

    public static NotificationID read(PacketCommunication pc) throws PacketCommunication.NoDataException {
        int igt = pc.read_int32();
        SHNLogger.i("NotificationID", "^=====pc Read==="+  igt);
        return NotificationID.valueOf(igt);
    }
}
