/*
 * Switches streaming of steps, heart rate and energy expenditure with one enabled flag each.
 */
package com.philips.pins.packetcommunication;

public interface IStreamer
{
	void SetEventsListener(IStreamerEvents listener);
	
	void StreamSteps(boolean enabled);
	void StreamHeartRate(boolean enabled);
	void StreamEnergyExpenditure(boolean enabled);
}
