// Stand-in for the BLE library's plain result callback.
package com.philips.pins.shinelib;

public interface SHNResultListener {
    void onActionCompleted(SHNResult result);
}
