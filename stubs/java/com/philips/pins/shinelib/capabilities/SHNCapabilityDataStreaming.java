// Stand-in for the BLE library's data streaming capability.
package com.philips.pins.shinelib.capabilities;

import com.philips.pins.shinelib.SHNCapability;
import com.philips.pins.shinelib.SHNResultListener;
import com.philips.pins.shinelib.SHNSetResultListener;
import com.philips.pins.shinelib.datatypes.SHNData;
import com.philips.pins.shinelib.datatypes.SHNDataType;

public interface SHNCapabilityDataStreaming extends SHNCapability {

    interface SHNCapabilityDataStreamingListener {
        void onReceiveData(SHNData data);
    }

    void getSupportedDataTypes(SHNSetResultListener<SHNDataType> listener);

    void setDataListener(SHNCapabilityDataStreamingListener listener);

    void setStreamingEnabled(boolean enabled, SHNDataType type, SHNResultListener listener);
}
