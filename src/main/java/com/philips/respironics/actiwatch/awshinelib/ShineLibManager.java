/*
 * Exposes static entry points for the watch: central setup, scanning, pairing, connecting, syncing
 * and writing settings to the band. Scanning, pairing and connecting are handed to singleton
 * helpers, while settings calls talk directly to capabilities of the device that AWManager holds
 * as paired. Those calls therefore need a paired device first, and the sedentary and wearing calls
 * also need AWManager's study configuration. Results come back through listeners, and most of them
 * only log or append a line to a text file. Unpairing waits for a disconnect before wiping local
 * data; after a firmware update the band is connected, its firmware is read, local records are
 * updated, and the band is disconnected after a delay.
 */
package com.philips.respironics.actiwatch.awshinelib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.philips.pins.shinelib.ResultListener;
import com.philips.pins.shinelib.SHNCapability;
import com.philips.pins.shinelib.SHNCapabilityType;
import com.philips.pins.shinelib.SHNDevice;
import com.philips.pins.shinelib.SHNResult;
import com.philips.pins.shinelib.SHNResultListener;
import com.philips.pins.shinelib.SHNUserConfiguration;
import com.philips.pins.shinelib.capabilities.SHNCapabilityClearUserData;
import com.philips.pins.shinelib.capabilities.SHNCapabilityConfigSedentary;
import com.philips.pins.shinelib.capabilities.SHNCapabilityConfigWearingPosition;
import com.philips.pins.shinelib.capabilities.SHNCapabilityDeviceInformation;
import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.database.DBUtils;
import com.philips.respironics.actiwatch.database.DatabaseHelperProvider;
import com.philips.respironics.actiwatch.database.tables.DBStudyConfiguration;
import com.philips.respironics.actiwatch.interfaces.IOnFirmwareChangeListener;
import com.philips.respironics.actiwatch.utilities.CommonUtils;
import com.philips.respironics.actiwatch.utilities.SampleUtils;

import java.sql.SQLException;
import java.util.Date;

public class ShineLibManager {

    public static void initSHNCentral(Context context) {
        SHNCentralProvider.getInstance().createSHNCentral(context);
    }

    public static void initPairedDevice(Context context) {
        AWManager.getInstance().initPairedDevice(context);
    }

    public static void scanActiwatches(IAWScanListener listener) {
        AWScanner.getInstance().scanActiwatches(listener);
    }

    public static void stopScanningActiwatches() {
        AWScanner.getInstance().stopScanningActiwatches();
    }

    /**
     * Pairing is followed at once by two device-information reads on one retriever, for the serial
     * number and then the firmware revision. Both are issued as soon as pair returns, not from any
     * connection callback, and each uses the retriever's own listener to handle the value.
     */
    public static void pairActiwatch(Context context, SHNDevice device) {
        AWManager.getInstance().pair(context, device);
        AWDeviceInfoRetriever awDeviceInfobackgroundTask = new AWDeviceInfoRetriever(context);
        awDeviceInfobackgroundTask.getDeviceInfo(device, SHNCapabilityDeviceInformation.SHNDeviceInformationType.SerialNumber, awDeviceInfobackgroundTask.serialNumberListener);
        awDeviceInfobackgroundTask.getDeviceInfo(device, SHNCapabilityDeviceInformation.SHNDeviceInformationType.FirmwareRevision, awDeviceInfobackgroundTask.firmwareVersionListener);
    }

    public static void unpairActiwatch(Context context, IAWDeviceListener awDeviceListener) {

        CommonUtils.logDebug("DISCONNECT WATCH NOW");

        // Wraps the caller's listener so that the local wipe runs only when the reported state is
        // Disconnected. The caller is still told about every state update, after any wipe.
        // Connection failures are not passed on to the caller.
        new AWConnectionManager().disconnectPairedActiwatch(new IAWDeviceListener() {
            @Override
            public void onStateUpdated(SHNDevice currentConnectedDevice) {
                if (currentConnectedDevice.getState() == SHNDevice.State.Disconnected)
                    unpairOnDisconnected(context);

                awDeviceListener.onStateUpdated(currentConnectedDevice);
            }

            @Override
            public void onFailedToConnect(SHNResult result) {

            }
        });
    }

    /**
     * Runs only once the disconnect is confirmed, and in this order: drop the pairing in
     * AWManager, reset the local database, then delete the log file.
     */
    private static void unpairOnDisconnected(Context context)
    {
        AWManager.getInstance().unPair(context);
        DatabaseHelperProvider.getDatabaseHelper(context).resetDb(context);
        AWLogWriter.deleteLogfile(context);
    }

    public static void connectToActiwatch(SHNDevice device, IAWDeviceListener listener) {
        AWConnectionManager connectionManager = new AWConnectionManager();
        connectionManager.connectToActiwatch(device, listener);
    }

    /**
     * Starts the sync service, then at once requests the paired device's battery level. The
     * battery read does not wait for the sync to finish.
     */
    public static void sync(Context context) {
        SyncManager syncManager = new SyncManager();
        syncManager.startSync(context);

        AWDeviceInfoRetriever awDeviceInfoRetriever = new AWDeviceInfoRetriever(context);
        awDeviceInfoRetriever.getBatteryStatus(AWManager.getInstance().getPairedDevice(), awDeviceInfoRetriever.batteryLevelListener);
    }

    /**
     * Uses a fresh retriever on each call; its battery listener handles the value once it arrives.
     */
    static void fetchActiwatchBatteryLevel(Context context) {
        AWDeviceInfoRetriever awDeviceInfoRetriever = new AWDeviceInfoRetriever(context);
        awDeviceInfoRetriever.getBatteryStatus(AWManager.getInstance().getPairedDevice(), awDeviceInfoRetriever.batteryLevelListener);
    }

    /**
     * Reads the firmware revision of the paired device through the retriever's firmware listener;
     * the log line is written when the request is issued, not when the value arrives.
     */
    static void fetchFirmwareVersion(Context context) {
        AWDeviceInfoRetriever awDeviceInfoRetriever = new AWDeviceInfoRetriever(context);
        awDeviceInfoRetriever.getDeviceInfo(AWManager.getInstance().getPairedDevice(), SHNCapabilityDeviceInformation.SHNDeviceInformationType.FirmwareRevision, awDeviceInfoRetriever.firmwareVersionListener);
        CommonUtils.logDebug("FIRMWARE VERSION FETCH");
    }

    /**
     * Sends the study's sedentary on/off flag to the band, then chains the period write. Nothing
     * is sent when the flag is null.
     */
    static void setSedentaryAlertEnabledToWatch(final Context context) {
        SHNDevice shnDevice = AWManager.getInstance().getPairedDevice();
        final SHNCapability sedentaryAlertCapability = shnDevice.getCapabilityForType(SHNCapabilityType.CONFIG_SEDENTARY);
        DBStudyConfiguration dbStudyConfiguration = AWManager.getInstance().getStudyConfiguration();

        if (dbStudyConfiguration.getSedentaryAlertEnabled() != null) {
            // parseBoolean returns true only for "true" in any letter case; for example "TRUE"
            // gives true, while "yes" or "1" gives false.
            boolean isSedentaryEnabled = Boolean.parseBoolean(dbStudyConfiguration.getSedentaryAlertEnabled());

            final SHNCapabilityConfigSedentary shnCapabilityConfigSedentary = (SHNCapabilityConfigSedentary) sedentaryAlertCapability;
            // A device without the sedentary capability returns null here, which passes through
            // the cast unchanged, so nothing is sent.
            if (shnCapabilityConfigSedentary != null) {
                shnCapabilityConfigSedentary.setSedentaryNotificationEnabled(isSedentaryEnabled, new ResultListener<Boolean>() {
                    @Override
                    public void onActionCompleted(Boolean result, SHNResult shnResult) {
                        // A true result leads on to sending the configured period. Otherwise the
                        // period is written as 0 minutes.
                        if (result) {
                            try {
                                sendSedentaryConfigToWatch(context);
                                CommonUtils.logDebug("sedentary alert enabled set");
                            } catch (SQLException e) {
                                e.printStackTrace();
                                CommonUtils.logDebug("FAILED TO SET SEDENTARY ALERT IN WATCH");
                            }
                        } else {
                            shnCapabilityConfigSedentary.setSedentaryPeriodInMinutes((short) 0, new ResultListener<Short>() {
                                @Override
                                public void onActionCompleted(Short aShort, SHNResult shnResult) {
                                    CommonUtils.logDebug("sedentary alert disabled set 0 ");

                                }
                            });

                        }
                    }
                });

                // This read-back is issued right after the write, not from inside its callback.
                // The reported value is appended to HealthBandConfiguration.txt in the ServerLogs
                // folder.
                shnCapabilityConfigSedentary.getSedentaryNotificationEnabled(new ResultListener<Boolean>() {
                    @Override
                    public void onActionCompleted(final Boolean enabled, SHNResult shnResult) {
                        String data = "\n" + context.getString(R.string.SEDENTARY_NOTIFICATION) + " " + ":::" + " " + enabled + "\n";
                        CommonUtils.writeToFile(context, data, "ServerLogs", "HealthBandConfiguration.txt");
                    }
                });
            }
        }
    }

    /**
     * Writes the study's sedentary period in minutes to the band, then reads it back for the
     * configuration log. Nothing is sent when the period is null. Reached only from the enable
     * callback above.
     */
    private static void sendSedentaryConfigToWatch(final Context context) throws SQLException {
        SHNDevice shnDevice = AWManager.getInstance().getPairedDevice();
        SHNCapability sedentaryAlertCapability = shnDevice.getCapabilityForType(SHNCapabilityType.CONFIG_SEDENTARY);
        DBStudyConfiguration dbStudyConfiguration = AWManager.getInstance().getStudyConfiguration();

        if (dbStudyConfiguration.getSedentaryAlert() != null) {
            // Narrowing to short keeps the low 16 bits. For example, 30 stays 30, but 40000
            // becomes -25536.
            short value = (short) dbStudyConfiguration.getSedentaryAlert().intValue();

            SHNCapabilityConfigSedentary shnCapabilityConfigSedentary = (SHNCapabilityConfigSedentary) sedentaryAlertCapability;
            shnCapabilityConfigSedentary.setSedentaryPeriodInMinutes(value, new ResultListener<Short>() {
                @Override
                public void onActionCompleted(Short aShort, SHNResult shnResult) {
                    CommonUtils.logDebug("sedentary alert Configured");
                }
            });

            // Issued right after the write, like the enabled read-back; the minutes are logged
            // with the unit string from resources.
            shnCapabilityConfigSedentary.getSedentaryPeriodInMinutes(new ResultListener<Short>() {
                @Override
                public void onActionCompleted(final Short minutes, SHNResult shnResult) {
                    String data = "\n" + context.getString(R.string.SEDENTARY_MESSAGE) + " " + ":::" + " " + " " + minutes + context.getString(R.string.SETTINGS_SED_UNIT) + "\n";
                    CommonUtils.writeToFile(context, data, "ServerLogs", "HealthBandConfiguration.txt");
                }
            });
        }
    }

    /**
     * Sends the study's wearing wrist to the band. A null configuration or position sends nothing.
     */
    static void sendWearingConfigToWatch() throws SQLException {
        SHNDevice shnDevice = AWManager.getInstance().getPairedDevice();
        final SHNCapabilityType shnCapabilityType = SHNCapabilityType.WEARING_POSITION;
        DBStudyConfiguration dbStudyConfiguration = AWManager.getInstance().getStudyConfiguration();

        if (dbStudyConfiguration != null) {
            if (dbStudyConfiguration.getWearingPosition() != null) {
                SHNCapabilityConfigWearingPosition.SHNWearingPosition leftWearingPositionWrist = null;
                // Matching ignores case, so "left" and "LEFT" both map to LeftWrist. Any value
                // other than left or right keeps the position null, and nothing is sent.
                if (dbStudyConfiguration.getWearingPosition().equalsIgnoreCase("Left"))
                    leftWearingPositionWrist = SHNCapabilityConfigWearingPosition.SHNWearingPosition.LeftWrist;
                else if (dbStudyConfiguration.getWearingPosition().equalsIgnoreCase("Right"))
                    leftWearingPositionWrist = SHNCapabilityConfigWearingPosition.SHNWearingPosition.RightWrist;

                if (leftWearingPositionWrist != null) {
                    SHNCapability shnCapability = shnDevice.getCapabilityForType(shnCapabilityType);
                    ((SHNCapabilityConfigWearingPosition) shnCapability).setWearingPosition(leftWearingPositionWrist, new SHNResultListener() {
                        @Override
                        public void onActionCompleted(SHNResult shnResult) {
                            CommonUtils.logDebug("Wearing Position data Configured");
                        }
                    });
                }
            }
        }
    }

    public static void connectToPairedActiwatch(IAWDeviceListener listener) {
        AWConnectionManager connectionManager = new AWConnectionManager();
        connectionManager.connectToPairedActiwatch(listener);
    }

    /**
     * Asks the paired device to erase its stored user data. The completion callback logs the same
     * line whatever result it receives.
     */
    public static void clearUserData() {
        SHNCapability shnCapability = AWManager.getInstance().getPairedDevice().getCapabilityForType(SHNCapabilityType.CLEAR_USER_DATA);
        ((SHNCapabilityClearUserData) shnCapability).clearUserData(new SHNResultListener() {
            @Override
            public void onActionCompleted(SHNResult shnResult) {
                CommonUtils.logDebug("DATA CLEARED FROM DEVICE");
            }
        });
    }

    /**
     * Hands the firmware upload for the paired device to a new retriever; progress and outcome
     * reach the caller through the given listener.
     */
    public static void sendFirmwareUpdateToBand(final Context context, IOnFirmwareChangeListener listener) {
        CommonUtils.logDebug("Firmware " + "ShineLibManager sendFirmwareUpdateToBand:: ");
        SHNDevice shnDevice = AWManager.getInstance().getPairedDevice();
        AWDeviceInfoRetriever awDeviceInfoRetriever = new AWDeviceInfoRetriever(context);
        awDeviceInfoRetriever.setFirmwareUpdate(shnDevice, listener);

    }

    /**
     * Runs after a firmware update. A disconnected band is connected first and handled once it
     * reports Connected, a connected band is handled at once, and a band in any other state is
     * left alone.
     */
    public static void getUploadedFirmwareVersion(final Context context)
    {
        SHNDevice shnDevice = AWManager.getInstance().getPairedDevice();

        if (shnDevice.getState() == SHNDevice.State.Disconnected)
        {
            connectToPairedActiwatch(new IAWDeviceListener() {
                @Override
                public void onStateUpdated(SHNDevice shnDevice) {
                    CommonUtils.logDebug("getUploadedFirmwareVersion:: After Firmware Update " +" onStateUpdated()");
                    SampleUtils.writeToFile(context, "getUploadedFirmwareVersion:: After Firmware Update "+ "onStateUpdated()" + System.getProperty("line.separator"), "htttplogs.doc");

                    // The connection listener can report states other than Connected, so only a
                    // non-null, connected device moves on to the post-update steps.
                    if (shnDevice != null && shnDevice.getState() == SHNDevice.State.Connected)
                    {
                        CommonUtils.logDebug("getUploadedFirmwareVersion:: After Firmware Update " +"Device Is Connect -> Going to update the Other Details");
                        SampleUtils.writeToFile(context, "getUploadedFirmwareVersion:: After Firmware Update "+ "Device Is Connect -> Going to update the Other Details" + System.getProperty("line.separator"), "htttplogs.doc");
                        performOnDeviceConnected(shnDevice, context);
                    }
                }

                @Override
                public void onFailedToConnect(SHNResult shnResult) {
                    CommonUtils.logDebug("getUploadedFirmwareVersion:: After Firmware Update " +" onFailedToConnect()");
                    SampleUtils.writeToFile(context, "getUploadedFirmwareVersion:: After Firmware Update "+ "onFailedToConnect()" + System.getProperty("line.separator"), "htttplogs.doc");
                }
            });
        }
        else if (shnDevice.getState() == SHNDevice.State.Connected)
        {
            CommonUtils.logDebug("getUploadedFirmwareVersion:: After Firmware Update " +" Device Already Connected");
            SampleUtils.writeToFile(context, "getUploadedFirmwareVersion:: After Firmware Update "+ "Device Already Connected" + System.getProperty("line.separator"), "htttplogs.doc");
            performOnDeviceConnected(shnDevice, context);
        }
    }


    /**
     * Marked synchronized on the class, but this only guards the setup of the read. The follow-up
     * work runs later in the read callback and the delayed task, outside the lock.
     */
    private static synchronized void performOnDeviceConnected(final SHNDevice updatedShnDevice, final Context context)
    {
        // This below code -> to update the Key 'Event Marker Cap Status' to SHNBand
        final SHNCapabilityDeviceInformation shnCapabilityDeviceInformation = (SHNCapabilityDeviceInformation)updatedShnDevice.getCapabilityForType(SHNCapabilityType.DeviceInformation);
        final SHNCapabilityDeviceInformation.SHNDeviceInformationType shnDeviceInformationType = SHNCapabilityDeviceInformation.SHNDeviceInformationType.FirmwareRevision;
        if (shnCapabilityDeviceInformation != null)
        {
            // The firmware revision is read back from the band. On success, the event-marker
            // setting is written to the band from the central's user configuration. The version is
            // then stored in preferences and logged to the database, and finally a disconnect is
            // scheduled.
            shnCapabilityDeviceInformation.readDeviceInformation(shnDeviceInformationType, new SHNCapabilityDeviceInformation.Listener() {
                @Override
                public void onDeviceInformation(SHNCapabilityDeviceInformation.SHNDeviceInformationType shnDeviceInformationType, String s, Date date) {
                    CommonUtils.logDebug("performOnDeviceConnected:: After Firmware Update " +" Firmware Version read from Band: "+ s + "  --> Going to update the EventMarker Status");
                    SampleUtils.writeToFile(context, "performOnDeviceConnected:: After Firmware Update "+ "Firmware Version read from Band: "+ s + "  --> Going to update the EventMarker Status" + System.getProperty("line.separator"), "htttplogs.doc");
                    SHNUserConfiguration userConfiguration = SHNCentralProvider.getInstance().getSHNCentral().getSHNUserConfiguration();
                    AWManager.getInstance().saveEventMarkerInBand(context, userConfiguration);

                    AWPreferenceManager awPreferenceManager = new AWPreferenceManager(context);
                    awPreferenceManager.setPersistentFirmwareVersion(s);
                    DBUtils.addFirmwareUploadLogToDB(context, s);

                    // The handler is bound to the main looper, so the delayed disconnect runs on
                    // the main thread whatever thread delivered the read result.
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(() -> {
                        // 3000 milli sec -> After Event Marker Status Updated this method will disconnect the band
                        AWConnectionManager connectionManager = new AWConnectionManager();
                        // Passes null as the listener because nothing waits on this disconnect.
                        connectionManager.disconnectPairedActiwatch(null);
                        CommonUtils.logDebug("performOnDeviceConnected:: After Firmware Update " +"--> Finally going to disconnect the Band");
                        SampleUtils.writeToFile(context, "performOnDeviceConnected:: After Firmware Update "+ "--> Finally going to disconnect the Band" + System.getProperty("line.separator"), "htttplogs.doc");
                    }, 3000);
                }

                // On a read error, the step only logs. No event marker or version is stored, and
                // no disconnect is scheduled, so the band stays connected.
                @Override
                public void onError(SHNCapabilityDeviceInformation.SHNDeviceInformationType shnDeviceInformationType, SHNResult shnResult) {
                    CommonUtils.logDebug("performOnDeviceConnected:: After Firmware Update " +" onError()");
                    SampleUtils.writeToFile(context, "performOnDeviceConnected:: After Firmware Update "+ " onError()" + System.getProperty("line.separator"), "htttplogs.doc");
                }
            });
        }
    }


}
