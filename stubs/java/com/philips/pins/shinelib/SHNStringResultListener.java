// Stand-in for the BLE library's string result callback.
package com.philips.pins.shinelib;

public interface SHNStringResultListener {
    void onActionCompleted(String value, SHNResult result);
}
