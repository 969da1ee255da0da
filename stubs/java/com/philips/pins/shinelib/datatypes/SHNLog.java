// Stand-in for the BLE library's log: the items synchronized from one device.
package com.philips.pins.shinelib.datatypes;

import java.util.Date;
import java.util.List;
import java.util.Set;

public class SHNLog {
    private final Date startDate;
    private final Date endDate;
    private final String deviceAddress;
    private final List<SHNLogItem> logItems;
    private final Set<SHNDataType> containedDataTypes;

    public SHNLog(Date startDate, Date endDate, String deviceAddress, List<SHNLogItem> logItems, Set<SHNDataType> containedDataTypes) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.deviceAddress = deviceAddress;
        this.logItems = logItems;
        this.containedDataTypes = containedDataTypes;
    }

    public List<SHNLogItem> getLogItems() {
        return logItems;
    }
}
