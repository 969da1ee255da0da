// Stand-in for the BLE library's integer result callback.
package com.philips.pins.shinelib;

public interface SHNIntegerResultListener {
    void onActionCompleted(int value, SHNResult result);
}
