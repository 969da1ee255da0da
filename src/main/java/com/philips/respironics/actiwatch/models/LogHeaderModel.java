/*
 * Pairs one timestamp header string with a list of log entries; the list is typed on
 * BaseLogsContentData, so it can hold config and firmware-upload entries together.
 */
package com.philips.respironics.actiwatch.models;

import java.util.List;

public class LogHeaderModel {
    private String mTimestampHeader;
    private List<BaseLogsContentData> mBaseLogsContentData;

    public String getTimestampHeader() {
        return mTimestampHeader;
    }

    public void setTimestampHeader(String timestampHeader) {
        this.mTimestampHeader = timestampHeader;
    }

    public List<BaseLogsContentData> getBaseLogsContentData() {
        return mBaseLogsContentData;
    }

    public void setBaseLogsContentData(List<BaseLogsContentData> baseLogsContentData) {
        this.mBaseLogsContentData = baseLogsContentData;
    }
}
