// Stand-in for the BLE library's targets configuration capability.
package com.philips.pins.shinelib.capabilities;

import com.philips.pins.shinelib.ResultListener;
import com.philips.pins.shinelib.SHNCapability;
import com.philips.pins.shinelib.datatypes.SHNDataType;

import java.util.Set;

public interface SHNCapabilityConfigTargets extends SHNCapability {
    void getSupportedDataTypes(ResultListener<Set<SHNDataType>> listener);

    void getTargetForType(SHNDataType type, ResultListener<Double> listener);

    void setTarget(SHNDataType type, double value, ResultListener<Double> listener);
}
