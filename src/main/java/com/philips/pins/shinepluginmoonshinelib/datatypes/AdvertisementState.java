/*
 * Maps a device's numeric advertisement state to an enum constant. getByValue scans all constants
 * in order and returns UNKNOWN (255) for any unmatched number, such as 7.
 */
package com.philips.pins.shinepluginmoonshinelib.datatypes;

public enum AdvertisementState {
    NOT_BONDED(0),
    PAIRABLE(1),
    BONDED(2),
    FACTORY(3),
    UNKNOWN(255);

    public final int value;

    AdvertisementState(int value) {
        this.value = value;
    }

    public static AdvertisementState getByValue(int value) {
        for (AdvertisementState advertisementState : AdvertisementState.values()) {
            if (advertisementState.value == value) {
                return advertisementState;
            }
        }
        return UNKNOWN;
    }
}
