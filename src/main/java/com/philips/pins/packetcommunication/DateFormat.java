/*
 * Carries MonthDay as ordinal 0 and DayMonth as 1 in an int32. read indexes values(), so any other
 * number throws ArrayIndexOutOfBoundsException.
 */
package com.philips.pins.packetcommunication;

public enum DateFormat {
	MonthDay,
	DayMonth;
	public void write(PacketCommunication communication) { communication.write( ordinal()); }
	static public DateFormat read(PacketCommunication communication) throws PacketCommunication.NoDataException {
		int v = communication.read_int32(); 
		return values()[v];
	}
}
