/*
 * One callback carrying the motor state as a boolean.
 */
package com.philips.pins.packetcommunication;

public interface IMotorControlEvents
{
	void MotorStatusChanged(boolean enabled);
}
