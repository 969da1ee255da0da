/*
 * Result code sent as its ordinal, with Ok as 0 and SizeError as 1. read rebuilds it by indexing
 * values(), so any other number throws.
 */
package com.philips.pins.packetcommunication;

public enum BitmapNotificationDownloadStartResult
{
	Ok,
	SizeError; 	// Size exceeds buffer size

	public void write(PacketCommunication comm)
	{
		comm.write(ordinal());
	}

	public static BitmapNotificationDownloadStartResult read(PacketCommunication comm) throws PacketCommunication.NoDataException
	{
		return BitmapNotificationDownloadStartResult.values()[comm.read_int32()];
	}

}
