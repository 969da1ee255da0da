/*
 * Sends km as ordinal 0 and mile as 1 in an int32. read maps the value back by ordinal, and any
 * other value throws ArrayIndexOutOfBoundsException.
 */
package com.philips.pins.packetcommunication;

public enum DistanceUnit {
	km,
	mile;
	public void write(PacketCommunication communication) { communication.write( ordinal()); }
	static public DistanceUnit read(PacketCommunication communication) throws PacketCommunication.NoDataException {
		int v = communication.read_int32(); 
		return values()[v];
	}
}
