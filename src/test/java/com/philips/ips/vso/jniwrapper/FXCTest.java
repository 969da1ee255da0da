/*
 * Tests how FXC reports refused input and which metrics it serves. west builds a byte blob with
 * its header fields and epoch bytes at fixed offsets. assertCode runs a call and expects an
 * FXCException of one exact class that carries a given id. The first test also checks that a
 * refused setMetric leaves no updated metrics from an earlier process call.
 */
package com.philips.ips.vso.jniwrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.philips.ips.vso.Example.FXCSleepSession;

import org.junit.Test;

public class FXCTest {

    /** A WeST blob in the layout written down in stubs/native/fxcjni.c. */
    public static byte[] west(int flags, int startSource, int endSource, long time, int... epochs) {
        // The blob is 17 header bytes followed by one byte per epoch value. The payload field
        // excludes the first three bytes, so two epoch values give a 19-byte blob with payload 16.
        byte[] blob = new byte[17 + epochs.length];
        int payload = blob.length - 3;
        blob[0] = 47;
        // Two-byte fields are little-endian: the low byte first, then the value shifted right by
        // 8.
        blob[1] = (byte) payload;
        blob[2] = (byte) (payload >> 8);
        blob[3] = 1;
        blob[4] = (byte) flags;
        blob[5] = (byte) startSource;
        blob[6] = (byte) endSource;
        blob[7] = 30;
        // Counts pairs of epoch bytes, so an odd count rounds down; five values give 2.
        blob[8] = (byte) (epochs.length / 2);
        blob[9] = (byte) (epochs.length / 2 >> 8);
        // Only the low 32 bits of time are written, little-endian, in bytes 13 to 16. Bytes 10 to
        // 12 stay 0.
        for (int i = 0; i < 4; i++)
            blob[13 + i] = (byte) (time >> (8 * i));
        for (int i = 0; i < epochs.length; i++)
            blob[17 + i] = (byte) epochs[i];
        return blob;
    }

    @Test
    public void refusedInputRaisesTheCodeAndReportsNoStaleSession() throws Exception {
        FXC fxc = new FXC(null);
        assertCode(-1, FXCFatalException.class, () -> fxc.setMetric(new byte[0]));

        fxc.setMetric(west(3, 0, 0, 1700000000L, 5, 60));
        fxc.process();
        assertEquals(1, fxc.listUpdatedMetrics().length);
        byte[] malformed = west(0, 0, 0, 1700000030L, 5, 60);
        // Raises the payload field by one so it no longer matches the blob's real length.
        malformed[1]++;
        assertCode(2, FXCFatalException.class, () -> fxc.setMetric(malformed));
        // The session from the earlier process call must not still be listed after the refusal.
        assertEquals(0, fxc.listUpdatedMetrics().length);

        assertCode(513, FXCNonFatalException.class, () -> fxc.setMetric(new byte[]{13, 0x2C, 1, 0, 0}));
        assertCode(4098, FXCNonFatalException.class, () -> fxc.setMetric(west(0, 0, 0, 1700000030L, 5, 60)));
    }

    @Test
    public void onlySleepSessionsAreServed() throws Exception {
        FXC fxc = new FXC(null);
        assertCode(4, FXCFatalException.class, () -> fxc.getMetric((byte) 48));
        fxc.setMetric(west(3, 0, 0, 1700000000L, 5, 60));
        fxc.process();
        assertCode(3, FXCFatalException.class, () -> fxc.getMetric((byte) 47));
        try {
            // Four bytes are too short for a session, and the constructor must reject them with
            // IllegalArgumentException.
            new FXCSleepSession(new byte[]{47, 0, 0, 0});
            fail("no IllegalArgumentException");
        } catch (IllegalArgumentException expected) {
        }
    }

    interface Call {
        void run() throws FXCException;
    }

    private static void assertCode(int id, Class<? extends FXCException> type, Call call) {
        try {
            call.run();
            fail("no " + type.getSimpleName());
        } catch (FXCException e) {
            // Comparing classes with assertEquals requires the exact class, so a subclass of the
            // expected type fails.
            assertEquals(type, e.getClass());
            assertEquals(id, e.id);
        }
    }
}
