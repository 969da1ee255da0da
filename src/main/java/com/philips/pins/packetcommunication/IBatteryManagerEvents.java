package com.philips.pins.packetcommunication;

public interface IBatteryManagerEvents
{
	/**
	 * This event has no payload and only signals that the read completed.
	 */
	void VoltageReadSet();  // (this is an indication that BatteryMmcu return address value of sys_battery_level)
}
