/*
 * Decodes event packets arriving on interface 0x8B, which is -117 as a signed byte, matching
 * MobileNotificationsEventsProxy. receive reads a message id, parses that message's fields with
 * the static read methods and the packetComm readers, checks readDone, and then calls the matching
 * method on mImpl if one is set. MobileNotificationsProxy sets itself as mImpl and registers this
 * skeleton, so decoded events reach that proxy's listener. Ids 0 to 8 have cases; any other id is
 * ignored.
 */
package com.philips.pins.packetcommunication;

public class MobileNotificationsEventsSkeleton extends PacketCommunication.Callback {
	private PacketCommunication packetComm;
	private MobileNotificationsEventsProxy mEventsProxy;
	/**
	 * Null until SetImpl is called; while it is null, fully decoded events are discarded.
	 */
	private IMobileNotificationsEvents mImpl;

	public MobileNotificationsEventsSkeleton(PacketCommunication packetComm) {
		super ((byte)0x8B);
		this.packetComm = packetComm;
		this.mEventsProxy = new MobileNotificationsEventsProxy(packetComm);
	}

	public void SetImpl(IMobileNotificationsEvents mImpl) {
		this.mImpl = mImpl;
	}

	public void receive(PacketCommunication packetComm) {
		try {
			byte messageId = packetComm.read_int8();
			switch (messageId) {
			case (byte)0x00:
				NotificationID connType = NotificationID.read(packetComm);
				NotificationType connFlag = NotificationType.read(packetComm);
				boolean remoteNotifSupported = packetComm.read_boolean();
				boolean isLibSwiftDevice = packetComm.read_boolean();
				// All fields are read before readDone is checked, and a false result drops the
				// event.
				if (!packetComm.readDone()) {
					return;
				}
				if (mImpl != null) {
					mImpl.transferGetCapabilitiesWithResult(connType, connFlag, remoteNotifSupported, isLibSwiftDevice);
				}
				break;
			case (byte)0x01:
				NotificationID notificationID = NotificationID.read(packetComm);
				TransferResult result = TransferResult.read(packetComm);
				if (!packetComm.readDone()) {
					return;
				}
				if (mImpl != null) {
					mImpl.notificationIconTransferStartedWithResult(notificationID, result);
				}
				break;
			case (byte)0x02:
				// The numeric suffix is needed because Java case labels share one switch scope, so
				// notificationID and result are already declared by case 0x01.
				NotificationID notificationID1 = NotificationID.read(packetComm);
				// Decode order must match the proxy's writes: the ID, then an int32 chunk index,
				// then TransferResult.
				int chunkIndex = packetComm.read_int32();
				TransferResult result1 = TransferResult.read(packetComm);
				if (!packetComm.readDone()) {
					return;
				}
				if (mImpl != null) {
					mImpl.TransferChunkTransferedWithResult(notificationID1, chunkIndex, result1);
				}
				break;
			case (byte)0x03:
				boolean result2 = packetComm.read_boolean();
				if (!packetComm.readDone()) {
					return;
				}
				if (mImpl != null) {
					mImpl.TransferFinalizeWithResult(result2);
				}
				break;
			case (byte)0x04:
				NotificationID notificationID2 = NotificationID.read(packetComm);
				boolean result3 = packetComm.read_boolean();
				if (!packetComm.readDone()) {
					return;
				}
				if (mImpl != null) {
					mImpl.NotificationIconIsStored(notificationID2, result3);
				}
				break;
			case (byte)0x05:
				NotificationID notificationID3 = NotificationID.read(packetComm);
				boolean result4 = packetComm.read_boolean();
				if (!packetComm.readDone()) {
					return;
				}
				if (mImpl != null) {
					mImpl.NotificationIsShown(notificationID3, result4);
				}
				break;
			case (byte)0x06:
				NotificationID notificationID4 = NotificationID.read(packetComm);
				boolean result5 = packetComm.read_boolean();
				if (!packetComm.readDone()) {
					return;
				}
				if (mImpl != null) {
					mImpl.RemovedAtIndex(notificationID4, result5);
				}
				break;
			case (byte)0x07:
				boolean result6 = packetComm.read_boolean();
				if (!packetComm.readDone()) {
					return;
				}
				if (mImpl != null) {
					mImpl.RemovedAll(result6);
				}
				break;
			case (byte)0x08:
				NotificationID notificationID5 = NotificationID.read(packetComm);
				boolean result7 = packetComm.read_boolean();
				if (!packetComm.readDone()) {
					return;
				}
				if (mImpl != null) {
					mImpl.NotificationParametersAreUpdated(notificationID5, result7);
				}
				break;
			}
		}
		catch (PacketCommunication.NoDataException exception) {
		}
	}
}
