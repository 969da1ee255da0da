// Stand-in for the BLE library's firmware info value.
package com.philips.pins.shinelib;

public class SHNFirmwareInfo {

    public enum SHNFirmwareState {
        Idle, Uploading, ReadyToDeploy, InvalidImage
    }

    private final String version;
    private final String componentName;
    private final String componentVersion;
    private final SHNFirmwareState state;

    public SHNFirmwareInfo(String version, String componentName, String componentVersion, SHNFirmwareState state) {
        this.version = version;
        this.componentName = componentName;
        this.componentVersion = componentVersion;
        this.state = state;
    }

    public String getVersion() {
        return version;
    }
}
