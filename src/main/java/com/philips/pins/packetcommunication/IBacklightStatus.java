/*
 * Queries the backlight and fading state; SetEventsListener attaches an IBacklightStatusEvents
 * receiver.
 */
package com.philips.pins.packetcommunication;

public interface IBacklightStatus
{
	void SetEventsListener(IBacklightStatusEvents listener);

	boolean IsBacklightOn();
	boolean IsFading();
}
