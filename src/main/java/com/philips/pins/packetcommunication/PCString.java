/*
 * Carries ASCII text as a zero-terminated byte sequence. write sends each byte and then 0x00, and
 * characters outside ASCII become the charset's substitute byte. read collects bytes up to the
 * terminator and leaves the terminator out of the text; if no terminator arrives, read_int8 throws
 * NoDataException.
 */
package com.philips.pins.packetcommunication;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class PCString {
    private String text;

    public PCString() {
        text = "";
    }

    public PCString(String string) {
        text = string;
    }

    public String getText() { return text; }

    public void write(PacketCommunication pc) {
        byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
        for (byte b : bytes)
            pc.write(b);
        pc.write((byte) 0x00);
    }

    public void read(PacketCommunication pc) throws PacketCommunication.NoDataException{
        byte[] bytes = new byte[256];
        int size = 0;
        for (;;)
        {
            byte b = pc.read_int8();
            // The capacity check comes before the store so that the terminator also fits. For
            // example, at size 256 the array grows to 512 before the byte is written.
            if (size == bytes.length)
                bytes = Arrays.copyOf(bytes, bytes.length * 2);
            bytes[size] = b;
            if (b == 0)
                break;
            size++;
        }
        text = new String(Arrays.copyOf(bytes, size), StandardCharsets.US_ASCII);
    }

    public String toString() { return "PCString["+ text +"]"; }
}
