package com.philips.pins.packetcommunication;

/**
 * Results for IMobileNotifications requests, most of them a NotificationID with a boolean or
 * TransferResult outcome.
 */
public interface IMobileNotificationsEvents {

    /**
     * The supported count is carried in a NotificationID-typed parameter, next to the type and the
     * LED and UI support flags.
     */
    void transferGetCapabilitiesWithResult(NotificationID SUPPORTED_COUNT, NotificationType TYPE, boolean ledSupported, boolean uiSupported);

    void notificationIconTransferStartedWithResult(NotificationID RAW_ICON_ID, TransferResult result);

    /**
     * Chunk results carry an int sequence alongside the icon id and the TransferResult.
     */
    void TransferChunkTransferedWithResult(NotificationID RAW_ICON_ID, int SEQUENCE, TransferResult result);

    void TransferFinalizeWithResult(boolean success);

    void NotificationIconIsStored(NotificationID RAW_ICON_ID, boolean result);

    void NotificationParametersAreUpdated(NotificationID RAW_ICON_ID, boolean result);

    void NotificationIsShown(NotificationID RAW_ICON_ID, boolean result);

    void RemovedAtIndex(NotificationID RAW_ICON_ID, boolean result);

    void RemovedAll(boolean result);

}
