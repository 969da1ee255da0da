/*
 * The mode switches and Ping return a boolean, while ResetLPC and ResetFlash return void and have
 * matching Done callbacks in ILpcControlEvents.
 */
package com.philips.pins.packetcommunication;

public interface ILpcControl
{
	void SetEventsListener(ILpcControlEvents listener);

	boolean EnableCM3Emulation();
	boolean DisableCM3Emulation();
	void ResetLPC();
	void ResetFlash();
	boolean Ping();
	boolean SetBnpTestMode();
	boolean SetMmcuTestMode();
	boolean SetBnpAndMmcuTestMode();
	boolean KeepBnpAndMmcuInReset();
}
