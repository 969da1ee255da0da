/*
 * GetBatteryLevel returns nothing; the level comes back through IBatteryEvents callbacks.
 */
package com.philips.pins.packetcommunication;

public interface IBattery
{
	void SetEventsListener(IBatteryEvents listener);
	
    void GetBatteryLevel();
    void SetBatteryLevelNotificationsEnabled(boolean enabled);
}
