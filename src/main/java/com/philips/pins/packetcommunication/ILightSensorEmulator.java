/*
 * Each setter takes an average and an accurate reading, both short, for one light band.
 */
package com.philips.pins.packetcommunication;

public interface ILightSensorEmulator
{
	void SetVisibleLight(short average, short acurate);
	void SetUVLight(short average, short acurate);
	void SetIRLight(short average, short acurate);
}
