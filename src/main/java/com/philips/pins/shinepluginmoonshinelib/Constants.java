/*
 * Holds the local names and type names that the Moonshine and Moonlight device definitions return.
 */
package com.philips.pins.shinepluginmoonshinelib;

public interface Constants {
    String DEVICE_LOCAL_NAME_MOONSHINE = "Philips health watch";
    String DEVICE_TYPE_NAME_MOONSHINE = "Moonshine";
    String DEVICE_LOCAL_NAME_MOONLIGHT = "Philips health band";
    String DEVICE_TYPE_NAME_MOONLIGHT = "Moonlight";
}
