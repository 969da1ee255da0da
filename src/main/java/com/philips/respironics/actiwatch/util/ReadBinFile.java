/*
 * Splits a binary stream into records and collects each as a byte array, header included.
 * process() first looks at three bytes: "OHR" selects a packet format whose packets wrap blocks,
 * and anything else is read as back-to-back records, each with a 3-byte header whose bytes 1 and 2
 * give the data length low byte first. getResult() returns null until process() has run, and
 * process() closes the stream when it finishes.
 */
package com.philips.respironics.actiwatch.util;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReadBinFile implements ReadFile {

    /**
     * Packet header length: three magic bytes plus a two-byte length; a sixth byte read along with
     * it holds the packet type.
     */
    static int OHRHdrSize = 5;
    List<byte[]> result;
    InputStream in;

    @Override
    public List<byte[]> getResult() {
        return result;
    }

    public ReadBinFile(InputStream in) {
        this.in = in;
    }

    /**
     * Grows the buffer only when needed and keeps its bytes; e.g. a 2048-byte buffer asked for
     * 3000 becomes a 3000-byte copy, while asking for 100 returns the same array.
     */
    private static byte[] ensureCapacity(byte[] buffer, int size) {
        return size > buffer.length ? Arrays.copyOf(buffer, size) : buffer;
    }

    public void process() throws IOException {
        result = new ArrayList<>();
        byte[] result;
        int len = 0;
        int dataLen = 0;
        byte[] buffer = new byte[2048];
        // Only up to three bytes are peeked here, the header of the first plain record (which may
        // have no data bytes), and they stay in place.
        len = in.read(buffer, 0, 3);

        boolean isOHRFormat = false;

        if (buffer[0] == 'O' && buffer[1] == 'H' && buffer[2] == 'R')
            isOHRFormat = true;

        // Plain records, each with a 3-byte header
        if (!isOHRFormat) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            while (len > 2) {
                // Little-endian length: 0x05 in buffer[1] and 0x01 in buffer[2] give 1*256 + 5 =
                // 261, so the whole record is 264 bytes.
                dataLen = ((buffer[2]) & 0xFF) * 256 + (buffer[1] & 0xFF);

                buffer = ensureCapacity(buffer, 3 + dataLen);
                // Reads the rest of the record behind the bytes already in the buffer.
                new DataInputStream(in).readFully(buffer, len, 3 + dataLen - len);
                // The output stream is reused, so it is reset for each record, and toByteArray
                // copies exactly 3 + dataLen bytes rather than the whole buffer.
                buf.reset();
                buf.write(buffer, 0, 3 + dataLen);
                result = buf.toByteArray();

                this.result.add(result);
                // The loop ends once fewer than three bytes come back, including -1 at end of
                // stream.
                len = in.read(buffer, 0, 3);
            }
        }

        // OHR packets
        if (isOHRFormat) {

            // Tops up the three bytes already read to six: the five header bytes plus the packet
            // type in buffer[5].
            int last = len + in.read(buffer, len, OHRHdrSize - len + 1);

            while (last == OHRHdrSize + 1) {
                if (buffer[0] != 'O' || buffer[1] != 'H' || buffer[2] != 'R')
                    throw new Error("OHR error.");

                // The packet length, low byte first, counts the type byte, which is why the body
                // handled below is dataLen - 1 bytes.
                dataLen = (buffer[3] & 0xFF) + (buffer[4] & 0xFF) * 256;

                // Type 0x0F packets hold a run of blocks, each with its own 3-byte header: a type
                // byte, then a length, low byte first.
                if (buffer[5] == 0x0F) {

                    ByteArrayOutputStream buf = new ByteArrayOutputStream();

                    int total = 0;
                    int read = 0;
                    do {
                        read = in.read(buffer, 0, 3);
                        if (read < 0)
                            throw new EOFException();
                        total += read;

                        int msgType = buffer[0] & 0xFF;
                        int dataSize = (buffer[2] & 0xFF) * 256 + (buffer[1] & 0xFF);

                        // Only 0x2F blocks are kept, stored with their 3-byte header; other block
                        // types are skipped by their length.
                        if (msgType == 0x2F) {
                            buffer = ensureCapacity(buffer, read + dataSize);
                            new DataInputStream(in).readFully(buffer, read, dataSize);
                            total += dataSize;
                            buf.reset();
                            buf.write(buffer, 0, read + dataSize);
                            this.result.add(buf.toByteArray());

                        } else { /* Unknown block */
                            in.skip(dataSize);
                            total += dataSize;
                        }
                    } while (total < dataLen - 1);

                    // If the blocks did not end exactly at the packet body's end, the rest of the
                    // body is skipped.
                    if (total != dataLen - 1) {
                        in.skip(dataLen - 1 - total);
                    }

                } else { /* Unknown OHR */
                    in.skip(dataLen - 1);
                }

                // Reads the next header plus type byte; a short read or end of stream ends the
                // loop.
                last = in.read(buffer, 0, OHRHdrSize + 1);
            }
        }

        in.close();
    }
}
