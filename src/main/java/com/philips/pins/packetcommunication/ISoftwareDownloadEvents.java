/*
 * Step outcomes arrive as a SoftwareDownloadResult, and FirmwareUpgradeStatus reports a status
 * object instead. The start, resume and chunk callbacks also return a byte sequence, and resume
 * adds an int validation value.
 */
package com.philips.pins.packetcommunication;

public interface ISoftwareDownloadEvents
{
	void ConfirmStart(SoftwareDownloadResult result, byte sequence);
	void ConfirmResume(SoftwareDownloadResult result, int validationData, byte sequence);
	void ChunkWritten(SoftwareDownloadResult result, byte sequence);
	void ConfirmFinalize(SoftwareDownloadResult result);
	void ConfirmAbort(SoftwareDownloadResult result);
	void ConfirmDeploy(SoftwareDownloadResult result);
	void FirmwareUpgradeStatus(FirmwareUpgradeStatusInfo status);
}
