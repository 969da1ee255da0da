/*
 * Carries two int32 fields, dateTime_u then absoluteOffsetInMinutes, with read and write using the
 * same order. ConfigSkeleton decodes it for message 38.
 */
package com.philips.pins.packetcommunication;

public class DaylightSavingTimeData {
	public int dateTime_u;
	public int absoluteOffsetInMinutes;

	public void write(PacketCommunication communication) {
		communication.write( dateTime_u );
		communication.write( absoluteOffsetInMinutes );
	}
	public void read(PacketCommunication communication) throws PacketCommunication.NoDataException {
		dateTime_u = communication.read_int32();
		absoluteOffsetInMinutes = communication.read_int32();
	}
}
