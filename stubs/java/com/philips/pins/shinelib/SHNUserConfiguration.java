// Stand-in for the BLE library's user configuration: what the app tells the devices about the user.
package com.philips.pins.shinelib;

import java.util.Date;

public interface SHNUserConfiguration {

    enum Sex {
        Male, Female, Unspecified
    }

    enum Handedness {
        LeftHanded, RightHanded, MixedHanded, Unknown
    }

    enum ClockFormat {
        _24H, _12H
    }

    void setSex(Sex sex);

    void setDateOfBirth(Date dateOfBirth);

    void setMaxHeartRate(Integer maxHeartRate);

    void setRestingHeartRate(Integer restingHeartRate);

    void setHeightInCm(Integer heightInCm);

    void setWeightInKg(Double weightInKg);

    void setHandedness(Handedness handedness);

    void setIsoLanguageCode(String isoLanguageCode);

    void setIsoCountryCode(String isoCountryCode);

    void setDecimalSeparator(Character decimalSeparator);

    void setUseMetricSystem(Boolean useMetricSystem);

    void setBlindModeStatus(Integer blindModeStatus);

    void setClockFormat(ClockFormat clockFormat);

    void setEventMarkerEnabledStatus(Integer eventMarkerEnabledStatus);

    Integer getEventMarkerEnabledStatus();
}
