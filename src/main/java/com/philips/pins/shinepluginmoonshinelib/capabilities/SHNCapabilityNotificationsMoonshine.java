/*
 * Passes notification requests from SHNCapabilityNotifications callers to an IMobileNotifications
 * device link, and routes the link's event callbacks back to those callers. Each request method
 * sends a command through iMobileNotifications and parks the caller's listener in a field. The
 * matching event method (NotificationIconIsStored, RemovedAtIndex, RemovedAll or
 * transferGetCapabilitiesWithResult) completes that listener later. Alarm configurations and the
 * capability list are kept as Gson JSON strings in persistent storage, and getNotifications
 * answers from storage without contacting the device. setIMobileNotifications must supply a
 * non-null link first; until then the request methods only log or report connection lost.
 */
package com.philips.pins.shinepluginmoonshinelib.capabilities;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.philips.pins.packetcommunication.IMobileNotifications;
import com.philips.pins.packetcommunication.IMobileNotificationsEvents;
import com.philips.pins.packetcommunication.TransferResult;
import com.philips.pins.shinelib.ResultListener;
import com.philips.pins.shinelib.SHNResult;
import com.philips.pins.shinelib.SHNResultListener;
import com.philips.pins.shinelib.capabilities.AlarmConfig;
import com.philips.pins.shinelib.capabilities.SHNCapabilityNotifications;
import com.philips.pins.shinelib.utility.PersistentStorage;
import com.philips.pins.shinelib.utility.SHNLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SHNCapabilityNotificationsMoonshine extends SHNCapabilityNotificationPersistent implements SHNCapabilityNotifications, IMobileNotificationsEvents {

    /**
     * Used both as the key of the capability list and as the prefix of every per-notification key,
     * so ALARM_00 is stored under "NOTIFICATION_CONFIGURATIONSALARM_00".
     */
    private static final String KEY_NOTIFICATION = "NOTIFICATION_CONFIGURATIONS";

    /**
     * Static, so every instance shares this list. getNotificationCapabilities clears it, and each
     * capability record the device sends is appended to it.
     */
    public static final List<TransferGetCapabilitiesWithResult> getNotificationCapabilitiesWithResultList = new ArrayList<TransferGetCapabilitiesWithResult>();
    /**
     * Holds the listener of the most recent setAlarm call, which NotificationIconIsStored
     * completes.
     */
    SHNResultListener resultListener;
    /**
     * Holds the listener of the most recent removeAtIndex call, which RemovedAtIndex completes.
     */
    ResultListener<GetNotificationResult> getRemoveAtIndexNotfyResultListener;
    /**
     * Holds the listener of the most recent removeAllNotifications call, which RemovedAll
     * completes.
     */
    SHNResultListener getRemoveNotificationResultListener;

    private IMobileNotifications iMobileNotifications;
    private static String TAG = "SHNCapabilityNotificationNotificationsMoonshine";
    private ResultListener<List<TransferGetCapabilitiesWithResult>> getCapabilityResultListeners;
    private TransferGetCapabilitiesWithResult transferGetCapabilitiesWithResult;

    /**
     * Acts as the whitelist checked by setAlarm and as the set of keys RemovedAll blanks out.
     */
    private Set<NotificationID> notificationID = new HashSet<>();



    public SHNCapabilityNotificationsMoonshine(PersistentStorage persistentStorage) {
        super(persistentStorage);
        // Only these eight IDs pass the check in setAlarm. Any other ID is rejected with
        // SHNErrorInvalidParameter before the link is touched.
        Collections.addAll(notificationID, SHNCapabilityNotifications.NotificationID.SMALL_FACE_ICON_00, SHNCapabilityNotifications.NotificationID.SMALL_FACE_ICON_02,
                SHNCapabilityNotifications.NotificationID.SMALL_FACE_ICON_03, SHNCapabilityNotifications.NotificationID.FULL_SCREEN_ICON_00,
                SHNCapabilityNotifications.NotificationID.FULL_SCREEN_ICON_01, SHNCapabilityNotifications.NotificationID.FULL_SCREEN_ICON_02,
                SHNCapabilityNotifications.NotificationID.ALARM_00, SHNCapabilityNotifications.NotificationID.INVALID_NOTIFICATION);
    }

    /**
     * Registering this object as the events listener is what routes the device callbacks below to
     * it.
     */
    public void setIMobileNotifications(IMobileNotifications iMobileNotifications){

        this.iMobileNotifications = iMobileNotifications;

        if (this.iMobileNotifications == null) {
            reportNotificationLevel(SHNResult.SHNErrorConnectionLost);
        } else {
            this.iMobileNotifications.SetEventsListener(this);
        }

    }

    /**
     * With no link this does nothing and the listener is never called. Otherwise it starts a fresh
     * capability transfer and immediately reports the list stored from an earlier run. The same
     * listener can then be called a second time once the device finishes.
     */
    @Override
    public void getNotificationCapabilities(ResultListener<List<TransferGetCapabilitiesWithResult>> getCapabilityResultListener) {
        if (iMobileNotifications != null){
            getNotificationCapabilitiesWithResultList.clear();
            iMobileNotifications.transferGetCapabilities();
            persistAndSendNotificationCapabilitiesList(getCapabilityResultListener);
            getCapabilityResultListeners = getCapabilityResultListener;
        }

    }

    /**
     * Reports the JSON list stored under KEY_NOTIFICATION with SHNOk. Nothing is reported if the
     * key is missing, the stored string is empty (as RemovedAll leaves it), or the listener is
     * null.
     */
    public void persistAndSendNotificationCapabilitiesList(ResultListener<List<TransferGetCapabilitiesWithResult>> getCapabilityResultListener) {

        if(persistentStorage.contains(KEY_NOTIFICATION)) {
            // The cast relies on the list always being written as a String, which saveInPersistent
            // does.
            String persistenceData = (String) persistentStorage.get(KEY_NOTIFICATION);
            SHNLogger.d(TAG, "^====persistent data : " + persistenceData);
            if (!persistenceData.isEmpty()) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // TransferGetCapabilitiesWithResult objects instead of plain maps.
                java.lang.reflect.Type collectionType = new TypeToken<List<TransferGetCapabilitiesWithResult>>() {
                }.getType();
                List<TransferGetCapabilitiesWithResult> getCapabilitiesList = gson.fromJson(persistenceData, collectionType);
                SHNLogger.d(TAG, "^====persistent getCapabilitiesList : " + getCapabilitiesList);
                if (getCapabilityResultListener != null)
                    getCapabilityResultListener.onActionCompleted(getCapabilitiesList, SHNResult.SHNOk);
            }
        }
    }


    /**
     * Reads the alarm stored for this ID only. The listener is not called when no key exists or
     * the value is the empty string that removeAtIndex and RemovedAll write.
     */
    @Override
    public void getNotifications(NotificationID id, ResultListener<AlarmConfig> getResultListener) {

        // Retrieve the saved alarm configuration from persistent storage
        String persistenceKeyNotification = getPreferenceKeyAgainstNotificationID(id.name());
        SHNLogger.d(TAG, "^====getNotifications : " + persistenceKeyNotification);
        if (persistentStorage.contains(persistenceKeyNotification)) {
            String persistenceData = (String) persistentStorage.get(persistenceKeyNotification);
            SHNLogger.d(TAG, "^====persistenceData : " + persistenceData);
            if (!persistenceData.isEmpty()) {
                Gson gson = new Gson();
                AlarmConfig alarmConfig = gson.fromJson(persistenceData, AlarmConfig.class);
                getResultListener.onActionCompleted(alarmConfig, SHNResult.SHNOk);
            }
        }
    }

    @Override
    public void setAlarm(AlarmConfig alarmConfig, SHNResultListener setAlarmListener) {

        // The ID is checked before the link null check, so an unsupported ID is rejected even
        // while disconnected.
        if (!notificationID.contains(alarmConfig.getNotificationID())){
            setAlarmListener.onActionCompleted(SHNResult.SHNErrorInvalidParameter);
            return;
        }

        if (iMobileNotifications != null) {


            // The ID is mapped by its numeric value, while type and vibration are
            // mapped by ordinal. The enum pairs must keep matching names and order.
            com.philips.pins.packetcommunication.NotificationID notificationIDValue = com.philips.pins.packetcommunication.NotificationID.valueOf(alarmConfig.getNotificationID().getValue());
            com.philips.pins.packetcommunication.NotificationType typeValue = com.philips.pins.packetcommunication.NotificationType.values()[alarmConfig.getNotificationType().ordinal()];
            com.philips.pins.packetcommunication.Vibration vibratationValue = com.philips.pins.packetcommunication.Vibration.values()[alarmConfig.getVibratation().ordinal()];

            String notificationData = serializeAlarmData(alarmConfig);

            // The config is written before the device answers, and a later failed store does not
            // undo this write.
            putWhenNotYetPersistedOrLogIfDifferent(getPreferenceKeyAgainstNotificationID(alarmConfig.getNotificationID().name()), notificationData);
            // The byte casts keep only the low 8 bits, so hours and minutes transfer unchanged
            // only within 0..127.
            iMobileNotifications.StoreNotificationIcon(notificationIDValue, typeValue, vibratationValue, (byte) alarmConfig.getHours(), (byte) alarmConfig.getMinutes(), alarmConfig.isRepeatNotification(), alarmConfig.getLifeTimeSeconds(), true);
            // Only the latest listener is kept. NotificationIconIsStored completes it with the
            // outcome.
            this.resultListener = setAlarmListener;

        } else {
            SHNLogger.e(TAG, "iMobileNotifications setAlarm is null");
            setAlarmListener.onActionCompleted(SHNResult.SHNErrorConnectionLost);
        }

    }

    /**
     * With default settings GsonBuilder().create() behaves like new Gson(), so getNotifications
     * can parse this JSON back into an AlarmConfig.
     */
    private String serializeAlarmData(AlarmConfig config) {
        Gson gson = new GsonBuilder().create();
        return gson.toJson(config);
    }


    @Override
    public void removeAllNotifications(SHNResultListener removeNotificationResultListener) {

        // Without a link this only logs, and the listener is never completed.
        if (iMobileNotifications != null) {
            iMobileNotifications.RemoveAll();
            getRemoveNotificationResultListener = removeNotificationResultListener;
        } else {
            SHNLogger.e(TAG, "iMobileNotifications removeAllNotification is null");
        }
    }


    @Override
    public void removeAtIndex(NotificationID notificationIDValue, NotificationType typeValue, ResultListener<SHNCapabilityNotifications.GetNotificationResult> getRemoveAtIndexNotficationResultListener) {

        // The ID is mapped by numeric value and the type by ordinal, as in setAlarm.
        if (iMobileNotifications != null) {
            iMobileNotifications.RemoveAtIndex(com.philips.pins.packetcommunication.NotificationID.valueOf(notificationIDValue.getValue()), com.philips.pins.packetcommunication.NotificationType.values()[typeValue.ordinal()]);
            getRemoveAtIndexNotfyResultListener = getRemoveAtIndexNotficationResultListener;
            String notificationData ="";
            // The per-ID key is blanked before RemovedAtIndex reports and is not restored on
            // failure. The type is not part of the key, so removing any type clears the whole
            // stored alarm for that ID.
            putWhenNotYetPersistedOrLogIfDifferent(getPreferenceKeyAgainstNotificationID(notificationIDValue.name()), notificationData);

        } else {
            SHNLogger.e(TAG, "iMobileNotifications removeAllNotification is null");
        }

    }




    /**
     * The device calls this once per capability record, with moreData true on every record except
     * the last. Each record is converted (ID by value, type by ordinal) and appended to the shared
     * list.
     */
    @Override
    public void transferGetCapabilitiesWithResult(com.philips.pins.packetcommunication.NotificationID notificationIDValue, com.philips.pins.packetcommunication.NotificationType typeValue, boolean result, boolean moreData) {
        transferGetCapabilitiesWithResult = new TransferGetCapabilitiesWithResult(NotificationID.valueOf(notificationIDValue.getValue()), SHNCapabilityNotifications.NotificationType.values()[typeValue.ordinal()]);
        getNotificationCapabilitiesWithResultList.add(transferGetCapabilitiesWithResult);
        Gson gson = new Gson();
        // Nothing is saved or reported until moreData is false, when the list is complete.
        // Then the listener is called only when the serialized list differs from the stored
        // one.
        if (!moreData && saveInPersistent(gson.toJson(getNotificationCapabilitiesWithResultList))) {
            // The list passed on is re-read from storage rather than taken from the in-memory
            // list.
            persistAndSendNotificationCapabilitiesList(getCapabilityResultListeners);
        }
    }

    /**
     * Returns whatever the inherited put helper reports. RemovedAll passes "" here to blank the
     * capability list.
     */
    public boolean saveInPersistent(String value) {
        return  putWhenNotYetPersistedOrLogIfDifferent(KEY_NOTIFICATION, value);
    }


    /**
     * The ID argument is ignored, so the outcome goes to the latest setAlarm listener whichever
     * alarm it concerns. The listener field is not cleared afterwards.
     */
    @Override
    public void NotificationIconIsStored(com.philips.pins.packetcommunication.NotificationID value, boolean result) {
        // A failed store is reported as SHNAborted.
        if(result){
            if (resultListener != null)
                resultListener.onActionCompleted(SHNResult.SHNOk);
        } else {
            if (resultListener != null)
                resultListener.onActionCompleted(SHNResult.SHNAborted);
        }

    }

    @Override
    public void notificationIconTransferStartedWithResult(com.philips.pins.packetcommunication.NotificationID notificationID, TransferResult result) {

    }

    @Override
    public void TransferChunkTransferedWithResult(com.philips.pins.packetcommunication.NotificationID notificationID, int i, TransferResult result) {

    }

    @Override
    public void TransferFinalizeWithResult(boolean b) {

    }

    @Override
    public void NotificationIsShown(com.philips.pins.packetcommunication.NotificationID notificationID, boolean b) {

    }

    @Override
    public void NotificationParametersAreUpdated(com.philips.pins.packetcommunication.NotificationID notificationID, boolean b) {

    }

    @Override
    public void RemovedAtIndex(com.philips.pins.packetcommunication.NotificationID notificationID, boolean b) {
        // The packet ID is converted back by its numeric value, and the same result object goes
        // out for both success and failure.
        GetNotificationResult getRemoveAtIndexNotficationResult = new GetNotificationResult(NotificationID.valueOf(notificationID.getValue()), b);
        if (b) {
            if (getRemoveAtIndexNotfyResultListener != null)
                getRemoveAtIndexNotfyResultListener.onActionCompleted(getRemoveAtIndexNotficationResult, SHNResult.SHNOk);
        } else{
            if (getRemoveAtIndexNotfyResultListener != null)
                getRemoveAtIndexNotfyResultListener.onActionCompleted(getRemoveAtIndexNotficationResult, SHNResult.SHNAborted);
        }

    }

    @Override
    public void RemovedAll(boolean result) {

        // Storage is cleared only on success; on failure the capability list and alarm entries are
        // left as they were.
        if (result) {
            saveInPersistent("");
            removeAllNotificationID(notificationID);
            if(getRemoveNotificationResultListener != null)
                getRemoveNotificationResultListener.onActionCompleted(SHNResult.SHNOk);
        }else{
            if(getRemoveNotificationResultListener != null)
                getRemoveNotificationResultListener.onActionCompleted(SHNResult.SHNAborted);
        }

    }

    /**
     * The parameter hides the field of the same name. Each ID in the set gets an empty string
     * under its key, so getNotifications then reports nothing for it.
     */
    private void removeAllNotificationID(Set<NotificationID> notificationID) {
        Iterator<NotificationID> iterator = notificationID.iterator();
        while(iterator.hasNext())
        {
            NotificationID notId = iterator.next();
            SHNLogger.d(TAG, "^=======notId--->"+notId.toString());
            // Keys here are built from toString() while setAlarm uses name(), so they match only
            // while the enum's toString returns its name.
            SHNLogger.d(TAG, "^=======key to del --->"+getPreferenceKeyAgainstNotificationID(notId.toString()));
            String notificationData ="";
            putWhenNotYetPersistedOrLogIfDifferent(getPreferenceKeyAgainstNotificationID(notId.toString()), notificationData);
        }
    }



    private void reportNotificationLevel(SHNResult error) {
    }

    @Override
    public void hideNotificationForType(Type type, SHNResultListener shnResultListener) {

    }

    @Override
    public void showNotificationForType(Type type, byte[] bytes, SHNResultListener shnResultListener) {

    }


    /**
     * Plain concatenation: "ALARM_00" becomes "NOTIFICATION_CONFIGURATIONSALARM_00".
     */
    public static String getPreferenceKeyAgainstNotificationID(String notificationID) {
        return KEY_NOTIFICATION + notificationID;
    }


}
