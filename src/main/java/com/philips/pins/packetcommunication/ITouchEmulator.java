/*
 * TouchAt and SlideTo take a byte position; only SysFlagsWrittenInLastSecond returns a value.
 */
package com.philips.pins.packetcommunication;

public interface ITouchEmulator
{
	void TouchAt(byte position);
	void SlideTo(byte position);
	void Release();
	void RaiseShowResetFlag();
	boolean SysFlagsWrittenInLastSecond();
}
