package com.philips.pins.packetcommunication;

/**
 * Written as its ordinal in an int; the order of constants is part of the wire format.
 */
public enum BitmapNotificationDownloadChunkResult
{
	Ok,
	SizeError, 	// Data length exceeds buffer size
	NotStarted; // BitmapNotificationDownloadStart was not executed before BitmapNotificationDownloadChunk

	public void write(PacketCommunication comm)
	{
		comm.write(ordinal());
	}

	public static BitmapNotificationDownloadChunkResult read(PacketCommunication comm) throws PacketCommunication.NoDataException
	{
		// Values other than 0 to 2 throw instead of decoding.
		return BitmapNotificationDownloadChunkResult.values()[comm.read_int32()];
	}

}
