/*
 * Converts extracted data fields into SHNData objects. Each field's raw type is looked up in
 * SHNDataTypeMoonshine, and that type decodes the field's bytes as little-endian. Fields whose raw
 * type has no match are skipped without error, and null decoded objects are dropped. If a decoder
 * leaves bytes unread, conversion stops with an exception holding everything converted so far.
 */
package com.philips.pins.shinepluginmoonshinelib.capabilities.logsynchronization;

import com.philips.pins.shinelib.datatypes.SHNData;
import com.philips.pins.shinelib.utility.SHNLogger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SHNDataTypeFactory {
    private static final String TAG = SHNDataTypeFactory.class.getSimpleName();

    List<SHNData> createSHNLogItemDataTypesFromDataFields(List<SHNDataField> shnDataFields) throws DataFieldConversionException {
        List<SHNData> result = new ArrayList<>();
        for (SHNDataField dataField : shnDataFields) {
            // Every field is logged, including ones later skipped for an unknown raw type.
            SHNLogger.i(TAG, "Converting: "  + dataField.getSHNDataFieldDefinition().logItemDataType + " (" + dataField.getRawType() + ")");
            SHNDataTypeMoonshine dataType = SHNDataTypeMoonshine.findOnRawDataType(dataField.getRawType());
            if (dataType != null) {
                ByteBuffer b = ByteBuffer.wrap(dataField.getData());
                b.order(ByteOrder.LITTLE_ENDIAN);

                List<SHNData> dataList = Arrays.asList(dataType.createDataTypeObjects(b));
                // Objects from this field are appended before the leftover check, so a failing
                // field's objects still appear in the exception's list.
                for (SHNData data : dataList) {
                    if (data != null) {
                        result.add(data);
                    }
                }
                // Bytes left over mean the field did not match its data type
                if (b.hasRemaining())
                    throw new DataFieldConversionException(result);
            }
        }
        return result;
    }

    /**
     * Holds the same list instance the conversion was filling when it stopped.
     */
    public static class DataFieldConversionException extends Exception {
        public final List<SHNData> shnDatasSoFar;

        public DataFieldConversionException(List<SHNData> shnDatasSoFar) {
            super();
            this.shnDatasSoFar = shnDatasSoFar;
        }
    }

}
