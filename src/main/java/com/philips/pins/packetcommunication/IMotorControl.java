/*
 * IsMotorOn returns the motor state; SetEventsListener attaches an IMotorControlEvents receiver.
 */
package com.philips.pins.packetcommunication;

public interface IMotorControl
{
	void SetEventsListener(IMotorControlEvents listener);
	
	boolean IsMotorOn();
}
