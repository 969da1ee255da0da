/*
 * Log entry that adds a config value string to the inherited timestamp and content text.
 */
package com.philips.respironics.actiwatch.models;

public class LogsMonitorConfigData extends BaseLogsContentData {
    private String mConfigValue;

    public String getConfigValue() {
        return mConfigValue;
    }

    public void setConfigValue(String configValue) {
        this.mConfigValue = configValue;
    }
}
