/*
 * Called by FuelGaugeEmulatorSkeleton, which maps opcodes 0x00 to 0x08 onto these nine methods and
 * sends the two return values back in reply packets.
 */
package com.philips.pins.packetcommunication;

public interface IFuelGaugeEmulator
{
	void SetBatteryLevel(short level);
	void SetBatteryVoltage(short voltage);
	void SetTemperature(short temperature);
	void SetFlags(short flags);
	void SetStatus(short status);
	void SetBatteryCharging(boolean enable);
	void SetChargerConnected(boolean enable);
	byte GetDataBlockByte(byte offset, byte block, byte width);
	boolean PowerMinEnabled();
}
