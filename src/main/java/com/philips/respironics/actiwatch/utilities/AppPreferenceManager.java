/*
 * Keeps app-wide settings and flags in one private SharedPreferences file: the version code,
 * privacy-notice and validation flags, sync alarm times, firmware settings and a list of feedback
 * alarm ids. Single-value getters return a fixed default (0, false or null) when their key is
 * unset. Every setter writes its key with commit(), which saves synchronously before returning.
 * The alarm id list is stored as a JSON array string, so adding an id reads, changes and rewrites
 * the whole list.
 */
package com.philips.respironics.actiwatch.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AppPreferenceManager {

    private static final String APP_SHARED_PREFERENCES = "com.philips.actiwatch.APP_SHARED_PREFERENCE";
    private static final String APP_VERSION_CODE = "APP_VERSION_CODE";
    private static final String KEY_IS_PRIVACY_NOTICE_SHOWN = "IS_PRIVACY_NOTICE_SHOWN";
    private static final String WATCH_SYNC_ALARM_TIME_STAMP = "WATCH_SYNC_ALARM_TIME_STAMP";
    private static final String KEY_WATCH_PAIRED_TIMESTAMP = "WATCH_PAIRED_TIMESTAMP";
    private static final String SERVER_SYNC_ALARM_TIME_STAMP = "SERVER_SYNC_ALARM_TIME_STAMP";
    private static final String KEY_IS_SUBJECT_VALIDATED = "IS_SUBJECT_VALIDATED";
    private static final String KEY_IS_INSTANCE_SELECTED = "KEY_IS_INSTANCE_SELECTED";
    private static final String KEY_IS_FIRST_LAUNCH = "KEY_IS_FIRST_LAUNCH";
    private static final String KEY_FIRMWARE_LANGUAGE = "KEY_FIRMWARE_LANGUAGE";
    private static final String KEY_IS_AUTOMATIC_FIRMWARE_UPDATE_ON = "KEY_IS_AUTOMATIC_FIRMWARE_UPDATE_ON";
    private static final String KEY_IS_FIRMWARE_UPDATE_REQUIRED = "KEY_IS_FIRMWARE_UPDATE_REQUIRED";
    private static final String KEY_FIRMWARE_VERSION = "KEY_FIRMWARE_VERSION";
    private static final String KEY_FEEDBACK_ALARM_IDS = "FEEDBACK_ALARM_IDS";
    /**
     * Opened once in the constructor in MODE_PRIVATE, so only this app can read the file.
     */
    private SharedPreferences mSharedPreferences;

    public AppPreferenceManager(Context context) {
        this.mSharedPreferences = context.getSharedPreferences(APP_SHARED_PREFERENCES, Context.MODE_PRIVATE);
    }

    public void addFeedbackAlarmId(Integer id) {
        //Adds an id if it doesn't exist in the list.
        List<Integer> alarmIds = getFeedbackAlarmIds();
        boolean notExists = true;
        for (Integer existingId : alarmIds) {
            // Compares int values rather than Integer references, since == on Integer objects only
            // matches reliably for small cached values.
            if (existingId.intValue() == id.intValue()) {
                notExists = false;
                break;
            }
        }
        // Writes only when the list changed; e.g. with [3,7] stored, adding 7 leaves the stored
        // string untouched, while adding 9 stores [3,7,9].
        if(notExists) {
            alarmIds.add(id);
            setFeedbackAlarmIds(alarmIds);
        }
    }

    /**
     * Reads 0 when no version code has been stored.
     */
    public int getAppVersionCode() {
        return mSharedPreferences.getInt(APP_VERSION_CODE, 0);
    }

    public void setAppVersionCode(int versionCode) {
        mSharedPreferences.edit().putInt(APP_VERSION_CODE, versionCode).commit();
    }

    public boolean isPrivacyNoticeShown() {
        return mSharedPreferences.getBoolean(KEY_IS_PRIVACY_NOTICE_SHOWN, false);
    }

    public void setPrivacyNoticeShown(boolean isPrivacyNoticeShown) {
        mSharedPreferences.edit().putBoolean(KEY_IS_PRIVACY_NOTICE_SHOWN, isPrivacyNoticeShown).commit();
    }

    public long getWatchSyncAlarmTimeStamp() {
        return mSharedPreferences.getLong(WATCH_SYNC_ALARM_TIME_STAMP, 0);
    }

    public void setWatchSyncAlarmTimeStamp(long syncTime) {
        mSharedPreferences.edit().putLong(WATCH_SYNC_ALARM_TIME_STAMP, syncTime).commit();
    }

    public long getServerSyncAlarmTimeStamp() {
        return mSharedPreferences.getLong(SERVER_SYNC_ALARM_TIME_STAMP, 0);
    }

    public void setServerSyncAlarmTimeStamp(long syncTime) {
        mSharedPreferences.edit().putLong(SERVER_SYNC_ALARM_TIME_STAMP, syncTime).commit();
    }

    public boolean isSubjectValidated() {
        return mSharedPreferences.getBoolean(KEY_IS_SUBJECT_VALIDATED, false);
    }

    public void setSubjectValidated(boolean isSubjectValidated) {
        mSharedPreferences.edit().putBoolean(KEY_IS_SUBJECT_VALIDATED, isSubjectValidated).commit();
    }

    public boolean isInstanceSelected() {
        return mSharedPreferences.getBoolean(KEY_IS_INSTANCE_SELECTED, false);
    }

    public void setInstanceSelected(boolean isInstanceSelected) {
        mSharedPreferences.edit().putBoolean(KEY_IS_INSTANCE_SELECTED, isInstanceSelected).commit();
    }

    /**
     * The not-first-launch value is stored under KEY_IS_FIRST_LAUNCH; unset reads as false, which
     * means a first launch.
     */
    public boolean isNotFirstLaunch() {
        return mSharedPreferences.getBoolean(KEY_IS_FIRST_LAUNCH, false);
    }

    public void setIsNotFirstLaunch(boolean isNotFirstLaunch) {
        mSharedPreferences.edit().putBoolean(KEY_IS_FIRST_LAUNCH, isNotFirstLaunch).commit();
    }

    public String getFirmwareLanguage() {
        return mSharedPreferences.getString(KEY_FIRMWARE_LANGUAGE, null);
    }

    public void setFirmwareLanguage(String language) {
        mSharedPreferences.edit().putString(KEY_FIRMWARE_LANGUAGE, language).commit();
    }

    public void setIsFirmwareUpdateRequired(boolean flag) {
        mSharedPreferences.edit().putBoolean(KEY_IS_FIRMWARE_UPDATE_REQUIRED, flag).commit();
    }

    public boolean isFirmwareUpdateRequired() {
        return mSharedPreferences.getBoolean(KEY_IS_FIRMWARE_UPDATE_REQUIRED, false);
    }

    public String getFirmwareVersion() {
        return mSharedPreferences.getString(KEY_FIRMWARE_VERSION, null);
    }

    public void setFirmwareVersion(String version) {
        mSharedPreferences.edit().putString(KEY_FIRMWARE_VERSION, version).commit();
    }

    /**
     * Replaces every dot in the stored firmware version with an underscore, e.g. "2.1.0" becomes
     * "2_1_0"; with no version stored it falls back to "Prod_firmware".
     */
    public String getFileNameFromVersion() {
        String version = getFirmwareVersion();
        String fileName = "Prod_firmware";
        if (version != null) {
            fileName = version.replace(".", "_");
        }
        return fileName;
    }

    /**
     * An unset key reads as "[]", an empty list. On a parse failure the trace is printed and the
     * ids read before the failure are returned, so the result is never null.
     */
    public List<Integer> getFeedbackAlarmIds() {
        List<Integer> alarmIds = new ArrayList<>();
        try {
            String alarmIdsString = mSharedPreferences.getString(KEY_FEEDBACK_ALARM_IDS, "[]");
            JSONArray jsonArray = new JSONArray(alarmIdsString);
            for (int i = 0; i < jsonArray.length(); i++) {
                alarmIds.add(jsonArray.getInt(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alarmIds;
    }

    /**
     * Replaces the whole stored list in the given order; a null list stores "[]", which clears all
     * ids.
     */
    public void setFeedbackAlarmIds(List<Integer> alarmIds) {
        JSONArray jsonArray = new JSONArray();
        if (alarmIds != null) {
            for (Integer id : alarmIds) {
                jsonArray.put(id);
            }
        }
        mSharedPreferences.edit().putString(KEY_FEEDBACK_ALARM_IDS, jsonArray.toString()).commit();
    }

    public boolean getIsAutomaticFirmwareOptionOn() {
        return mSharedPreferences.getBoolean(KEY_IS_AUTOMATIC_FIRMWARE_UPDATE_ON, false);
    }

    public void setAutomaticFirmwareOptionOn(boolean isOn) {
        mSharedPreferences.edit().putBoolean(KEY_IS_AUTOMATIC_FIRMWARE_UPDATE_ON, isOn).commit();
    }
}
