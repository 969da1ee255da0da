/*
 * Encoded as its ordinal, 0 to 4. read indexes values() with a 32-bit int, so any other number
 * throws ArrayIndexOutOfBoundsException.
 */
package com.philips.pins.packetcommunication;

public enum BatteryManagerMonitorThreshold
{
	VbmonRange_0,
	VbmonRange_2,
	VbmonRange_4,
	VbmonRange_6,
	VbmonRange_8;

	public void write(PacketCommunication comm)
	{
		comm.write(ordinal());
	}

	public static BatteryManagerMonitorThreshold read(PacketCommunication comm) throws PacketCommunication.NoDataException
	{
		return BatteryManagerMonitorThreshold.values()[comm.read_int32()];
	}

}
