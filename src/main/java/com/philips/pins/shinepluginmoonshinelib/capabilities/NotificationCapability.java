/*
 * Package-private contract for a notification capability: register an update listener, report a
 * notification type, expose IMobileNotifications event handling and push notifications through an
 * IMobileNotifications.
 */
package com.philips.pins.shinepluginmoonshinelib.capabilities;

import com.philips.pins.packetcommunication.IMobileNotifications;
import com.philips.pins.packetcommunication.IMobileNotificationsEvents;

interface NotificationCapability {
    interface UpdatedListener {
        void onUpdate();
    }

    void setUpdateListener(ConfigCapability.UpdatedListener updateListener);



    String getNotificationType();

    IMobileNotificationsEvents getEventListeners();

    void pushNotification(IMobileNotifications notifications);
}
