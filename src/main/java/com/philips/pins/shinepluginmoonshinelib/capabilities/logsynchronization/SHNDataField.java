/*
 * Holds one field decoded from a log item's data blob: its raw bytes, the raw type value read from
 * the blob, and the definition that gives its size and data type.
 */
package com.philips.pins.shinepluginmoonshinelib.capabilities.logsynchronization;

public class SHNDataField {
    private final int rawType;
    private final byte[] data;
    private final SHNDataFieldDefinitions.SHNDataFieldDefinition shnDataFieldDefinition;

    public SHNDataField(SHNDataFieldDefinitions.SHNDataFieldDefinition shnDataFieldDefinition, byte[] data, int rawType) {
        this.shnDataFieldDefinition = shnDataFieldDefinition;
        this.data = data;
        this.rawType = rawType;
    }

    public SHNDataFieldDefinitions.SHNDataFieldDefinition getSHNDataFieldDefinition() {
        return shnDataFieldDefinition;
    }

    public byte[] getData() {
        return data;
    }

    public int getRawType() {
        return rawType;
    }
}
