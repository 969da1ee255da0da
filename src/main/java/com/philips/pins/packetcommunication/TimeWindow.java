/*
 * Start and stop times of day held as hour and minute bytes. They are serialized as four single
 * bytes in the order start hours, start minutes, stop hours, stop minutes, and read mirrors write.
 */
package com.philips.pins.packetcommunication;

public class TimeWindow {
    public TimeWindow() {}

    /**
     * No range check is made, and the values go out exactly as set. For example, a window from
     * 22:30 to 06:00 is written as the bytes 22, 30, 6, 0.
     */
    public byte startTimeHours_u;
    public byte startTimeMinutes_u;
    public byte stopTimeHours_u;
    public byte stopTimeMinutes_u;

    public void write(PacketCommunication packetComm) {
        packetComm.write(startTimeHours_u);
        packetComm.write(startTimeMinutes_u);
        packetComm.write(stopTimeHours_u);
        packetComm.write(stopTimeMinutes_u);
    }

    public void read(PacketCommunication packetComm) throws PacketCommunication.NoDataException  {
        startTimeHours_u = packetComm.read_int8();
        startTimeMinutes_u = packetComm.read_int8();
        stopTimeHours_u = packetComm.read_int8();
        stopTimeMinutes_u = packetComm.read_int8();
    }

}
