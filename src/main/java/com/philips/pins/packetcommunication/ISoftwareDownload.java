/*
 * Firmware download steps that all return void; their outcomes come back as
 * ISoftwareDownloadEvents callbacks.
 */
package com.philips.pins.packetcommunication;

public interface ISoftwareDownload
{
	void SetEventsListener(ISoftwareDownloadEvents listener);

	void Start();
	void Resume();
	void WriteChunk(byte sequence, Chunk chunk);
	void Finalize(int validationValue);
	void Abort();
	void Deploy();
	void GetFirmwareUpgradeStatus();
}
