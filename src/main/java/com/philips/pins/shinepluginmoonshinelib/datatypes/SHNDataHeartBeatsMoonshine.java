package com.philips.pins.shinepluginmoonshinelib.datatypes;

import com.philips.pins.shinelib.datatypes.SHNData;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinelib.utility.ScalarConverters;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * SHNData object containing information about multiple heartbeats.
 */
public class SHNDataHeartBeatsMoonshine extends SHNData {

    /**
     * Built only by the factory below, since the constructor is private.
     */
    private final List<HeartBeat> heartBeats;

    private SHNDataHeartBeatsMoonshine(List<HeartBeat> heartBeats){
        // Wraps the list built by the factory, which keeps no other reference to it, so callers
        // see a list that cannot change; modifying it throws UnsupportedOperationException.
        this.heartBeats = Collections.unmodifiableList(heartBeats);
    }

    /**
     * Factory method for the Moonshine format
     *
     * Stream Description:
     *  +-----------+----------------------+--------------------------------+
     *  | SIZE      | CONTENT              | DESCRIPTION                    |
     *  | (BYTES)   |                      |                                |
     *  |-----------+----------------------+--------------------------------+
     *  |         1 | UINT8                | # of entries following         |
     *  |-----------+----------------------+--------------------------------+
     *  |         7 | Heart beat entry     | Repeated for each entry        |
     *  |-----------+----------------------+--------------------------------+
     *
     *  Heart beat entry format:
     *  +-----------+------------------------+-------------------------------+
     *  | SIZE      | CONTENT                | DESCRIPTION                   |
     *  | (BYTES)   |                        |                               |
     *  |-----------+------------------------+-------------------------------+
     *  |         4 | UINT32                 | Time since startup            |
     *  |-----------+------------------------+-------------------------------+
     *  |         2 | UINT16                 | Heart Beat ADC envelope value |
     *  |-----------+------------------------+-------------------------------+
     *  |         1 | UINT8                  | Can be `255` in which case it |
     *  |           |                        | indicates the last entry      |
     *  |-----------+------------------------+-------------------------------+
     *
     * @param byteBuffer A Moonshine encoded ByteBuffer
     * @return Data object holding an unmodifiable list of heartbeats.
     */
    public static SHNDataHeartBeatsMoonshine createNewFromMoonshineByteBuffer(final ByteBuffer byteBuffer) {
        // If the buffer runs out partway, a relative get past the limit throws
        // BufferUnderflowException and the beats read so far are discarded.
        List<HeartBeat> heartBeats = new ArrayList<>();

        // A count of 0 yields an empty list. A count of 3 consumes 1 + 3 * 7 = 22 bytes.
        int count = ScalarConverters.ubyteToInt(byteBuffer.get());
        // Fields are read in wire order: timestamp, envelope, type. Reordering the reads shifts
        // every later field.
        for(int i = 0; i < count; i++){
            // Widened to long so values at or above 2^31 stay positive; the largest, 4294967295
            // ms, is about 49.7 days.
            long timestamp = ScalarConverters.uintToLong(byteBuffer.getInt());
            int envelope = ScalarConverters.ushortToInt(byteBuffer.getShort());
            int type = ScalarConverters.ubyteToInt(byteBuffer.get());
            // Every type byte except 255 maps to a normal beat.
            Type heartBeatType = Type.NormalBeatInSequence;

            if(type == 255){
                heartBeatType = Type.LastBeatInSequence;
            }

            heartBeats.add(new HeartBeat(timestamp, envelope, heartBeatType));
        }

        return new SHNDataHeartBeatsMoonshine(heartBeats);
    }

    /**
     * Type of heartbeat
     */
    public enum Type{
        /** Indicates a heartbeat within a sequence */
        NormalBeatInSequence,
        /** Indicates the last heartbeat in a sequence */
        LastBeatInSequence,
    }

    /** Contains information about a heartbeat. */
    public static class HeartBeat{
        private final long timeSinceStartupInMs;
        private final int envelope;
        private final Type type;

        private HeartBeat(long timeSinceStartupInMs, int envelope, Type type) {
            this.timeSinceStartupInMs = timeSinceStartupInMs;
            this.envelope = envelope;
            this.type = type;
        }

        /** Returns the time since the device started, in milliseconds. */
        public long getTimeSinceStartupInMs() {
            return timeSinceStartupInMs;
        }

        /** Returns the ADC envelope value. */
        public int getEnvelope() {
            return envelope;
        }

        /** Returns the type of heartbeat. */
        public Type getType() {
            return type;
        }
    }

    /**
     * Returns the unmodifiable list set in the constructor, with entries in stream order.
     */
    public List<HeartBeat> getHeartBeats() {
        return heartBeats;
    }

    /** {@inheritDoc} */
    @Override
    public SHNDataType getSHNDataType() {
        return SHNDataType.HeartBeatsMoonshine;
    }
}
