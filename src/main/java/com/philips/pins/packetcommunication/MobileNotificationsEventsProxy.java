/*
 * Sends notification events to the peer. Each method frames one packet on interface -117, which is
 * 0x8B as a signed byte, the value MobileNotificationsEventsSkeleton registers under. Message ids
 * run from 0 to 8, and the arguments are written in the exact order that skeleton reads them back.
 */
package com.philips.pins.packetcommunication;

public class MobileNotificationsEventsProxy implements IMobileNotificationsEvents {
	private PacketCommunication packetComm;

	public MobileNotificationsEventsProxy(PacketCommunication packetComm) {
		this.packetComm = packetComm;
	}

	@Override
	public void transferGetCapabilitiesWithResult(NotificationID connType,
			NotificationType connFlag, boolean remoteNotifSupported,
			boolean isLibSwiftDevice) {
		// The id 0 payload is NotificationID, NotificationType, then two booleans. The skeleton
		// reads them in this order, so reordering these writes would misalign decoding.
		packetComm.packetStart((byte) -117, (byte) 0);
		connType.write(packetComm);
		connFlag.write(packetComm);
		packetComm.write(remoteNotifSupported);
		packetComm.write(isLibSwiftDevice);
			packetComm.packetDone();
	}

	@Override
	public void notificationIconTransferStartedWithResult(
			NotificationID notificationID, TransferResult result) {
		packetComm.packetStart((byte) -117, (byte) 1);
		notificationID.write(packetComm);
		result.write(packetComm);
			packetComm.packetDone();
	}

	@Override
	public void TransferChunkTransferedWithResult(
			NotificationID notificationID, int chunkIndex, TransferResult result) {
		packetComm.packetStart((byte) -117, (byte) 2);
		notificationID.write(packetComm);
		// chunkIndex sits between the ID and the result, and the skeleton reads it with
		// read_int32.
		packetComm.write(chunkIndex);
		result.write(packetComm);
			packetComm.packetDone();
	}

	@Override
	public void TransferFinalizeWithResult(boolean result) {
		packetComm.packetStart((byte) -117, (byte) 3);
		// Ids 3 and 7 carry only a boolean. Ids 4, 5, 6 and 8 share the layout NotificationID then
		// boolean and differ only by message id.
		packetComm.write(result);
			packetComm.packetDone();
	}

	@Override
	public void NotificationIconIsStored(NotificationID notificationID,
			boolean result) {
		packetComm.packetStart((byte) -117, (byte) 4);
		notificationID.write(packetComm);
		packetComm.write(result);
			packetComm.packetDone();
	}

	@Override
	public void NotificationIsShown(NotificationID notificationID, boolean result) {
		packetComm.packetStart((byte) -117, (byte) 5);
		notificationID.write(packetComm);
		packetComm.write(result);
			packetComm.packetDone();
	}

	@Override
	public void RemovedAtIndex(NotificationID notificationID, boolean result) {
		packetComm.packetStart((byte) -117, (byte) 6);
		notificationID.write(packetComm);
		packetComm.write(result);
			packetComm.packetDone();
	}

	@Override
	public void RemovedAll(boolean result) {
		packetComm.packetStart((byte) -117, (byte) 7);
		packetComm.write(result);
			packetComm.packetDone();
	}

	@Override
	public void NotificationParametersAreUpdated(NotificationID notificationID,
			boolean result) {
		packetComm.packetStart((byte) -117, (byte) 8);
		notificationID.write(packetComm);
		packetComm.write(result);
			packetComm.packetDone();
	}
}
