/*
 * Log entry that adds a firmware version string to the inherited timestamp and content text.
 */
package com.philips.respironics.actiwatch.models;

public class LogsMonitorFirmwareUploadData extends BaseLogsContentData{
    private String mFirmwareVersion;

    public String getFirmwareVersion() {
        return mFirmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.mFirmwareVersion = firmwareVersion;
    }
}
