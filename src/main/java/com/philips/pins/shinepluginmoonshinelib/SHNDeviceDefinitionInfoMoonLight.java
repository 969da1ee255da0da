package com.philips.pins.shinepluginmoonshinelib;

/**
 * This class defines the device info for the Moonlight.
 */
public class SHNDeviceDefinitionInfoMoonLight extends SHNMoonshineDeviceDefinitionInfo {

    /**
     * Moonlight keeps the shared definition base and changes only its two names.
     */
    @Override
    public String getDeviceLocalName() {
        return Constants.DEVICE_LOCAL_NAME_MOONLIGHT;
    }

    @Override
    public String getDeviceTypeName() {
        return Constants.DEVICE_TYPE_NAME_MOONLIGHT;
    }
}
