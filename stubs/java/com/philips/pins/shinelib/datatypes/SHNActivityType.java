// Stand-in for the BLE library's activity kinds.
package com.philips.pins.shinelib.datatypes;

public enum SHNActivityType {
    Unspecified, Cycle, Run, Walk, Sleep, NotWorn
}
