/*
 * Replies to IBattery requests, plus OnBatteryLevelUpdate; every level is passed as a byte.
 */
package com.philips.pins.packetcommunication;

public interface IBatteryEvents
{
	void GetBatteryLevelResponse(boolean unused, byte level);
	void SetBatteryLevelNotificationsEnabledResponse(boolean enabled);
    void OnBatteryLevelUpdate(byte level);
}
