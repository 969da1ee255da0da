/*
 * Single callback reporting a pair-button click together with its SHNDevice.
 */
package com.philips.respironics.actiwatch.interfaces;

import com.philips.pins.shinelib.SHNDevice;

public interface IPairButtonClickedListener {
    void onPairButtonClicked(SHNDevice shnDevice);
}
