/*
 * Three int16 amounts sent in the order small, medium, large, with read and write sharing that
 * order. As Java shorts, each holds -32768..32767.
 */
package com.philips.pins.packetcommunication;

public class EnergyIntakeSet {
	// unit: kcal
	public short smallIntakeInKcals_u;
	public short mediumIntakeInKcals_u;
	public short largeIntakeInKcals_u;
	
	
	public void write(PacketCommunication communication) {
		communication.write( smallIntakeInKcals_u );
		communication.write( mediumIntakeInKcals_u );
		communication.write( largeIntakeInKcals_u );
	}

	public void read(PacketCommunication communication) throws PacketCommunication.NoDataException {
		smallIntakeInKcals_u = communication.read_int16();
		mediumIntakeInKcals_u = communication.read_int16();
		largeIntakeInKcals_u = communication.read_int16();
	}
	
}
