/*
 * Creates the MoonLight definition info lazily on the first call and returns that same static
 * instance on every later call.
 */
package com.philips.pins.shinepluginmoonshinelib;

import com.philips.pins.shinelib.SHNDeviceDefinitionInfo;

public class ShinePluginMoonLight {
    /**
     * Holds the single shared instance once it has been created. It stays null until the first
     * call.
     */
    private static SHNDeviceDefinitionInfo shnDeviceDefinitionInfo;

    public static SHNDeviceDefinitionInfo getSHNDeviceDefinitionInfo() {
        if (shnDeviceDefinitionInfo == null) {
            shnDeviceDefinitionInfo = new SHNDeviceDefinitionInfoMoonLight();
        }
        return shnDeviceDefinitionInfo;
    }
}
