/*
 * Reads device information and battery level from a connected SHNDevice through its capabilities,
 * and starts a firmware update. getDeviceInfo and getBatteryStatus look up the matching capability
 * and pass the caller's listener to it; results arrive later through that listener. When the
 * device is null they return silently. When the capability is missing they log to the debug file
 * and return. The three listener fields are ready-made callbacks that persist serial number,
 * firmware version and battery level through AWPreferenceManager. They read mContext only when
 * called back, so it is set by then.
 */
package com.philips.respironics.actiwatch.awshinelib;

import android.content.Context;

import com.philips.pins.shinelib.SHNCapability;
import com.philips.pins.shinelib.SHNCapabilityType;
import com.philips.pins.shinelib.SHNDevice;
import com.philips.pins.shinelib.SHNIntegerResultListener;
import com.philips.pins.shinelib.SHNResult;
import com.philips.pins.shinelib.capabilities.SHNCapabilityBattery;
import com.philips.pins.shinelib.capabilities.SHNCapabilityDeviceInformation;
import com.philips.pins.shinelib.capabilities.SHNCapabilityFirmwareUpdate;
import com.philips.respironics.actiwatch.interfaces.IOnFirmwareChangeListener;
import com.philips.respironics.actiwatch.utilities.CommonUtils;
import com.philips.respironics.actiwatch.utilities.SampleUtils;

import java.util.Date;

class AWDeviceInfoRetriever {

    /**
     * Ignores the type argument and saves whatever value arrives as the serial number, so it
     * should be passed only with a serial-number request.
     */
    SHNCapabilityDeviceInformation.Listener serialNumberListener
            = new SHNCapabilityDeviceInformation.Listener() {

        // Called when device information is obtained
        @Override
        public void onDeviceInformation(SHNCapabilityDeviceInformation.SHNDeviceInformationType type, String value, Date shnResult) {

            AWPreferenceManager preferenceManager = new AWPreferenceManager(mContext);
            preferenceManager.setPersistentSerialNumber(value);
        }

        @Override
        public void onError(SHNCapabilityDeviceInformation.SHNDeviceInformationType type, SHNResult shnResult) {
            // Errors are only written to the debug file and log; nothing is stored, so the
            // previously saved value stays in place.
            SampleUtils.writeToFile(mContext, "ERROR WHILE GETTING DEVICE INFO TYPE : "
                    + type + " / " + shnResult + System.getProperty("line.separator"), "shinelib.doc");
            CommonUtils.logDebug(mContext, "ERROR WHILE GETTING DEVICE INFO TYPE : " + type + " / " + shnResult);
        }
    };

    /**
     * Like serialNumberListener, but saves the value as the firmware version regardless of which
     * information type was read.
     */
    SHNCapabilityDeviceInformation.Listener firmwareVersionListener
        = new SHNCapabilityDeviceInformation.Listener() {

        // Called when device information is obtained
        @Override
        public void onDeviceInformation(SHNCapabilityDeviceInformation.SHNDeviceInformationType type, String value, Date shnResult) {

            AWPreferenceManager preferenceManager = new AWPreferenceManager(mContext);
            preferenceManager.setPersistentFirmwareVersion(value);
        }

        @Override
        public void onError(SHNCapabilityDeviceInformation.SHNDeviceInformationType type, SHNResult shnResult) {
            SampleUtils.writeToFile(mContext, "ERROR WHILE GETTING DEVICE INFO TYPE : "
                    + type + " / " + shnResult + System.getProperty("line.separator"), "shinelib.doc");
            CommonUtils.logDebug(mContext, "ERROR WHILE GETTING DEVICE INFO TYPE : " + type + " / " + shnResult);
        }
    };

    SHNIntegerResultListener batteryLevelListener = new SHNIntegerResultListener() {
        @Override
        public void onActionCompleted(int value, SHNResult shnResult) {
            // Only an SHNOk result is logged and stored; any other result is dropped without a log
            // entry, keeping the last saved battery level.
            if (shnResult == SHNResult.SHNOk) {
                SampleUtils.writeToFile(mContext, "BATTERY LEVEL : "
                        + value + shnResult + System.getProperty("line.separator"),
                        "shinelib.doc");
                CommonUtils.logDebug(mContext, "BATTERY LEVEL : " + value);

                AWPreferenceManager preferenceManager = new AWPreferenceManager(mContext);
                preferenceManager.setPersistentBatteryLevel(value);
            }
        }
    };

    /**
     * Used for both the preference manager and the debug file "shinelib.doc".
     */
    private final Context mContext;

    AWDeviceInfoRetriever(Context context) {
        mContext = context;
    }

    /**
     * Returns nothing; the value is delivered asynchronously to listener, and no callback happens
     * when the device is null or lacks the capability.
     */
    void getDeviceInfo(SHNDevice shnDevice, SHNCapabilityDeviceInformation.SHNDeviceInformationType deviceInformationType, SHNCapabilityDeviceInformation.Listener listener) {
        if (shnDevice == null) {
            return;
        }

        SHNCapability shnCapability = shnDevice.getCapabilityForType(SHNCapabilityType.DEVICE_INFORMATION);
        if (shnCapability == null) {
            SampleUtils.writeToFile(mContext, "Capability %s is not available" + SHNCapabilityType.DEVICE_INFORMATION.name()
                            + System.getProperty("line.separator"), "shinelib.doc");
            CommonUtils.logDebug(mContext, "Capability %s is not available" + SHNCapabilityType.DEVICE_INFORMATION.name());
            return;
        }

        // The cast relies on the DEVICE_INFORMATION capability being an
        // SHNCapabilityDeviceInformation.
        SHNCapabilityDeviceInformation shnCapabilityDeviceInformation = (SHNCapabilityDeviceInformation) shnCapability;

        // Read a device Information
        shnCapabilityDeviceInformation.readDeviceInformation(deviceInformationType, listener);
    }

    void getBatteryStatus(SHNDevice shnDevice, SHNIntegerResultListener shnIntegerResultListener) {
        if (shnDevice == null) {
            return;
        }

        SHNCapability shnCapability = shnDevice.getCapabilityForType(SHNCapabilityType.BATTERY);
        if (shnCapability == null) {
            SampleUtils.writeToFile(mContext, "Capability %s is not available" + SHNCapabilityType.BATTERY.name()
                    + System.getProperty("line.separator"), "shinelib.doc");
            CommonUtils.logDebug(mContext, "Capability %s is not available" + SHNCapabilityType.BATTERY.name());
            return;
        }

        SHNCapabilityBattery shnCapabilityBattery = (SHNCapabilityBattery) shnCapability;

        // The level arrives later in shnIntegerResultListener.onActionCompleted together with its
        // SHNResult.
        shnCapabilityBattery.getBatteryLevel(shnIntegerResultListener);
    }

    /**
     * Creates a new AWFirmwareUpdate for each call, which reads the stored firmware file and
     * starts the upload; progress and results go to onFirmwareChangeListener.
     */
    void setFirmwareUpdate(SHNDevice shnDevice, IOnFirmwareChangeListener onFirmwareChangeListener){
        CommonUtils.logDebug(mContext, "Firmware AWDeviceInfoRetriever:: SHNDevice: "+ shnDevice);
        // Unlike the two read methods, this one does no null checks on the device or the
        // capability before casting and using it.
        SHNCapability shnCapability = shnDevice.getCapabilityForType(SHNCapabilityType.FIRMWARE_UPDATE);
        SHNCapabilityFirmwareUpdate shnCapabilityFirmwareUpdate = (SHNCapabilityFirmwareUpdate) shnCapability;
        new AWFirmwareUpdate(mContext, shnCapabilityFirmwareUpdate, onFirmwareChangeListener).getFirmwareFileAndUpdate(mContext);
    }
}
