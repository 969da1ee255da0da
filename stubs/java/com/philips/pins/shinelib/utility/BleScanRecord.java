// Stand-in for the BLE library's advertisement parser: the local name and the manufacturer data.
package com.philips.pins.shinelib.utility;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** A raw advertisement split into its AD structures (length, type, data). */
public class BleScanRecord {
    private static final int TYPE_SHORTENED_LOCAL_NAME = 0x08;
    private static final int TYPE_COMPLETE_LOCAL_NAME = 0x09;
    private static final int TYPE_MANUFACTURER_SPECIFIC_DATA = 0xFF;

    private String localName;
    private byte[] manufacturerSpecificData;

    private BleScanRecord() {
    }

    /** Parsing stops at a zero length or at a structure that runs past the end. */
    public static BleScanRecord createNewInstance(byte[] rawScanRecord) {
        BleScanRecord bleScanRecord = new BleScanRecord();
        int offset = 0;
        while (rawScanRecord != null && offset < rawScanRecord.length) {
            int length = rawScanRecord[offset] & 0xFF;
            if (length == 0 || offset + 1 + length > rawScanRecord.length) {
                break;
            }
            int type = rawScanRecord[offset + 1] & 0xFF;
            byte[] data = Arrays.copyOfRange(rawScanRecord, offset + 2, offset + 1 + length);
            if (type == TYPE_COMPLETE_LOCAL_NAME || (type == TYPE_SHORTENED_LOCAL_NAME && bleScanRecord.localName == null)) {
                bleScanRecord.localName = new String(data, StandardCharsets.UTF_8);
            } else if (type == TYPE_MANUFACTURER_SPECIFIC_DATA) {
                bleScanRecord.manufacturerSpecificData = data;
            }
            offset += 1 + length;
        }
        return bleScanRecord;
    }

    /** The advertised name, or null. */
    public String getLocalName() {
        return localName;
    }

    /** The company id (little-endian 16 bits) followed by its data, or null. */
    public byte[] getManufacturerSpecificData() {
        return manufacturerSpecificData;
    }
}
