/*
 * Client end of the notification service. Request methods frame packets on interface -118 with
 * message ids 0 to 8, and event methods pass the peer's replies to an optional listener. The
 * constructor builds a MobileNotificationsEventsSkeleton on the same packetComm, makes this object
 * its target and registers it, so -117 event packets are decoded there and come back into the
 * event methods here. No per-request state is kept: replies are not matched to requests, so any
 * correlation, for example by NotificationID, is left to the listener.
 */
package com.philips.pins.packetcommunication;

public class MobileNotificationsProxy implements IMobileNotifications, IMobileNotificationsEvents {
	private PacketCommunication packetComm;
	private MobileNotificationsEventsSkeleton eventsSkeleton;
	/**
	 * Replaced by SetEventsListener; a null listener means events are dropped.
	 */
	private IMobileNotificationsEvents eventsListener;

	public MobileNotificationsProxy(PacketCommunication packetComm) {
		this.packetComm = packetComm;
		this.eventsSkeleton = new MobileNotificationsEventsSkeleton(packetComm);
		// The impl is set before register because the skeleton discards any event decoded while
		// its mImpl is still null.
		this.eventsSkeleton.SetImpl(this);
		packetComm.register(eventsSkeleton);
	}

	@Override
	public void SetEventsListener(IMobileNotificationsEvents eventsListener) {
		this.eventsListener = eventsListener;
	}

	@Override
	public void transferGetCapabilities() {
		// Each request opens a packet with interface -118 and its id, writes any payload, and
		// closes it with packetDone. The method returns without waiting for the matching event.
		packetComm.packetStart((byte) -118, (byte) 0);
		packetComm.packetDone();
	}

	@Override
	public void startNotificationIconTransfer(NotificationID notificationID,
			NotificationType type) {
		packetComm.packetStart((byte) -118, (byte) 1);
		notificationID.write(packetComm);
		type.write(packetComm);
		packetComm.packetDone();
	}

	@Override
	public void TransferChunk(Chunk chunk) {
		packetComm.packetStart((byte) -118, (byte) 2);
		// The chunk writes itself as the whole payload; the proxy adds no index here, although the
		// reply event carries a chunkIndex.
		chunk.write(packetComm);
		packetComm.packetDone();
	}

	@Override
	public void TransferFinalize() {
		packetComm.packetStart((byte) -118, (byte) 3);
		packetComm.packetDone();
	}

	@Override
	public void StoreNotificationIcon(NotificationID notificationID,
			NotificationType connFlag, Vibration vibration, byte leds,
			byte medium, boolean priority, short timeToLiveSeconds,
			boolean isAutomatic) {
		// The id 4 payload order is ID, type, vibration, leds, medium, priority,
		// timeToLiveSeconds, isAutomatic. NotificationUpdateParameters writes the identical layout
		// under id 8, so on the wire the two differ only in message id.
		packetComm.packetStart((byte) -118, (byte) 4);
		notificationID.write(packetComm);
		connFlag.write(packetComm);
		vibration.write(packetComm);
		packetComm.write(leds);
		packetComm.write(medium);
		packetComm.write(priority);
		packetComm.write(timeToLiveSeconds);
		packetComm.write(isAutomatic);
		packetComm.packetDone();
	}

	@Override
	public void ShowNotificationNow(NotificationID notificationID,
			NotificationType connFlag) {
		// ShowNotificationNow and RemoveAtIndex (ids 5 and 6) send the same ID-plus-type payload.
		packetComm.packetStart((byte) -118, (byte) 5);
		notificationID.write(packetComm);
		connFlag.write(packetComm);
		packetComm.packetDone();
	}

	@Override
	public void RemoveAtIndex(NotificationID notificationID,
			NotificationType connFlag) {
		packetComm.packetStart((byte) -118, (byte) 6);
		notificationID.write(packetComm);
		connFlag.write(packetComm);
		packetComm.packetDone();
	}

	@Override
	public void RemoveAll() {
		packetComm.packetStart((byte) -118, (byte) 7);
		packetComm.packetDone();
	}

	@Override
	public void NotificationUpdateParameters(NotificationID notificationID,
			NotificationType connFlag, Vibration vibration, byte leds,
			byte medium, boolean priority, short timeToLiveSeconds,
			boolean isAutomatic) {
		packetComm.packetStart((byte) -118, (byte) 8);
		notificationID.write(packetComm);
		connFlag.write(packetComm);
		vibration.write(packetComm);
		packetComm.write(leds);
		packetComm.write(medium);
		packetComm.write(priority);
		packetComm.write(timeToLiveSeconds);
		packetComm.write(isAutomatic);
		packetComm.packetDone();
	}

	@Override
	public void transferGetCapabilitiesWithResult(NotificationID connType,
			NotificationType connFlag, boolean remoteNotifSupported,
			boolean isLibSwiftDevice) {
		// Each event method runs from the skeleton's receive, after readDone has accepted the
		// packet, and forwards its arguments unchanged when a listener is set.
		if (eventsListener != null) {
			eventsListener.transferGetCapabilitiesWithResult(connType, connFlag, remoteNotifSupported, isLibSwiftDevice);
		}
	}

	@Override
	public void notificationIconTransferStartedWithResult(
			NotificationID notificationID, TransferResult result) {
		if (eventsListener != null) {
			eventsListener.notificationIconTransferStartedWithResult(notificationID, result);
		}
	}

	@Override
	public void TransferChunkTransferedWithResult(
			NotificationID notificationID, int chunkIndex, TransferResult result) {
		if (eventsListener != null) {
			eventsListener.TransferChunkTransferedWithResult(notificationID, chunkIndex, result);
		}
	}

	@Override
	public void TransferFinalizeWithResult(boolean result) {
		if (eventsListener != null) {
			eventsListener.TransferFinalizeWithResult(result);
		}
	}

	@Override
	public void NotificationIconIsStored(NotificationID notificationID,
			boolean result) {
		if (eventsListener != null) {
			eventsListener.NotificationIconIsStored(notificationID, result);
		}
	}

	@Override
	public void NotificationIsShown(NotificationID notificationID, boolean result) {
		if (eventsListener != null) {
			eventsListener.NotificationIsShown(notificationID, result);
		}
	}

	@Override
	public void RemovedAtIndex(NotificationID notificationID, boolean result) {
		if (eventsListener != null) {
			eventsListener.RemovedAtIndex(notificationID, result);
		}
	}

	@Override
	public void RemovedAll(boolean result) {
		if (eventsListener != null) {
			eventsListener.RemovedAll(result);
		}
	}

	@Override
	public void NotificationParametersAreUpdated(NotificationID notificationID,
			boolean result) {
		if (eventsListener != null) {
			eventsListener.NotificationParametersAreUpdated(notificationID, result);
		}
	}
}
