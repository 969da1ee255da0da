// Stand-in for the BLE library's sedentary configuration capability.
package com.philips.pins.shinelib.capabilities;

import com.philips.pins.shinelib.ResultListener;
import com.philips.pins.shinelib.SHNCapability;

public interface SHNCapabilityConfigSedentary extends SHNCapability {
    void setSedentaryPeriodInMinutes(short minutes, ResultListener<Short> listener);

    void setSedentaryNotificationEnabled(boolean enabled, ResultListener<Boolean> listener);

    void getSedentaryPeriodInMinutes(ResultListener<Short> listener);

    void getSedentaryNotificationEnabled(ResultListener<Boolean> listener);
}
