// Stand-in for the BLE library's device test result value.
package com.philips.pins.shinelib.datatypes;

public class SHNDataTestResult extends SHNData {
    private final long type;
    private final int actual;
    private final int expected;

    public SHNDataTestResult(long type, int actual, int expected) {
        this.type = type;
        this.actual = actual;
        this.expected = expected;
    }

    @Override
    public SHNDataType getSHNDataType() {
        return SHNDataType.TestResultMoonshine;
    }
}
