/*
 * Persists the paired watch's details, server authorization values and app settings in one private
 * SharedPreferences file. Most entries are stored under keys passed through
 * EncryptionHelper.getHashed. Many string values are also run through EncryptionHelper.encrypt and
 * then Base64-encoded when written, and reads undo those steps in reverse order (Base64 decode,
 * then decrypt). Getters return a fixed default when an entry is absent. Writes use apply(), so
 * later reads see the new value at once while the disk write happens in the background.
 */
package com.philips.respironics.actiwatch.awshinelib;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.philips.respironics.actiwatch.database.EncryptionHelper;
import com.philips.respironics.actiwatch.network.ServerConstants;
import com.philips.respironics.actiwatch.utilities.CommonUtils;

import java.util.Base64;

public class AWPreferenceManager {

    /**
     * Watch detail key names; each is used only through EncryptionHelper.getHashed, never as the
     * stored key itself.
     */
    private static final String KEY_WATCH_PAIRED_TIMESTAMP = "WATCH_PAIRED_TIMESTAMP";
    private static final String KEY_MAC_ADDRESS = "MAC_ADDRESS";
    private static final String KEY_NAME = "NAME";
    private static final String KEY_SERIAL_NUMBER = "SERIAL_NUMBER";
    private static final String KEY_FIRMWARE_VERSION = "FIRMWARE_VERSION";
    private static final String KEY_BATTERY_LEVEL = "BATTERY_LEVEL";
    private static final String KEY_CONFIGURATION_TIME_ZONE = "CONFIG_TIME_ZONE";
    private static final String KEY_CONFIGURATION_OFFSET = "CONFIG_OFF_SET";

    private static final String KEY_SUBJECTID = "AUTHORIZATION_SUBJECTID";
    private static final String KEY_TOKEN = "AUTHORIZATION_TOKEN";
    private static final String KEY_DOB = "AUTHORIZATION_DOB";
    private static final String KEY_AUTH_SERIALNUMBER = "AUTHORIZATION_AUTH_SERIALNUMBER";
    /**
     * Unlike the other keys, this one is written and read under its plain name without getHashed,
     * so both of its accessors must keep doing the same.
     */
    private static final String KEY_LAST_INTERNET_UPLOAD = "LAST_INTERNET_UPLOAD";
    private static final String BASE_URL_KEY = "BASE_URL";
    private static final String COMPANY_UUID_KEY = "COMPANY_UUID";
    private static final String STUDY_ID_KEY = "STUDY_ID";
    private static final String KEY_SHOW_BATTERY_OPTIMIZATION = "battery_optimization_status";

    private static final String KEY_LAST_ANSWERED_FEEDBACK = "last_answered_feedback";
    private static final String KEY_EVENT_MARKER_ENABLED_STATUS = "event_marker_enabled_status";

    private static final String ACTIWATCH_SHARED_PREFERENCES = "com.philips.actiwatch.ACTIWATCH_SHARED_PREFERENCE";

    /**
     * Resolved once when the class loads; getBaseUrl falls back to it when no base URL has been
     * saved.
     */
    private static final String BASE_URL =  ServerConstants.getBaseUrlBasedOnFlavour();

    private final SharedPreferences mSharedPreferences;

    /**
     * Chooses whether getPersistentSerialNumber returns the decrypted value as stored (RAW) or
     * passes it through CommonUtils.getProcessedSerialNumber (PROCESSED).
     */
    public enum SERIALNUMBER {
        PROCESSED,RAW;
    }

    /**
     * MODE_PRIVATE limits the file to this app, and Android hands back the same SharedPreferences
     * object for the same name within a process, so every instance of this class shares one store.
     */
    public AWPreferenceManager(@NonNull Context context) {
        mSharedPreferences = context.getSharedPreferences(ACTIWATCH_SHARED_PREFERENCES, Context.MODE_PRIVATE);
    }

    void setWatchPairedTimestamp(Long watchPairedTimestamp){
        // The timestamp is stored as a plain long, not encrypted, under a hashed key.
        mSharedPreferences.edit().putLong(EncryptionHelper.getHashed(KEY_WATCH_PAIRED_TIMESTAMP), watchPairedTimestamp).apply();
    }

    @Nullable
    public Long getPersistentWatchPairedTimestamp() {
        // Returns 0 when no pairing timestamp has been stored.
        return mSharedPreferences.getLong(EncryptionHelper.getHashed(KEY_WATCH_PAIRED_TIMESTAMP), 0);
    }

    @Nullable
    String getPersistentMacAddress() {
        // A missing entry stays null and skips decryption; a stored entry is Base64-decoded to the
        // encrypted bytes and then decrypted, reversing setPersistentMacAddress.
        String actiwatchMacAddress = mSharedPreferences.getString(EncryptionHelper.getHashed(KEY_MAC_ADDRESS), null);
        if(actiwatchMacAddress != null) {
            actiwatchMacAddress = EncryptionHelper.decrypt(Base64.getDecoder().decode(actiwatchMacAddress));
        }
        return actiwatchMacAddress;
    }

    void setPersistentMacAddress(@Nullable String address) {
        // Encrypts first and then Base64-encodes, because SharedPreferences can only hold the
        // encrypted bytes as a String.
        address = Base64.getEncoder().encodeToString(EncryptionHelper.encrypt(address));
        mSharedPreferences.edit().putString(EncryptionHelper.getHashed(KEY_MAC_ADDRESS), address).apply();
    }

    @Nullable
    public String getPersistentName() {
        // The name is stored without encryption, so it comes back exactly as saved, or null when
        // absent.
        return mSharedPreferences.getString(EncryptionHelper.getHashed(KEY_NAME), null);
    }

    void setPersistentName(@Nullable String name) {
        mSharedPreferences.edit().putString(EncryptionHelper.getHashed(KEY_NAME), name).apply();
    }

    @Nullable
    public String getPersistentSerialNumber(SERIALNUMBER serialnumber) {
        // Example: with a stored entry and PROCESSED, the value is decoded, decrypted, then passed
        // to CommonUtils.getProcessedSerialNumber; with RAW the decrypted string is returned
        // unchanged; with no entry, null is returned for either choice.
        String serialNumber = mSharedPreferences.getString(EncryptionHelper.getHashed(KEY_SERIAL_NUMBER), null);
        if(serialNumber != null) {
            serialNumber =  EncryptionHelper.decrypt(Base64.getDecoder().decode(serialNumber));
        }

        // The null check keeps getProcessedSerialNumber from being called when nothing is stored.
        if(serialNumber != null && serialnumber.equals(SERIALNUMBER.PROCESSED)) {
            serialNumber = CommonUtils.getProcessedSerialNumber(serialNumber);
        }
        return serialNumber;
    }

    void setPersistentSerialNumber(@Nullable String serialnumber) {
        // Uses the same encrypt-then-Base64 steps as the other protected strings, so
        // getPersistentSerialNumber can reverse them.
        serialnumber = Base64.getEncoder().encodeToString(EncryptionHelper.encrypt(serialnumber));
        mSharedPreferences.edit().putString(EncryptionHelper.getHashed(KEY_SERIAL_NUMBER), serialnumber).apply();
    }

    @Nullable
    public String getPersistentFirmwareVersion() {
        String firmwareVersion =  mSharedPreferences.getString(EncryptionHelper.getHashed(KEY_FIRMWARE_VERSION), null);
        if(firmwareVersion != null) {
            firmwareVersion =  EncryptionHelper.decrypt(Base64.getDecoder().decode(firmwareVersion));
        }
        return firmwareVersion;
    }

    public void setPersistentFirmwareVersion(@Nullable String firmwareVersion) {
        String encryptedFirmware = Base64.getEncoder().encodeToString(EncryptionHelper.encrypt(firmwareVersion));
        mSharedPreferences.edit().putString(EncryptionHelper.getHashed(KEY_FIRMWARE_VERSION), encryptedFirmware).apply();
    }

    public int getPersistentBatteryLevel() {
        // Returns 0 when no level has been saved, which cannot be told apart from a stored level
        // of 0.
        return mSharedPreferences.getInt(EncryptionHelper.getHashed(KEY_BATTERY_LEVEL), 0);
    }

    void setPersistentBatteryLevel(@IntRange(from = 0, to = 100) int batteryLevel) {
        mSharedPreferences.edit().putInt(EncryptionHelper.getHashed(KEY_BATTERY_LEVEL), batteryLevel).apply();
    }

    void clearDeviceInfo() {
        // clear() removes every entry in this preferences file, not only device fields, so
        // authorization values, base URL, settings and the upload time are erased too.
        mSharedPreferences.edit().clear().apply();
    }

    @NonNull
    public Long getLastInternetUpload(){
        // Read under the plain key; returns 0 when no upload has been recorded.
        return mSharedPreferences.getLong(KEY_LAST_INTERNET_UPLOAD, 0);
    }

    public void setLastInternetUpload(@NonNull Long lastInternetUpload) {
        mSharedPreferences.edit().putLong(KEY_LAST_INTERNET_UPLOAD, lastInternetUpload).apply();
    }

    @Nullable
    public String getAuthorizationToken() {
        // The token is stored encrypted; null is returned when none has been saved.
        String token =  mSharedPreferences.getString(EncryptionHelper.getHashed(KEY_TOKEN), null);
        if(token != null) {
            token =  EncryptionHelper.decrypt(Base64.getDecoder().decode(token));
        }
        return token;
    }

    public void setAuthorizationToken(@NonNull String token) {
        token = Base64.getEncoder().encodeToString(EncryptionHelper.encrypt(token));
        mSharedPreferences.edit().putString(EncryptionHelper.getHashed(KEY_TOKEN), token).apply();
    }

    @Nullable
    public String getAuthorizationSubjectId() {
        String subjectId = mSharedPreferences.getString(EncryptionHelper.getHashed(KEY_SUBJECTID), null);
        if(subjectId != null) {
            subjectId =  EncryptionHelper.decrypt(Base64.getDecoder().decode(subjectId));
        }
        return subjectId;
    }

    public void setAuthorizationSubjectId(@Nullable String subjectId) {
        subjectId = Base64.getEncoder().encodeToString(EncryptionHelper.encrypt(subjectId));
        mSharedPreferences.edit().putString(EncryptionHelper.getHashed(KEY_SUBJECTID), subjectId).apply();
    }

    @Nullable
    public String getAuthorizationDob() {
        String authDOB =  mSharedPreferences.getString(EncryptionHelper.getHashed(KEY_DOB), null);
        if(authDOB != null) {
            authDOB =  EncryptionHelper.decrypt(Base64.getDecoder().decode(authDOB));
        }
        return authDOB;
    }

    public void setAuthorizationDob(@Nullable String authDOB) {
        authDOB = Base64.getEncoder().encodeToString(EncryptionHelper.encrypt(authDOB));
        mSharedPreferences.edit().putString(EncryptionHelper.getHashed(KEY_DOB), authDOB).apply();
    }

    @Nullable
    public String getAuthSerialNumber() {
        String authSerialNumber =  mSharedPreferences.getString(EncryptionHelper.getHashed(KEY_AUTH_SERIALNUMBER), null);
        if(authSerialNumber != null){
            authSerialNumber =  EncryptionHelper.decrypt(Base64.getDecoder().decode(authSerialNumber));
        }
        return authSerialNumber;
    }

    public void setAuthSerialNumber(@Nullable String authSerialNumber) {
        authSerialNumber = Base64.getEncoder().encodeToString(EncryptionHelper.encrypt(authSerialNumber));
        mSharedPreferences.edit().putString(EncryptionHelper.getHashed(KEY_AUTH_SERIALNUMBER), authSerialNumber).apply();
    }

    @NonNull
    public String getBaseUrl() {
        // The default is BASE_URL run through the same encrypt and Base64 steps as setBaseUrl, so
        // the decode and decrypt on the next line always get a value in stored form and need no
        // null branch; with nothing saved, the flavour-based BASE_URL is returned.
        String baseUrl =  mSharedPreferences.getString(EncryptionHelper.getHashed(BASE_URL_KEY), Base64.getEncoder().encodeToString(EncryptionHelper.encrypt(BASE_URL)));
        baseUrl =  EncryptionHelper.decrypt(Base64.getDecoder().decode(baseUrl));
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        baseUrl = Base64.getEncoder().encodeToString(EncryptionHelper.encrypt(baseUrl));
        mSharedPreferences.edit().putString(EncryptionHelper.getHashed(BASE_URL_KEY), baseUrl).apply();
    }

    public void setCompanyUUID(String companyUUID){
        // Company UUID and study id are kept as plain strings under hashed keys, unlike the
        // encrypted authorization values.
        mSharedPreferences.edit().putString(EncryptionHelper.getHashed(COMPANY_UUID_KEY), companyUUID).apply();
    }

    public String getCompanyUUID() {
        return mSharedPreferences.getString(EncryptionHelper.getHashed(COMPANY_UUID_KEY), null);
    }

    public void setStudyId(String studyId){
        mSharedPreferences.edit().putString(EncryptionHelper.getHashed(STUDY_ID_KEY), studyId).apply();
    }

    public String getStudyId() {
        return mSharedPreferences.getString(EncryptionHelper.getHashed(STUDY_ID_KEY), null);
    }

    public void setLastAnsweredFeedBack(long time) {
        mSharedPreferences.edit().putLong(EncryptionHelper.getHashed(KEY_LAST_ANSWERED_FEEDBACK), time).apply();
    }

    public Long getLastAnsweredFeedBack() {
        // Returns 0 when no feedback time has been stored.
        return mSharedPreferences.getLong(EncryptionHelper.getHashed(KEY_LAST_ANSWERED_FEEDBACK), 0);
    }

    public void setEventMarkerEnabledStatus(Integer eventMarkerEnabledStatus) {
        mSharedPreferences.edit().putInt(EncryptionHelper.getHashed(KEY_EVENT_MARKER_ENABLED_STATUS), eventMarkerEnabledStatus).apply();
    }

    public Integer getEventMarkerEnabledStatus() {
        // Returns -1 when no status has been stored.
        return mSharedPreferences.getInt(EncryptionHelper.getHashed(KEY_EVENT_MARKER_ENABLED_STATUS), -1);
    }

    public void setBatteryOptimizationStatus(Boolean isEnabled) {
        mSharedPreferences.edit().putBoolean(EncryptionHelper.getHashed(KEY_SHOW_BATTERY_OPTIMIZATION), isEnabled).apply();
    }

    public Boolean getBatteryOptimizationStatus() {
        // Returns false when nothing has been stored.
        return mSharedPreferences.getBoolean(EncryptionHelper.getHashed(KEY_SHOW_BATTERY_OPTIMIZATION), false);
    }

    public void setConfigTimeZone(String timeZone) {
        mSharedPreferences.edit().putString(EncryptionHelper.getHashed(KEY_CONFIGURATION_TIME_ZONE), timeZone).apply();
    }

    public String getConfigTimeZone() {
        // Returns an empty string rather than null when no time zone has been saved.
        return mSharedPreferences.getString(EncryptionHelper.getHashed(KEY_CONFIGURATION_TIME_ZONE), "");
    }

    public void setConfigOffset(int config) {
        mSharedPreferences.edit().putInt(EncryptionHelper.getHashed(KEY_CONFIGURATION_OFFSET), config).apply();
    }

    public int getConfigOffset() {
        // Returns 0 when no offset has been stored.
        return mSharedPreferences.getInt(EncryptionHelper.getHashed(KEY_CONFIGURATION_OFFSET), 0);
    }

}
