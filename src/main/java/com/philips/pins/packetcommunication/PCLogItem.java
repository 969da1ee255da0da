/*
 * Serializes a log entry as sequence number, timestamp and data blob, in that order in both
 * directions. read always allocates a fresh DataFieldsBlob, whereas write requires dataFieldsBlob
 * to be non-null.
 */
package com.philips.pins.packetcommunication;

public class PCLogItem {
    public int sequenceNumber_u;
    public int timestamp_u;
    public com.philips.pins.packetcommunication.DataFieldsBlob dataFieldsBlob;

    public void write(com.philips.pins.packetcommunication.PacketCommunication pc) {
        pc.write(this.sequenceNumber_u);
        pc.write(this.timestamp_u);
        this.dataFieldsBlob.write(pc);
    }

    public void read(com.philips.pins.packetcommunication.PacketCommunication pc) throws com.philips.pins.packetcommunication.PacketCommunication.NoDataException {
        this.sequenceNumber_u = pc.read_int32();
        this.timestamp_u = pc.read_int32();
        this.dataFieldsBlob = new com.philips.pins.packetcommunication.DataFieldsBlob();
        this.dataFieldsBlob.read(pc);
    }
}
