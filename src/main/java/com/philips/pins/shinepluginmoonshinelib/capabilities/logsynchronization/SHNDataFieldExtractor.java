/*
 * Parses a byte array of log records into a list of typed data fields. Each record is a one-byte
 * type that selects a definition from the supplied definitions, followed by a payload. The payload
 * has the definition's fixed size, or an unsigned 16-bit little-endian length prefix when that
 * size is 0. Parsing stops at the first unknown type or truncated record, and the exception
 * carries the fields completed so far.
 */
package com.philips.pins.shinepluginmoonshinelib.capabilities.logsynchronization;

import com.philips.pins.shinelib.SHNResult;
import com.philips.pins.shinelib.utility.ScalarConverters;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class SHNDataFieldExtractor {
    private final SHNDataFieldDefinitions shnDataFieldDefinitions;

    /**
     * Null definitions fail here, at construction, rather than later on the first extraction.
     */
    public SHNDataFieldExtractor(SHNDataFieldDefinitions shnDataFieldDefinitions) {
        if (shnDataFieldDefinitions == null)
            throw new AssertionError();

        this.shnDataFieldDefinitions = shnDataFieldDefinitions;
    }

    List<SHNDataField> extractDataFieldsFromData(byte[] data) throws DataFieldExtractionErrorException {
        List<SHNDataField> result = new ArrayList<>();
        ByteBuffer b = ByteBuffer.wrap(data);
        b.order(ByteOrder.LITTLE_ENDIAN);

        try {
            while (b.hasRemaining()) {
                byte recordType = b.get();
                // The raw type byte is used as-is as the lookup key.
                SHNDataFieldDefinitions.SHNDataFieldDefinition shnDataFieldDefinition = shnDataFieldDefinitions.getDataFieldDefinitions().get(recordType);
                if (shnDataFieldDefinition == null)
                    throw new DataFieldExtractionErrorException(SHNResult.SHNErrorUnknownLogSyncRecordType, result);

                // A defined size of 0 means the field carries its own length prefix
                int size = shnDataFieldDefinition.size;
                // The mask reads the prefix as unsigned: bytes 0x10 0x00 give 16, and bytes 0xFF
                // 0xFF give 65535 rather than -1.
                if (size == 0)
                    size = b.getShort() & 0xFFFF;

                // A zero-length payload consumes no bytes and produces no field.
                if (size != 0) {
                    byte[] fieldData = new byte[size];
                    b.get(fieldData, 0, size);

                    // The type is stored as an unsigned int, so byte 0x80 becomes 128 rather than
                    // -128.
                    SHNDataField dataField = new SHNDataField(shnDataFieldDefinition, fieldData, ScalarConverters.ubyteToInt(recordType));
                    result.add(dataField);
                }
            }
        } catch (BufferUnderflowException e) {
            // A missing length prefix or a payload shorter than its size lands here; the fields
            // finished before that record are still returned.
            throw new DataFieldExtractionErrorException(SHNResult.SHNErrorLogSyncBufferFormat, result);
        }
        return result;
    }

    /**
     * Both exits pass in the same list being built, so callers can keep what was parsed before the
     * failure.
     */
    public static class DataFieldExtractionErrorException extends Exception {
        public final List<SHNDataField> shnDataFieldsSoFar;
        public final SHNResult shnResult;

        public DataFieldExtractionErrorException(SHNResult shnResult, List<SHNDataField> shnDataFieldsSoFar) {
            super();
            this.shnDataFieldsSoFar = shnDataFieldsSoFar;
            this.shnResult = shnResult;
        }
    }
}
