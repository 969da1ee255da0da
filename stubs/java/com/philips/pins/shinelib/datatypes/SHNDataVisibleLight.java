// Stand-in for the BLE library's visible light value.
package com.philips.pins.shinelib.datatypes;

public class SHNDataVisibleLight extends SHNData {
    private final int visibleLight;

    public SHNDataVisibleLight(int visibleLight) {
        this.visibleLight = visibleLight;
    }

    public int getVisibleLight() {
        return visibleLight;
    }

    @Override
    public SHNDataType getSHNDataType() {
        return SHNDataType.VisibleLight;
    }
}
