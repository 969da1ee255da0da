/*
 * OnStream callbacks carry no data, while Notify callbacks carry steps, heart rate with a reliable
 * flag, and energy burned.
 */
package com.philips.pins.packetcommunication;

public interface IStreamerEvents
{
	void OnStreamSteps();
	void OnStreamHeartRate();
	void OnStreamEnergyExpenditure();

	void NotifySteps(int steps);
	void NotifyHeartRate(byte heartRate, boolean reliable);
	void NotifyEnergyExpenditure(int energyBurned);
}
