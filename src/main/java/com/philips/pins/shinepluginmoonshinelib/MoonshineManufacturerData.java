/*
 * Parses the first three bytes of a scan record's manufacturer-specific data into a little-endian
 * unsigned 16-bit manufacturer ID, followed by one unsigned byte mapped to an AdvertisementState.
 */
package com.philips.pins.shinepluginmoonshinelib;

import com.philips.pins.shinelib.utility.ScalarConverters;
import com.philips.pins.shinepluginmoonshinelib.datatypes.AdvertisementState;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MoonshineManufacturerData {

    private final int manufacturerId;
    private final AdvertisementState advertisementState;

    public MoonshineManufacturerData(byte[] rawManufacturerData) {
        ByteBuffer dataByteBuffer = ByteBuffer.wrap(rawManufacturerData);
        // Little-endian order means leading bytes 0x34 0x12 read as ID 0x1234.
        dataByteBuffer.order(ByteOrder.LITTLE_ENDIAN);

        manufacturerId = ScalarConverters.ushortToInt(dataByteBuffer.getShort());
        // Input shorter than three bytes makes these reads throw BufferUnderflowException, and any
        // bytes after the third are ignored.
        advertisementState = AdvertisementState.getByValue(ScalarConverters.ubyteToInt(dataByteBuffer.get()));
    }

    public int getManufacturerId() {
        return manufacturerId;
    }

    public AdvertisementState getAdvertisementState() {
        return advertisementState;
    }
}
