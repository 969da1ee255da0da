/*
 * Holds nine single-byte hardware identification fields and moves them to and from a packet, one
 * byte each in declaration order, 9 bytes in all.
 */
package com.philips.pins.packetcommunication;

public class WestHardwareVersion {
    public byte boardVersion_u;
    public byte boardSubVersion_u;
    public byte configByte0_u;
    public byte configByte1_u;
    public byte boardSerialNumber_u;
    public byte opticalSensorType_u;
    public byte opticalSensorSerialNumber_u;
    public byte acceleroMeterSensorType_u;
    public byte acceleroMeterSensorSerialNumber_u;

    /**
     * Writes board version first and accelerometer serial last; read uses the same order, so
     * adding a field means adding it at the same position in both methods.
     */
    public void write(PacketCommunication pc) {
                pc.write((byte) boardVersion_u);
                pc.write((byte) boardSubVersion_u);
                pc.write((byte) configByte0_u);
                pc.write((byte) configByte1_u);
                pc.write((byte) boardSerialNumber_u);
                pc.write((byte) opticalSensorType_u);
                pc.write((byte) opticalSensorSerialNumber_u);
                pc.write((byte) acceleroMeterSensorType_u);
                pc.write((byte) acceleroMeterSensorSerialNumber_u);
    }

    /**
     * Each read_int8 result is narrowed to a signed byte, so a wire value of 255 is stored as -1.
     */
    public void read(PacketCommunication pc) throws PacketCommunication.NoDataException {
        boardVersion_u = (byte)pc.read_int8();
        boardSubVersion_u = (byte)pc.read_int8();
        configByte0_u = (byte)pc.read_int8();
        configByte1_u = (byte)pc.read_int8();
        boardSerialNumber_u = (byte)pc.read_int8();
        opticalSensorType_u = (byte)pc.read_int8();
        opticalSensorSerialNumber_u = (byte)pc.read_int8();
        acceleroMeterSensorType_u = (byte)pc.read_int8();
        acceleroMeterSensorSerialNumber_u = (byte)pc.read_int8();
    }
}
