// Stand-in for the BLE library's notifications capability.
package com.philips.pins.shinelib.capabilities;

import com.philips.pins.shinelib.ResultListener;
import com.philips.pins.shinelib.SHNCapability;
import com.philips.pins.shinelib.SHNResultListener;

import java.util.List;

public interface SHNCapabilityNotifications extends SHNCapability {

    /** The values are the device's notification ids. */
    enum NotificationID {
        SMALL_FACE_ICON_00(0), SMALL_FACE_ICON_01(1), SMALL_FACE_ICON_02(2), SMALL_FACE_ICON_03(3),
        FULL_SCREEN_ICON_00(100), FULL_SCREEN_ICON_01(101), FULL_SCREEN_ICON_02(102), FULL_SCREEN_ICON_03(103),
        ALARM_00(0x96), INVALID_NOTIFICATION(0xE1);

        private final int value;

        NotificationID(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The id with this value, or null. */
        public static NotificationID valueOf(int value) {
            for (NotificationID notificationID : values()) {
                if (notificationID.value == value) {
                    return notificationID;
                }
            }
            return null;
        }
    }

    /** In the order of the device's notification types. */
    enum NotificationType {
        SmallFaceIcon, FullScreenIcon, AlarmNotification
    }

    enum Type {
    }

    class TransferGetCapabilitiesWithResult {
        private final NotificationID notificationID;
        private final NotificationType notificationType;

        public TransferGetCapabilitiesWithResult(NotificationID notificationID, NotificationType notificationType) {
            this.notificationID = notificationID;
            this.notificationType = notificationType;
        }
    }

    class GetNotificationResult {
        private final NotificationID notificationID;
        private final boolean result;

        public GetNotificationResult(NotificationID notificationID, boolean result) {
            this.notificationID = notificationID;
            this.result = result;
        }
    }

    void getNotificationCapabilities(ResultListener<List<TransferGetCapabilitiesWithResult>> listener);

    void getNotifications(NotificationID id, ResultListener<AlarmConfig> listener);

    void setAlarm(AlarmConfig alarmConfig, SHNResultListener listener);

    void removeAllNotifications(SHNResultListener listener);

    void removeAtIndex(NotificationID notificationID, NotificationType notificationType, ResultListener<GetNotificationResult> listener);

    void hideNotificationForType(Type type, SHNResultListener listener);

    void showNotificationForType(Type type, byte[] imageData, SHNResultListener listener);
}
