// Stand-in for the BLE library's data model debugging capability.
package com.philips.pins.shinelib.capabilities;

import com.philips.pins.shinelib.ResultListener;
import com.philips.pins.shinelib.SHNCapability;

public interface SHNCapabilityDataModelDebugging extends SHNCapability {
    void setEnabled(boolean enabled);

    void writeInput(String input);

    void setOutputListener(ResultListener<String> listener);
}
