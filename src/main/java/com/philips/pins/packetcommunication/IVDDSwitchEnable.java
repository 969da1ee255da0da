/*
 * Reports the VDD switch state as a boolean.
 */
package com.philips.pins.packetcommunication;

public interface IVDDSwitchEnable
{
	boolean IsVDDSwitchEnabled();
}
