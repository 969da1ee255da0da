/*
 * Keeps a lookup from a raw field-type byte to the field's byte size and data type. It is seeded
 * from every SHNDataTypeMoonshine value and then extended with the field list the device reports.
 * SHNCapabilityLogSynchronizationMoonshine builds one per SupportedDataFields reply and hands it
 * to the extractor that splits each log item's bytes.
 */
package com.philips.pins.shinepluginmoonshinelib.capabilities.logsynchronization;

import com.philips.pins.packetcommunication.DataFieldInfo;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinelib.utility.ScalarConverters;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SHNDataFieldDefinitions {
    private Map<Byte, SHNDataFieldDefinition> dataFieldDefinitions;

    public static class SHNDataFieldDefinition {
        public final int size;
        public final SHNDataType logItemDataType;

        public SHNDataFieldDefinition(int size, SHNDataType logItemDataType) {
            this.size = size;
            this.logItemDataType = logItemDataType;
        }
    }

    public SHNDataFieldDefinitions() {
        initDataFieldDefinitions();
    }

    private void initDataFieldDefinitions() {
        dataFieldDefinitions = new HashMap<>();

        for (SHNDataTypeMoonshine shnDataTypeMoonshine : SHNDataTypeMoonshine.values()) {
            // The raw type is narrowed to a byte key, so if two values share a key after the cast,
            // the later one in values() order replaces the earlier.
            dataFieldDefinitions.put((byte) shnDataTypeMoonshine.getRawDataType(), new SHNDataFieldDefinition(shnDataTypeMoonshine.getRawDataSize(), shnDataTypeMoonshine.getSHNDataType()));
        }
    }

    public Map<Byte, SHNDataFieldDefinition> getDataFieldDefinitions() {
        return dataFieldDefinitions;
    }

    // Adds device-reported field types that are not known yet, with an unknown data type
    public void extendDataFieldDefinitionsWithDataFieldInfo(final List<DataFieldInfo> dataFieldInfos) {
        // Null entries are skipped. Types already present keep their built-in definition even if
        // the device reports another size, and a repeated new type keeps the first reported size.
        for (DataFieldInfo dataFieldInfo : dataFieldInfos) {
            if (dataFieldInfo == null) {
                continue;
            }
            byte type_u = dataFieldInfo.type_u;
            // The size is read as an unsigned 16-bit value, so a raw short of -1 becomes 65535.
            int size = ScalarConverters.ushortToInt(dataFieldInfo.size_u);

            if (!dataFieldDefinitions.containsKey(type_u)) {
                dataFieldDefinitions.put(type_u, new SHNDataFieldDefinition(size, SHNDataType.Unknown));
            }
        }
    }

}
