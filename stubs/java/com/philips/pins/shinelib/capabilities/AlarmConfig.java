// Stand-in for the BLE library's alarm notification settings (stored by the plug-in as JSON).
package com.philips.pins.shinelib.capabilities;

public class AlarmConfig {

    /** In the order of the device's vibration kinds. */
    public enum Vibration {
        NoVibration, ShortVibration, LongVibration
    }

    private final SHNCapabilityNotifications.NotificationID notificationID;
    private final SHNCapabilityNotifications.NotificationType notificationType;
    private final Vibration vibration;
    private final int hours;
    private final int minutes;
    private final boolean repeatNotification;
    private final short lifeTimeSeconds;

    public AlarmConfig(SHNCapabilityNotifications.NotificationID notificationID, SHNCapabilityNotifications.NotificationType notificationType, Vibration vibration,
                       int hours, int minutes, boolean repeatNotification, short lifeTimeSeconds) {
        this.notificationID = notificationID;
        this.notificationType = notificationType;
        this.vibration = vibration;
        this.hours = hours;
        this.minutes = minutes;
        this.repeatNotification = repeatNotification;
        this.lifeTimeSeconds = lifeTimeSeconds;
    }

    public SHNCapabilityNotifications.NotificationID getNotificationID() {
        return notificationID;
    }

    public SHNCapabilityNotifications.NotificationType getNotificationType() {
        return notificationType;
    }

    public Vibration getVibratation() {
        return vibration;
    }

    public int getHours() {
        return hours;
    }

    public int getMinutes() {
        return minutes;
    }

    public boolean isRepeatNotification() {
        return repeatNotification;
    }

    public short getLifeTimeSeconds() {
        return lifeTimeSeconds;
    }
}
