package com.philips.respironics.actiwatch.enums;

/**
 * Each constant has a stable numeric order and an API string; both are sent or stored, so changing
 * either breaks existing data.
 */
public enum LogType {
    /**
     * These strings are built for the API. Keep them unchanged.
     *<p>
     *Do not depend on {@code ordinal} of this type; use {@code order}.
     */
    PASS_SUCCESSFUL_UPLOAD(0, "Successful upload to PAS"),
    PASS_UNSUCCESSFUL_UPLOAD(1, "Unsuccessful upload to PAS"),
    CONFIGURATION_UNAVAILABLE(2, "Configuration not available"),
    CONFIGURATION_SUCCESSFUL_UPLOAD(3, "Configuration upload to PAS");

    public int order;
    public String apiName;

    LogType(int order, String apiName) {
        this.order = order;
        this.apiName = apiName;
    }

    /**
     * Returns null when no constant has the given order, so callers must handle an unknown stored
     * value.
     */
    public static LogType byOrder(int order) {
        for (LogType logType : values()) {
            if (logType.order == order) {
                return logType;
            }
        }
        return null;
    }
}
