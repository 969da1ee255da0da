/*
 * Splits a byte array into Chunk records of a fixed size, each holding its slice, its real length
 * and its offset in the source array.
 */
package com.philips.pins.shinepluginmoonshinelib.capabilities;

import com.philips.pins.packetcommunication.Chunk;

import java.util.Arrays;

public class SHNChunkUtility {

    public static Chunk[] splitIntoChunks(byte[] data, int length) {

        // Ceiling division: 10 bytes at length 4 give (10+3)/4 = 3 chunks, at offsets 0, 4 and 8,
        // with the last real length being 2.
        int numberOfChunks = (data.length + length - 1) / length;
        Chunk[] chunks = new Chunk[numberOfChunks];

        for (int i = 0, offset = 0; i < numberOfChunks; ++i, offset += length) {
            Chunk chunk = new Chunk();
            // copyOfRange pads past the end with zeros, so every data_u holds length bytes even
            // when length_u is shorter.
            chunk.data_u = Arrays.copyOfRange(data, offset, offset + length);
            chunk.length_u = (short) Math.min(length, data.length - offset);
            chunk.offset_u = offset;
            chunks[i] = chunk;
        }
        return chunks;
    }

}
