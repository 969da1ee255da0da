/*
 * Holds a type byte and a size short, moved in the order type then size by both read and write.
 */
package com.philips.pins.packetcommunication;

public class DataFieldInfo {
	public short size_u;
	public byte type_u;

	public void write(PacketCommunication communication) {
		communication.write( type_u );
		communication.write( size_u );
	}
	public void read(PacketCommunication communication) throws PacketCommunication.NoDataException {
		type_u = communication.read_int8();
		size_u = communication.read_int16();
	}
}
