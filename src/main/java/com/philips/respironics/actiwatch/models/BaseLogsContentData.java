/*
 * Base log entry with a timestamp and a content text, both plain strings with no parsing;
 * LogsMonitorConfigData and LogsMonitorFirmwareUploadData each extend it with one more string.
 */
package com.philips.respironics.actiwatch.models;

public class BaseLogsContentData {
    private String mTimeStamp;
    private String mLogContentString;

    public String getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.mTimeStamp = timeStamp;
    }

    public String getLogContentString() {
        return mLogContentString;
    }

    public void setLogContentString(String logContentString) {
        this.mLogContentString = logContentString;
    }
}
