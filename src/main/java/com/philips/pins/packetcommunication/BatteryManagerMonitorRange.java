/*
 * Sent as its ordinal through write(int) and rebuilt by indexing values(), so the order of the
 * constants is the wire format.
 */
package com.philips.pins.packetcommunication;

public enum BatteryManagerMonitorRange
{
	VbatReg_60_70,
	VbatReg_70_80,
	VbatReg_80_90,
	VbatReg_90_100;

	public void write(PacketCommunication comm)
	{
		comm.write(ordinal());
	}

	public static BatteryManagerMonitorRange read(PacketCommunication comm) throws PacketCommunication.NoDataException
	{
		return BatteryManagerMonitorRange.values()[comm.read_int32()];
	}

}
