/*
 * Sends a length byte followed by exactly 20 data bytes. Both loops always cover all 20 whatever
 * length_u says, and read overwrites the existing array in place.
 */
package com.philips.pins.packetcommunication;

public class FactoryData {
	public byte length_u;
	public byte data_u[] = new byte[20];
	
	public void write(PacketCommunication communication) {
		communication.write( length_u );
		for (int i = 0; i < 20; i++)
			communication.write( data_u[i] );
	}
	
	public void read(PacketCommunication communication) throws PacketCommunication.NoDataException {
		length_u = communication.read_int8();
		for (int i = 0; i < 20; i++)
			data_u[i] = communication.read_int8();
	}
}
