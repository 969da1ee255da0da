// Stand-in for the BLE library's capability types: the constants the project names.
package com.philips.pins.shinelib;

public enum SHNCapabilityType {
    BATTERY,
    NOTIFICATIONS,
    LOG_SYNCHRONIZATION,
    FIRMWARE_UPDATE,
    DEVICE_INFORMATION,
    DATA_STREAMING,
    DATA_MODEL_DEBUG,
    DEVICE_DIAGNOSTIC,
    WEARING_POSITION,
    CONFIG_SEDENTARY,
    CONFIG_TARGETS,
    CONFIG_ENERGY_INTAKE,
    CLEAR_USER_DATA,
    /** The app's name for DEVICE_INFORMATION; SHNDeviceImpl serves both with the same capability. */
    DeviceInformation
}
