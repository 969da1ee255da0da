// Stand-in for the BLE library's step count value.
package com.philips.pins.shinelib.datatypes;

public class SHNDataSteps extends SHNData {
    private final int steps;

    public SHNDataSteps(int steps) {
        this.steps = steps;
    }

    public int getSteps() {
        return steps;
    }

    @Override
    public SHNDataType getSHNDataType() {
        return SHNDataType.Steps;
    }
}
