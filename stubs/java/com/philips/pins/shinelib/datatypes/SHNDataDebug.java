// Stand-in for the BLE library's debug value.
package com.philips.pins.shinelib.datatypes;

public class SHNDataDebug extends SHNData {
    private final long debugValue;

    public SHNDataDebug(long debugValue) {
        this.debugValue = debugValue;
    }

    @Override
    public SHNDataType getSHNDataType() {
        return SHNDataType.DebugMoonshine;
    }
}
