/*
 * Completion callbacks for the LPC, flash and MMCU resets, carrying no arguments.
 */
package com.philips.pins.packetcommunication;

public interface ILpcControlEvents
{
	void ResetLPCDone();
	void ResetFlashDone();
	void ResetMMCUDone();
}
