/*
 * Parses one raw log record from a device into an SHNLogItem, and keeps the record's sequence
 * number and timestamp alongside it. The bytes are read little-endian as a 4-byte sequence number,
 * then a 4-byte timestamp value, then a tail of data fields. SHNDataFieldExtractor decodes the
 * tail using the given definitions, SHNDataTypeFactory turns the fields into SHNData objects, and
 * those are indexed by data type. All the work happens in the constructor, so the getters only
 * return what it computed.
 */
package com.philips.pins.shinepluginmoonshinelib.capabilities.logsynchronization;

import com.philips.pins.shinelib.datatypes.SHNData;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinelib.datatypes.SHNLogItem;
import com.philips.pins.shinelib.utility.ScalarConverters;
import com.philips.pins.shinepluginmoonshinelib.helper.SHNMoonshineTimestamp;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SHNLogItemMoonshine {
    private final long sequenceNumber;
    private final Calendar timestamp;
    private final SHNLogItem shnLogItem;

    private SHNLogItemMoonshine(SHNDataFieldDefinitions shnDataFieldDefinitions, byte[] bytes) throws SHNDataFieldExtractor.DataFieldExtractionErrorException, SHNDataTypeFactory.DataFieldConversionException {
        ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
        // In little-endian order, the bytes 01 02 00 00 read by getInt give 0x0201, that is 513.
        // The record must hold at least 8 bytes, or getInt throws BufferUnderflowException.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

        sequenceNumber = ScalarConverters.uintToLong(byteBuffer.getInt());
        long intValue = ScalarConverters.uintToLong(byteBuffer.getInt());
        timestamp = SHNMoonshineTimestamp.convertTimestampValueToCalendar(intValue);
        byte[] restOfDataBuffer = new byte[byteBuffer.remaining()];

        byteBuffer.get(restOfDataBuffer, 0, byteBuffer.remaining());

        SHNDataFieldExtractor shnDataFieldExtractor = new SHNDataFieldExtractor(shnDataFieldDefinitions);
        List<SHNDataField> shnDataFields;
        try {
            shnDataFields = shnDataFieldExtractor.extractDataFieldsFromData(restOfDataBuffer);
        } catch (SHNDataFieldExtractor.DataFieldExtractionErrorException e) {
            // A partly malformed tail is not fatal: the fields decoded before the error are kept,
            // and the item is built from them.
            shnDataFields = e.shnDataFieldsSoFar;
        }

        List<SHNData> shnDatas = new SHNDataTypeFactory().createSHNLogItemDataTypesFromDataFields(shnDataFields);

        Set<SHNDataType> shnDataTypes = new HashSet<>();
        Map<SHNDataType, SHNData> shnDataMap = new HashMap<>();
        // When two SHNData share a type, the set holds that type once and the map keeps the later
        // one.
        for (SHNData shnData : shnDatas) {
            shnDataTypes.add(shnData.getSHNDataType());
            shnDataMap.put(shnData.getSHNDataType(), shnData);
        }

        // Both collections are wrapped read-only before they are handed to SHNLogItem.
        Set<SHNDataType> unmodifiableShnDataTypesSet = Collections.unmodifiableSet(shnDataTypes);
        Map<SHNDataType, SHNData> unmodifiableShnDataMap = Collections.unmodifiableMap(shnDataMap);

        shnLogItem = new SHNLogItem(timestamp.getTime(), unmodifiableShnDataTypesSet, unmodifiableShnDataMap);
    }

    public long getSequenceNumber() {
        return sequenceNumber;
    }

    public Calendar getTimestamp() {
        return timestamp;
    }

    public SHNLogItem getShnLogItem() {
        return shnLogItem;
    }
}
