/*
 * Bridges a device IBattery to the SHNCapabilityBattery API. setIBattery registers this object as
 * the IBattery's events listener, or on null fails every pending request with
 * SHNErrorConnectionLost. Level reads are coalesced so that only the first waiting caller sends
 * GetBatteryLevel and a single response answers them all. Each notification enable request sends
 * its own command and is answered by one response in call order, while unsolicited level updates
 * go to the registered battery listener.
 */
package com.philips.pins.shinepluginmoonshinelib.capabilities;

import com.philips.pins.packetcommunication.IBattery;
import com.philips.pins.packetcommunication.IBatteryEvents;
import com.philips.pins.shinelib.SHNIntegerResultListener;
import com.philips.pins.shinelib.SHNResult;
import com.philips.pins.shinelib.SHNResultListener;
import com.philips.pins.shinelib.capabilities.SHNCapabilityBattery;
import com.philips.pins.shinelib.utility.SHNLogger;

import java.util.ArrayList;
import java.util.List;

public class SHNCapabilityBatteryMoonshine implements SHNCapabilityBattery, IBatteryEvents {

    private static String TAG = SHNCapabilityBatteryMoonshine.class.getSimpleName();

    /**
     * FIFO of callers awaiting SetBatteryLevelNotificationsEnabledResponse, with one entry per
     * command sent.
     */
    private List<SHNResultListener> pendingBatteryLevelNotificationListeners = new ArrayList<SHNResultListener>();

    /**
     * Callers waiting on the single outstanding GetBatteryLevel request. A non-empty list means a
     * read is already in flight.
     */
    private List<SHNIntegerResultListener> pendingGetBatteryLevelListeners = new ArrayList<SHNIntegerResultListener>();

    private SHNCapabilityBatteryListener shnCapabilityBatteryListener;

    private IBattery battery;

    public void setIBattery(IBattery battery) {
        this.battery = battery;
        if (battery == null) {
            // Each report call removes one entry, so these loops empty both lists. Level readers
            // receive 0 along with the error.
            while (!pendingBatteryLevelNotificationListeners.isEmpty()) {
                reportBatteryLevelNotification(SHNResult.SHNErrorConnectionLost);
            }
            while (!pendingGetBatteryLevelListeners.isEmpty()) {
                reportBatteryLevel(0, SHNResult.SHNErrorConnectionLost);
            }
        } else {
            battery.SetEventsListener(this);
        }
    }

    private void reportBatteryLevelNotification(SHNResult result) {
        SHNResultListener listener = pendingBatteryLevelNotificationListeners.remove(0);
        if (null != listener) {
            listener.onActionCompleted(result);
        }
    }

    private void reportBatteryLevel(int batteryLevel, SHNResult result) {
        SHNIntegerResultListener listener = pendingGetBatteryLevelListeners.remove(0);
        if (null != listener) {
            listener.onActionCompleted(batteryLevel, result);
        }
    }

    @Override
    public void getBatteryLevel(SHNIntegerResultListener shnIntegerResultListener) {
        if (null != battery) {
            SHNLogger.i(TAG, "getBatteryLevel");
            // For example, three calls before the reply send one GetBatteryLevel, and that reply
            // completes all three callers with the same level.
            if (pendingGetBatteryLevelListeners.isEmpty()) {
                battery.GetBatteryLevel();
            }
            pendingGetBatteryLevelListeners.add(shnIntegerResultListener);
        } else {
            // With no battery the caller is answered at once with level 0 and
            // SHNErrorConnectionLost, and nothing is queued.
            shnIntegerResultListener.onActionCompleted(0, SHNResult.SHNErrorConnectionLost);
        }
    }

    @Override
    public void setBatteryLevelNotifications(boolean enable, SHNResultListener shnResultListener) {
        if (null != battery) {
            SHNLogger.i(TAG, "setBatteryLevelNotifications: " + enable);
            // The listener is queued before the command is sent, so a response delivered
            // synchronously inside the call still finds it.
            pendingBatteryLevelNotificationListeners.add(shnResultListener);
            battery.SetBatteryLevelNotificationsEnabled(enable);
        } else {
            shnResultListener.onActionCompleted(SHNResult.SHNErrorConnectionLost);
        }
    }

    @Override
    public void setSetSHNCapabilityBatteryListener(SHNCapabilityBatteryListener shnCapabilityBatteryListener) {
        this.shnCapabilityBatteryListener = shnCapabilityBatteryListener;
    }

    @Override
    public void GetBatteryLevelResponse(boolean success, byte batteryLevel) {
        SHNLogger.i(TAG, "GetBatteryLevelResponse  batteryLevel: " + batteryLevel);
        // Every waiting reader is completed with SHNOk and the same level. Emptying the list also
        // clears the in-flight state, so the next call sends a fresh request.
        while(!pendingGetBatteryLevelListeners.isEmpty()) {
            reportBatteryLevel(batteryLevel, SHNResult.SHNOk);
        }
    }

    @Override
    public void SetBatteryLevelNotificationsEnabledResponse(boolean enabled) {
        SHNLogger.i(TAG, "SetBatteryLevelNotificationsEnabledResponse enabled: " + enabled);
        // Only the oldest notification request is completed per response. A response that arrives
        // with nothing pending is dropped.
        if(!pendingBatteryLevelNotificationListeners.isEmpty()) {
            reportBatteryLevelNotification(SHNResult.SHNOk);
        }
    }

    @Override
    public void OnBatteryLevelUpdate(byte batteryLevel) {
        SHNLogger.i(TAG, "OnBatteryLevelUpdate  batteryLevel: " + batteryLevel);
        if (null != shnCapabilityBatteryListener) {
            shnCapabilityBatteryListener.onBatteryLevelChanged(batteryLevel);
        }
    }
}
