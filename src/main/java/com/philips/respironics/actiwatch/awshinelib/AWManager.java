/*
 * Process-wide singleton that holds the paired watch as an SHNDevice, the wrappers that bridge app
 * listeners to device listeners, and the loaded study configuration. The paired identity is stored
 * through AWPreferenceManager. pair saves it, initPairedDevice rebuilds the device from it after a
 * restart, and unPair clears it and recreates the SHN central. Other classes reach the device
 * through getPairedDevice. The event-marker methods compare the status stored in preferences with
 * the one in the library's SHNUserConfiguration and write it into that configuration.
 */
package com.philips.respironics.actiwatch.awshinelib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.philips.pins.shinelib.SHNDevice;
import com.philips.pins.shinelib.SHNResult;
import com.philips.pins.shinelib.SHNUserConfiguration;
import com.philips.respironics.actiwatch.database.DatabaseHelperProvider;
import com.philips.respironics.actiwatch.database.tables.DBStudyConfiguration;
import com.philips.respironics.actiwatch.utilities.AppPreferenceManager;
import com.philips.respironics.actiwatch.utilities.CommonUtils;
import com.philips.respironics.actiwatch.utilities.DateUtils;
import com.philips.respironics.actiwatch.utilities.SampleUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AWManager {


    private SHNDevice mPairedActiwatch;
    private static AWManager sAWManager;

    /**
     * Keyed by the app listener so removePairedDeviceListener can find and unregister the exact
     * wrapper that was registered on the device.
     */
    private Map<IAWDeviceListener, SHNDevice.SHNDeviceListener> mPairedActiwatchListenerMap = new HashMap<>();
    private DBStudyConfiguration mStudyConfiguration;

    private AWManager(){
    }

    /**
     * Only the lazy creation is synchronized; the instance fields themselves are read and written
     * without locking.
     */
    public static synchronized AWManager getInstance(){
        if(sAWManager == null){
            sAWManager = new AWManager();
        }

        return sAWManager;
    }

    /**
     * Does nothing if a device is already held or no MAC address is stored. Otherwise it recreates
     * the device from the stored address and name.
     */
    void initPairedDevice(Context context){
        if(mPairedActiwatch == null){
            String macAddress = new AWPreferenceManager(context).getPersistentMacAddress();
            String name = new AWPreferenceManager(context).getPersistentName();
            if(macAddress != null){
                mPairedActiwatch= new AWDeviceCreator().createSHNDeviceFromMacAddress(macAddress, name);
                CommonUtils.logDebug(context, "Initialized paired device for mac-address: " + macAddress);
                SampleUtils.writeToFile(context,"Initialized paired device for mac-address: " + macAddress+System.getProperty("line.separator"),"shinelib.doc");
            }
        }
    }

    /**
     * Persists the device's address, the pairing time converted to a UTC epoch in milliseconds,
     * and its name, so initPairedDevice can restore the device in a later process.
     */
    void pair(Context context, SHNDevice device){
        mPairedActiwatch = device;

        AWPreferenceManager preferenceManager = new AWPreferenceManager(context);
        preferenceManager.setPersistentMacAddress(device.getAddress());
        preferenceManager.setWatchPairedTimestamp(DateUtils.convertLocalTimestampToUTC(DateUtils.getCurrentTimestamp()).getTime());
        preferenceManager.setPersistentName(device.getName());
    }

    /**
     * The library's per-device storage is cleared only while still paired. The in-memory device
     * and the stored info are then dropped, subject validation is reset, and a new SHN central is
     * created so the library starts fresh.
     */
    void unPair(Context context){
        CommonUtils.logDebug(context, "CLEARING DEVICE INFO");
        SampleUtils.writeToFile(context,"CLEARING DEVICE INFO"+System.getProperty("line.separator"),"shinelib.doc");
        if (isPaired(context)) {
            SHNCentralProvider.getInstance().getSHNCentral().getPersistentStorageFactory().getPersistentStorageForDevice(mPairedActiwatch).clear();
        }
        mPairedActiwatch = null;
        new AWPreferenceManager(context).clearDeviceInfo();
        new AppPreferenceManager(context).setSubjectValidated(false);
        SHNCentralProvider.getInstance().createSHNCentral(context);

    }
    /**
     * Unlike unPair, this keeps the in-memory device, subject validation and the current central,
     * and only wipes the library storage and the stored device info.
     */
    public void clearData(Context context){
        SHNCentralProvider.getInstance().getSHNCentral().getPersistentStorageFactory().getPersistentStorageForDevice(mPairedActiwatch).clear();
        new AWPreferenceManager(context).clearDeviceInfo();
    }
    /**
     * Also true when only the stored address exists, for example after a restart before
     * initPairedDevice has rebuilt the device.
     */
    public boolean isPaired(Context context){

        if(mPairedActiwatch != null || new AWPreferenceManager(context).getPersistentMacAddress() != null){
            return true;
        }

        return false;
    }




    SHNDevice getPairedDevice(){
        return mPairedActiwatch;
    }

    boolean isPairedActiwatchConnected() {
        return mPairedActiwatch != null && mPairedActiwatch.getState() == SHNDevice.State.Connected;
    }


    /**
     * Formats the raw serial number as two groups of four: "AB1234567890" gives "34567890", which
     * becomes "3456-7890". Returns an empty string when the serial is missing, empty or shorter
     * than 8 characters.
     */
    public String getLast8DigitsOfSerialNumber(Context context){

        String serialNumber = new AWPreferenceManager(context).getPersistentSerialNumber(AWPreferenceManager.SERIALNUMBER.RAW);
        if(!TextUtils.isEmpty(serialNumber)){
            int length = serialNumber.length();
            if(length >= 8){

                String subString = serialNumber.substring(length - 8, length);
                subString =  subString.substring(0, 4)+"-"+subString.substring(4, 8);
                return subString;
            }
        }

        return "";
    }

    /**
     * Silently ignored when no device is held. RSSI readings are dropped, and only state changes
     * and connect failures are forwarded.
     */
    public void addPairedDeviceListener(final IAWDeviceListener awDeviceListener){

        if(mPairedActiwatch == null){
            return;
        }

        SHNDevice.SHNDeviceListener deviceListener = new SHNDevice.SHNDeviceListener() {
            @Override
            public void onStateUpdated(SHNDevice shnDevice) {
                awDeviceListener.onStateUpdated(shnDevice);
            }

            @Override
            public void onFailedToConnect(SHNDevice shnDevice, SHNResult shnResult) {

                awDeviceListener.onFailedToConnect(shnResult);
            }

            @Override
            public void onReadRSSI(int i) {

            }
        };

        mPairedActiwatchListenerMap.put(awDeviceListener, deviceListener);
        mPairedActiwatch.registerSHNDeviceListener(deviceListener);
    }

    public void removePairedDeviceListener(IAWDeviceListener awDeviceListener){

        if(mPairedActiwatch == null){
            return;
        }

        // The mapping is removed even if no wrapper was found, so calling this for an unknown
        // listener is harmless.
        SHNDevice.SHNDeviceListener deviceListener = mPairedActiwatchListenerMap.get(awDeviceListener);
        if(deviceListener != null){
            mPairedActiwatch.unregisterSHNDeviceListener(deviceListener);
        }
        mPairedActiwatchListenerMap.remove(awDeviceListener);
    }

   public DBStudyConfiguration getStudyConfiguration() {
        return mStudyConfiguration;
    }

    public void setStudyConfiguration(DBStudyConfiguration studyConfiguration) {
        this.mStudyConfiguration = studyConfiguration;
    }

    /**
     * Only the first stored row is used. An empty table leaves the previous value in place, and
     * SQLException from the query propagates to the caller.
     */
    public void initStudyConfiguration(final Context context) throws SQLException {

        List<DBStudyConfiguration> studyConfigurationList = DatabaseHelperProvider.getDatabaseHelper(context).getDao(DBStudyConfiguration.class).queryForAll();
            if(studyConfigurationList != null && studyConfigurationList.size() > 0){
                mStudyConfiguration = studyConfigurationList.get(0);
            }
    }

    public void setUserConfigurationInWatch(Context context) {
        AWUserConfiguration awUserConfiguration = new AWUserConfiguration(context);
        awUserConfiguration.setUserConfiguration();
    }

    /**
     * True only when a configuration is loaded and its MobileAppBlinded text equals "true",
     * ignoring case.
     */
    public boolean isBlinded(){
        if(mStudyConfiguration != null){
            if(mStudyConfiguration.getMobileAppBlinded().equalsIgnoreCase("true")){
                return true;
            }
        }
        return false;
    }

    /**
     * When the stored status equals the band's status, the opposite value is written first (stored
     * 1 gives 0; any non-zero value gives 0), and 1250 ms later on the main looper the stored
     * value is written back. When they differ, the stored value is written directly.
     */
    public void saveEventMarkerInBand(Context context, SHNUserConfiguration shnUserConfiguration){
        AWPreferenceManager mAWPreferenceManager = new AWPreferenceManager(context);
        CommonUtils.logDebug(context,"saveEventMarkerInBand:: EventMarker Update Band Event Marker Status: "+shnUserConfiguration.getEventMarkerEnabledStatus() +"  DB Event Marker Status: "+ mAWPreferenceManager.getEventMarkerEnabledStatus());
        SampleUtils.writeToFile(context,"saveEventMarkerInBand:: EventMarker Update Band Event Marker Status: "+shnUserConfiguration.getEventMarkerEnabledStatus() +"  DB Event Marker Status: "+ mAWPreferenceManager.getEventMarkerEnabledStatus()+System.getProperty("line.separator"),"htttplogs.doc");
        int dbEventMarkerStatus = mAWPreferenceManager.getEventMarkerEnabledStatus();
        if(dbEventMarkerStatus == shnUserConfiguration.getEventMarkerEnabledStatus()){
            int setValue = (dbEventMarkerStatus==0)?1:0;
            CommonUtils.logDebug(context,"saveEventMarkerInBand:: EventMarker Same Value Setting the Event Value: "+setValue);
            shnUserConfiguration.setEventMarkerEnabledStatus(setValue);
            // The delayed task reads the preference when it runs, so a change made within the
            // delay is the value that gets applied.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                CommonUtils.logDebug(context,"saveEventMarkerInBand:: -> Finally Updating from Handler the EventMarker Value: "+ mAWPreferenceManager.getEventMarkerEnabledStatus());
                SampleUtils.writeToFile(context,"saveEventMarkerInBand:: -> Finally Updating from Handler the EventMarker Value: "+ mAWPreferenceManager.getEventMarkerEnabledStatus()+System.getProperty("line.separator"),"htttplogs.doc");
                shnUserConfiguration.setEventMarkerEnabledStatus(mAWPreferenceManager.getEventMarkerEnabledStatus());
            }, 1250);

        }else {
            CommonUtils.logDebug(context,"saveEventMarkerInBand:: EventMarker Not Same -> Going to Update the Event Value: "+ mAWPreferenceManager.getEventMarkerEnabledStatus());
            SampleUtils.writeToFile(context,"saveEventMarkerInBand:: EventMarker Not Same -> Going to Update the Event Value: "+ mAWPreferenceManager.getEventMarkerEnabledStatus()+System.getProperty("line.separator"),"htttplogs.doc");
            shnUserConfiguration.setEventMarkerEnabledStatus(mAWPreferenceManager.getEventMarkerEnabledStatus());
        }

    }

    /**
     * Builds the comparison text from the central's current user configuration and the stored
     * status, logs it, and returns it.
     */
    public String getEventMarkerMessage(Context context){
        SHNUserConfiguration shnUserConfiguration = SHNCentralProvider.getInstance().getSHNCentral().getSHNUserConfiguration();
        AWPreferenceManager mAWPreferenceManager = new AWPreferenceManager(context);
        String message ="Band EventMarker Status: " +shnUserConfiguration.getEventMarkerEnabledStatus() +"  Mobile DB EventMarker Status: "+ mAWPreferenceManager.getEventMarkerEnabledStatus();
        CommonUtils.logDebug(context, message);
        SampleUtils.writeToFile(context, message+System.getProperty("line.separator"),"htttplogs.doc");
        return message ;
    }
}
