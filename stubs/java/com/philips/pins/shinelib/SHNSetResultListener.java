// Stand-in for the BLE library's set result callback.
package com.philips.pins.shinelib;

import java.util.Set;

public interface SHNSetResultListener<T> {
    void onActionCompleted(Set<T> value, SHNResult result);
}
