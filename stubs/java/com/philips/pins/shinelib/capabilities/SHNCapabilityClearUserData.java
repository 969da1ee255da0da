// Stand-in for the BLE library's clear-user-data capability.
package com.philips.pins.shinelib.capabilities;

import com.philips.pins.shinelib.SHNCapability;
import com.philips.pins.shinelib.SHNResultListener;

public interface SHNCapabilityClearUserData extends SHNCapability {
    void clearUserData(SHNResultListener listener);
}
