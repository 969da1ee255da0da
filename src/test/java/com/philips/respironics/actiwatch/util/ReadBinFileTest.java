/*
 * Feeds byte streams to ReadBinFile and checks the records it returns. A reader is built on an
 * InputStream, process() reads the stream to its end, and getResult() then gives the records in
 * stream order. Plain records come back whole, with their three-byte header. OHR packets yield
 * only the 0x2F blocks inside them.
 */
package com.philips.respironics.actiwatch.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.SequenceInputStream;
import java.util.List;

import org.junit.Test;

public class ReadBinFileTest {

    private static List<byte[]> read(byte[] data) throws Exception {
        ReadBinFile reader = new ReadBinFile(new ByteArrayInputStream(data));
        reader.process();
        return reader.getResult();
    }

    @Test
    public void plainRecordsComeBackOneByOne() throws Exception {
        // A record is a type byte, a two-byte little-endian length, then that many data bytes:
        // 0x02, 0x00 is 2, so this record is 5 bytes long.
        byte[] first = {0x2F, 0x02, 0x00, 0x11, 0x22};
        byte[] second = {0x2F, 0x03, 0x00, 0x33, 0x44, 0x55};
        byte[] stream = new byte[first.length + second.length];
        System.arraycopy(first, 0, stream, 0, first.length);
        System.arraycopy(second, 0, stream, first.length, second.length);

        List<byte[]> records = read(stream);

        assertEquals(2, records.size());
        assertArrayEquals(first, records.get(0));
        assertArrayEquals(second, records.get(1));
    }

    @Test
    public void plainRecordWithoutDataComesBackAndReadingGoesOn() throws Exception {
        // A length of 0 gives a record made of the header alone, and the next record starts right
        // after it.
        List<byte[]> records = read(new byte[]{0x10, 0x00, 0x00, 0x2F, 0x02, 0x00, 0x11, 0x22});

        assertEquals(2, records.size());
        assertArrayEquals(new byte[]{0x10, 0x00, 0x00}, records.get(0));
        assertArrayEquals(new byte[]{0x2F, 0x02, 0x00, 0x11, 0x22}, records.get(1));
    }

    @Test
    public void ohrPacketsKeepOnlyWestBlocks() throws Exception {
        byte[] stream = {
                'O', 'H', 'R', 0x0C, 0x00, 0x0F,          // length 12 counts the type byte
                0x2F, 0x02, 0x00, 0x01, 0x02,             // WeST block, kept
                0x10, 0x01, 0x00, 0x07,                   // other block, skipped
                0x2F, 0x00, 0x00,                         // empty WeST block, kept
                'O', 'H', 'R', 0x03, 0x00, 0x05, 0x09, 0x09 // unknown packet type, skipped
        };

        List<byte[]> records = read(stream);

        assertEquals(2, records.size());
        assertArrayEquals(new byte[]{0x2F, 0x02, 0x00, 0x01, 0x02}, records.get(0));
        assertArrayEquals(new byte[]{0x2F, 0x00, 0x00}, records.get(1));

        // A stream that hands the first block's body over in two reads gives the same records.
        ReadBinFile split = new ReadBinFile(new SequenceInputStream(new ByteArrayInputStream(stream, 0, 10),
                new ByteArrayInputStream(stream, 10, stream.length - 10)));
        split.process();
        assertEquals(2, split.getResult().size());
        assertArrayEquals(records.get(0), split.getResult().get(0));
    }

    @Test(expected = EOFException.class)
    public void truncatedOhrBlockFails() throws Exception {
        // The block declares 9 data bytes, but the stream ends first; the expected result is an
        // EOFException rather than a short record.
        read(new byte[]{'O', 'H', 'R', 0x05, 0x00, 0x0F, 0x2F, 0x09, 0x00});
    }
}
