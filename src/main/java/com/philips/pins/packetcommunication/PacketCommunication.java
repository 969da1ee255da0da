/*
 * Subclasses supply the byte transport through the abstract hooks, and this base class turns it
 * into packet framing and typed little-endian fields. To send, a caller runs
 * packetStart(interfaceId, messageId), then any write calls, then packetDone; all of them reach
 * the transport through writeByte, between packetStart() and packetEnd(). To receive, the
 * transport calls receive(), which consumes the first byte and hands this object to one matching
 * Callback; that callback then pulls the rest of the packet through the read_ methods and
 * readByte. The callbacks list is the only state kept here, and registration order decides which
 * callback wins when two share an interface id.
 */
package com.philips.pins.packetcommunication;

import java.util.ArrayList;
import java.util.List;

/**
 * Packet layer shared by the transports. A packet starts with the interface id byte and the
 * message id byte; values follow little-endian (byte and boolean 1 byte, short 2, int 4). A
 * received packet goes to the Callback registered for its interface id, which reads the message
 * id and its arguments itself.
 */
public abstract class PacketCommunication {

    /**
     * Thrown when a read runs past the end of the received packet.
     */
    public static class NoDataException extends Exception {
        public NoDataException() {
        }
    }

    /**
     * Receives the packets whose first byte is this callback's interface id.
     */
    public static abstract class Callback {
        /**
         * Compared directly by the outer class in receive(), which nested-class access permits
         * even though the field is private.
         */
        private final byte interfaceId;

        public Callback(byte interfaceId) {
            this.interfaceId = interfaceId;
        }

        /**
         * Called with the read position just after the interface id, so the first read_int8
         * returns the message id; the arguments follow in the order the sender wrote them.
         */
        public abstract void receive(PacketCommunication pc);
    }

    /**
     * Only register() adds to this list and nothing removes from it; duplicate ids are not
     * checked, so the first callback registered for an id gets every packet with that id.
     */
    private final List<Callback> callbacks = new ArrayList<Callback>();

    //
    // Transport hooks
    //

    public abstract void packetStart();

    public abstract void packetEnd();

    public abstract void writeByte(byte b);

    /**
     * Once the packet is used up this must throw NoDataException rather than return a filler byte,
     * since receive() relies on the exception to tell an empty packet apart.
     */
    public abstract byte readByte() throws NoDataException;

    public abstract boolean isPacketEnded();

    public abstract void processReceive() throws NoDataException;

    //
    // Receiving
    //

    public void register(Callback callback) {
        callbacks.add(callback);
    }

    /**
     * Called by the transport once a whole packet is buffered. A packet with no interface id, or
     * one that no callback is registered for, is dropped.
     */
    public void receive() {
        byte interfaceId;
        try {
            interfaceId = readByte();
        } catch (NoDataException e) {
            return;
        }
        for (Callback callback : callbacks) {
            if (callback.interfaceId == interfaceId) {
                // The loop returns after the first match, so one packet never reaches two
                // callbacks.
                callback.receive(this);
                return;
            }
        }
    }

    /**
     * True when every byte of the received packet has been read.
     */
    public boolean readDone() {
        return isPacketEnded();
    }

    public byte read_int8() throws NoDataException {
        return readByte();
    }

    public short read_int16() throws NoDataException {
        // Masking to 0..255 stops a negative low byte from sign-extending over the high byte;
        // bytes 0x34, 0x12 give 0x1234, and 0xFF, 0xFF give (short) 0xFFFF = -1.
        int b0 = read_int8() & 0xFF;
        int b1 = read_int8() & 0xFF;
        return (short) (b0 | (b1 << 8));
    }

    public int read_int32() throws NoDataException {
        int b0 = read_int8() & 0xFF;
        int b1 = read_int8() & 0xFF;
        int b2 = read_int8() & 0xFF;
        int b3 = read_int8() & 0xFF;
        // Shifting the last byte left by 24 sets the sign bit directly, so no cast is needed;
        // bytes 01 00 00 80 give 0x80000001, a negative int.
        return b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);
    }

    public boolean read_boolean() throws NoDataException {
        // Any nonzero byte reads as true, though write(boolean) only ever sends 1 or 0.
        return read_int8() != 0;
    }

    //
    // Sending
    //

    public void packetStart(byte interfaceId, byte messageId) {
        // The two header bytes must be the first ones written after the transport's packetStart,
        // because receive() reads the interface id first and the callback then reads the message
        // id.
        packetStart();
        writeByte(interfaceId);
        writeByte(messageId);
    }

    public void packetDone() {
        packetEnd();
    }

    public void write(byte value) {
        writeByte(value);
    }

    public void write(boolean value) {
        writeByte(value ? (byte) 1 : (byte) 0);
    }

    public void write(short value) {
        // Low byte first; the cast keeps only the low 8 bits, so 0x1234 sends 0x34 then 0x12, and
        // the sign bits a negative value shifts in are cut off by that same cast.
        writeByte((byte) value);
        writeByte((byte) (value >> 8));
    }

    public void write(int value) {
        // Same order over four bytes: 0x12345678 sends 78 56 34 12, and -1 sends FF FF FF FF.
        writeByte((byte) value);
        writeByte((byte) (value >> 8));
        writeByte((byte) (value >> 16));
        writeByte((byte) (value >> 24));
    }
}
