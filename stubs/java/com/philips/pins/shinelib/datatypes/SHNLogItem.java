// Stand-in for the BLE library's log item: the values measured at one moment, by type.
package com.philips.pins.shinelib.datatypes;

import java.util.Date;
import java.util.Map;
import java.util.Set;

public class SHNLogItem {
    private final Date timestamp;
    private final Set<SHNDataType> containedDataTypes;
    private final Map<SHNDataType, SHNData> dataByDataTypeMap;

    public SHNLogItem(Date timestamp, Set<SHNDataType> containedDataTypes, Map<SHNDataType, SHNData> dataByDataTypeMap) {
        this.timestamp = timestamp;
        this.containedDataTypes = containedDataTypes;
        this.dataByDataTypeMap = dataByDataTypeMap;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public Set<SHNDataType> getContainedDataTypes() {
        return containedDataTypes;
    }

    public Map<SHNDataType, SHNData> getDataByDataTypeMap() {
        return dataByDataTypeMap;
    }
}
