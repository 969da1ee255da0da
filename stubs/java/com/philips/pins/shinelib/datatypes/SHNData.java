// Stand-in for the BLE library's base of every measured value.
package com.philips.pins.shinelib.datatypes;

public abstract class SHNData {
    public abstract SHNDataType getSHNDataType();
}
