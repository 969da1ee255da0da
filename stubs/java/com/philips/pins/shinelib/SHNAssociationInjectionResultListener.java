// Stand-in for the BLE library's association injection callback.
package com.philips.pins.shinelib;

public interface SHNAssociationInjectionResultListener {
    void onActionCompleted(int value, SHNResult result);
}
