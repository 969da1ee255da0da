package com.philips.pins.packetcommunication;

/**
 * Requests for notification icons: capabilities, an icon transfer made of a start, chunks and a
 * finalize, then storing, updating, showing and removing icons by NotificationID and
 * NotificationType.
 */
public interface IMobileNotifications {

    void SetEventsListener(IMobileNotificationsEvents listener);

    void transferGetCapabilities();

    void startNotificationIconTransfer(NotificationID id, NotificationType type);

    void TransferChunk(Chunk chunk);

    void TransferFinalize();

    /**
     * StoreNotificationIcon and NotificationUpdateParameters share one parameter list, and the
     * blink rate is split into MSB and LSB bytes.
     */
    void StoreNotificationIcon(NotificationID id, NotificationType type, Vibration vibration, byte BLINK_RATE_MSB, byte BLINK_RATE_LSB, boolean ledEnabled, short ledMaxON, boolean ui);

    void NotificationUpdateParameters(NotificationID id, NotificationType type, Vibration vibration, byte BLINK_RATE_MSB, byte BLINK_RATE_LSB, boolean ledEnabled, short ledMaxON, boolean ui);

    void ShowNotificationNow(NotificationID id, NotificationType type);

    void RemoveAtIndex(NotificationID id, NotificationType type);

    void RemoveAll();

}
