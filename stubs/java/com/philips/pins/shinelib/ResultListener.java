// Stand-in for the BLE library's generic result callback.
package com.philips.pins.shinelib;

public interface ResultListener<T> {
    void onActionCompleted(T value, SHNResult result);
}
