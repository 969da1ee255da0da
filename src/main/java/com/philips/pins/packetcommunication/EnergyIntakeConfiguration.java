/*
 * Groups five EnergyIntakeSet values in the fixed wire order breakfast, lunch, dinner, drink,
 * snack, so one configuration is fifteen int16 values. read allocates new sets each time, and
 * write needs all five present.
 */
package com.philips.pins.packetcommunication;

public class EnergyIntakeConfiguration {
	public EnergyIntakeSet breakfast;
	public EnergyIntakeSet lunch;
	public EnergyIntakeSet dinner;
	public EnergyIntakeSet drink;
	public EnergyIntakeSet snack;
	public void write( PacketCommunication communication ) {
		breakfast.write( communication );
		lunch.write( communication );
		dinner.write( communication );
		drink.write( communication );
		snack.write( communication );
	}
	
	/**
	 * A NoDataException stops read partway, leaving the meals already read replaced.
	 */
	public void read(PacketCommunication communication) throws PacketCommunication.NoDataException {
		breakfast = new EnergyIntakeSet();
		breakfast.read( communication );
		lunch = new EnergyIntakeSet();
		lunch.read( communication );
		dinner = new EnergyIntakeSet();
		dinner.read( communication );
		drink = new EnergyIntakeSet();
		drink.read( communication );
		snack = new EnergyIntakeSet();
		snack.read( communication );
	}


}
