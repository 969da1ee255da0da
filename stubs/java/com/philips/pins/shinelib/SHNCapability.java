// Stand-in for the BLE library's capability marker.
package com.philips.pins.shinelib;

public interface SHNCapability {
}
