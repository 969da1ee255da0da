// Stand-in for the BLE library's map result callback.
package com.philips.pins.shinelib;

import java.util.Map;

public interface SHNMapResultListener<K, V> {
    void onActionCompleted(Map<K, V> value, SHNResult result);
}
