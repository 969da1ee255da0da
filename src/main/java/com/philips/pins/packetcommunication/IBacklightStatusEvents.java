/*
 * Callbacks carrying the new backlight-on and fading flags as booleans.
 */
package com.philips.pins.packetcommunication;

public interface IBacklightStatusEvents
{
	void BacklightStatusChanged(boolean enabled);
	void FadingStatusChanged(boolean enabled);
}
