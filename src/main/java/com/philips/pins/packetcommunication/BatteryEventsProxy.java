/*
 * Encodes battery events as packets under interface code -111. Index 0 carries a success flag and
 * a level, index 1 carries a success flag, and index 2 carries a level alone.
 */
package com.philips.pins.packetcommunication;

public class BatteryEventsProxy implements IBatteryEvents
{
    private PacketCommunication packetComm;

    public BatteryEventsProxy(PacketCommunication packetComm)
    {
        this.packetComm = packetComm;
    }

    public void GetBatteryLevelResponse(boolean success, byte batteryLevelPercentage)
    {
        // The field order, success then level, must match how BatteryEventsSkeleton reads case 0.
        packetComm.packetStart((byte) -111, (byte) 0);
        packetComm.write(success);
        packetComm.write(batteryLevelPercentage);
        packetComm.packetDone();

    }

    public void SetBatteryLevelNotificationsEnabledResponse(boolean success)
    {
        packetComm.packetStart((byte) -111, (byte) 1);
        packetComm.write(success);
        packetComm.packetDone();

    }

    public void OnBatteryLevelUpdate(byte batteryLevelPercentage)
    {
        packetComm.packetStart((byte) -111, (byte) 2);
        packetComm.write(batteryLevelPercentage);
        packetComm.packetDone();

    }

}
