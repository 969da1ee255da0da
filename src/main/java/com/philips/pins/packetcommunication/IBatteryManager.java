/*
 * Setters for battery voltage in millivolts, charging, charger, status and level; SetBatteryLevel
 * is the only one that returns a value, a byte.
 */
package com.philips.pins.packetcommunication;

public interface IBatteryManager
{
	void SetEventsListener(IBatteryManagerEvents listener);

	void SetBatteryVoltage(short millivolts);
	void SetBatteryCharging(boolean enable);
	void SetChargerConnected(boolean enable);
	void SetStatus(byte status);
	byte SetBatteryLevel(byte percentage);
}
