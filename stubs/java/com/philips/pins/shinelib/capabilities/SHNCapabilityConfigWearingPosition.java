// Stand-in for the BLE library's wearing position configuration capability.
package com.philips.pins.shinelib.capabilities;

import com.philips.pins.shinelib.ResultListener;
import com.philips.pins.shinelib.SHNCapability;
import com.philips.pins.shinelib.SHNResultListener;
import com.philips.pins.shinelib.SHNSetResultListener;

public interface SHNCapabilityConfigWearingPosition extends SHNCapability {

    enum SHNWearingPosition {
        Unknown, Wrist, LeftWrist, RightWrist
    }

    interface SHNWearingPositionResultListener extends ResultListener<SHNWearingPosition> {
    }

    void getSupportedWearingPositions(SHNSetResultListener<SHNWearingPosition> listener);

    void setWearingPosition(SHNWearingPosition wearingPosition, SHNResultListener listener);

    void getWearingPosition(SHNWearingPositionResultListener listener);
}
