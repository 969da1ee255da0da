// Stand-in for the BLE library's device diagnostics capability.
package com.philips.pins.shinelib.capabilities;

import com.philips.pins.shinelib.SHNCapability;
import com.philips.pins.shinelib.SHNMapResultListener;

public interface SHNCapabilityDeviceDiagnostics extends SHNCapability {
    void readDeviceDiagnostics(SHNMapResultListener<String, String> listener);
}
