// Stand-in for the BLE library's exception when Bluetooth is missing or switched off.
package com.philips.pins.shinelib.exceptions;

public class SHNBluetoothHardwareUnavailableException extends Exception {
    public SHNBluetoothHardwareUnavailableException(String message) {
        super(message);
    }
}
