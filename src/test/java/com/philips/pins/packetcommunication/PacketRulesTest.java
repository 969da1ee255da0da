/*
 * Drives PacketCommunicationSLIPBuffered with hand-built byte frames through Wire. Wire records
 * every sent byte and lets a test push received blocks straight into the listener that the
 * connection registered. deviceWire builds a device end with a chosen receive buffer size and a
 * LogSynchronization skeleton whose calls land in deviceCalls. Each test feeds frames and then
 * checks which calls, if any, came through. JUnit makes a new instance per test, so deviceCalls
 * starts empty each time.
 */
package com.philips.pins.packetcommunication;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;

/**
 * SLIP framing and packet routing rules, fed byte by byte through PacketCommunicationSLIPBuffered.
 */
public class PacketRulesTest {

    /** Keeps what is sent and lets the test feed received bytes. */
    private static class Wire implements TCPConnection {
        final ByteArrayOutputStream sent = new ByteArrayOutputStream();
        /**
         * receive dereferences this, so a PacketCommunicationSLIPBuffered must have been built on
         * this Wire first.
         */
        OnDataReceivedListener listener;

        @Override
        public void sendData(byte data) {
            sent.write(data);
        }

        @Override
        public void setOnReceivedDataListener(OnDataReceivedListener listener) {
            this.listener = listener;
        }

        void receive(int... bytes) {
            byte[] data = new byte[bytes.length];
            for (int i = 0; i < bytes.length; i++) data[i] = (byte) bytes[i];
            listener.onDataReceived(data);
        }
    }

    private final Calls deviceCalls = new Calls();

    private Wire deviceWire(int receiveBufferSize) {
        Wire wire = new Wire();
        PacketCommunicationSLIPBuffered device = new PacketCommunicationSLIPBuffered(wire, receiveBufferSize);
        LogSynchronizationSkeleton skeleton = new LogSynchronizationSkeleton(device);
        skeleton.SetImpl(deviceCalls.of(ILogSynchronization.class));
        device.register(skeleton);
        return wire;
    }

    @Test
    public void framingBytesInsidePayloadAreEscapedAndRestored() throws Exception {
        Wire phoneWire = new Wire();
        new LogSynchronizationProxy(new PacketCommunicationSLIPBuffered(phoneWire)).Start(LogStore.device, 0x00DAC0C1);

        byte[] wire = phoneWire.sent.toByteArray();
        // The expected array pins the exact escaped encoding, so any change to escape bytes, field
        // order or byte order fails here.
        assertArrayEquals(new byte[]{(byte) 0xC1, (byte) 0x88, 1, 1, 0, 0, 0,
                (byte) 0xDA, (byte) 0xDC, (byte) 0xDA, (byte) 0xDB, (byte) 0xDA, (byte) 0xDD, 0,
                (byte) 0xC0}, wire);

        Wire device = deviceWire(1024);
        // Split inside an escape pair: the parser keeps its state between blocks.
        device.listener.onDataReceived(Arrays.copyOfRange(wire, 0, 8));
        device.listener.onDataReceived(Arrays.copyOfRange(wire, 8, wire.length));
        assertEquals(Arrays.asList("Start", LogStore.device, 0x00DAC0C1), deviceCalls.next());
    }

    @Test
    public void beginInsideFrameRestartsIt() throws Exception {
        Wire device = deviceWire(1024);
        device.receive(0xC1, 0x88, 1, 1, 0, 0xC1, 0x88, 2, 0xC0);
        // Only the Abort from the restarted frame is delivered; the partial Start bytes before the
        // restart never reach the skeleton.
        assertEquals(Arrays.asList("Abort"), deviceCalls.next());
        assertTrue(deviceCalls.isEmpty());
    }

    @Test
    public void overflowingFrameIsDropped() throws Exception {
        // The first 10 bytes alone would be a whole Start request.
        Wire device = deviceWire(10);
        // With a 10-byte buffer the whole frame cannot be held, so it is dropped rather than cut
        // down to its first 10 bytes.
        device.receive(0xC1, 0x88, 1, 1, 0, 0, 0, 5, 0, 0, 0, 7, 0xC0);
        device.receive(0xC1, 0x88, 3, 0xC0);
        // The short frame right after still arrives, so the parser recovers at the next frame.
        assertEquals(Arrays.asList("SynchronizationDone"), deviceCalls.next());
        assertTrue(deviceCalls.isEmpty());
    }

    @Test
    public void requestWithTrailingOrMissingBytesIsIgnored() throws Exception {
        Wire device = deviceWire(1024);
        // The first frame is the Abort frame used elsewhere plus one byte. The second is one byte
        // longer than the fourth, and the third is one byte shorter. Only the fourth, exact frame
        // is delivered.
        device.receive(0xC1, 0x88, 2, 0x00, 0xC0);
        device.receive(0xC1, 0x88, 1, 1, 0, 0, 0, 5, 0, 0, 0, 9, 0xC0);
        device.receive(0xC1, 0x88, 1, 1, 0, 0, 0, 5, 0, 0, 0xC0);
        device.receive(0xC1, 0x88, 1, 1, 0, 0, 0, 5, 0, 0, 0, 0xC0);
        assertEquals(Arrays.asList("Start", LogStore.device, 5), deviceCalls.next());
        assertTrue(deviceCalls.isEmpty());
    }

    @Test
    public void unknownInterfaceIdIsIgnored() throws Exception {
        Wire device = deviceWire(1024);
        device.receive(0xC1, 0x42, 2, 0xC0);
        // A frame with nothing between its two ends is passed over too, and the next frame still
        // gets through.
        device.receive(0xC1, 0xC0);
        device.receive(0xC1, 0x88, 2, 0xC0);
        assertEquals(Arrays.asList("Abort"), deviceCalls.next());
        assertTrue(deviceCalls.isEmpty());
    }
}
