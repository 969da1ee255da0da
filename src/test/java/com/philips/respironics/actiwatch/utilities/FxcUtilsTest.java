/*
 * Checks that FxcUtils.processWestData turns a list of WeST blobs, built with FXCTest.west, into
 * FXC sleep sessions. It also checks the exact version string that FxcUtils reports. The expected
 * times go through DateUtils.processFXCDate, the same conversion that the sessions' times are
 * compared in.
 */
package com.philips.respironics.actiwatch.utilities;

import static com.philips.ips.vso.jniwrapper.FXCTest.west;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.philips.ips.vso.Example.FXCSessionSource;
import com.philips.ips.vso.Example.FXCSleepSession;
import com.philips.ips.vso.Example.FXCSleepStage;
import com.philips.ips.vso.Example.FXCSleepStageType;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class FxcUtilsTest {

    private static FXCSleepStageType[] stages(FXCSleepSession session) {
        FXCSleepStageType[] types = new FXCSleepStageType[session.epochSleepStages.length];
        for (int i = 0; i < types.length; i++) {
            FXCSleepStage stage = session.epochSleepStages[i];
            types[i] = stage.sleepStageType;
        }
        return types;
    }

    @Test
    public void westBlobsBecomeOneSleepSessionEach() {
        byte[] refused = west(0, 0, 0, 1700000150L, 5, 60);
        // Only byte 3 differs from an otherwise ordinary blob.
        refused[3] = 9;
        List<FXCSleepSession> sessions = FxcUtils.processWestData(Arrays.asList(
                west(1, 1, 0, 1700000000L, 60, 62, 5, 55, 5, 64),
                west(2, 0, 0, 1700000090L, 0, 255, 5, 60),
                null,
                new byte[0],
                refused,
                west(0, 0, 0, 1700000500L, 5, 60),
                west(3, 0, 2, 1700030000L, 5, 58)));

        // Seven inputs, a null and an empty array among them, give two sessions, so
        // processWestData passes over such entries instead of failing on them.
        assertEquals(2, sessions.size());
        FXCSleepSession first = sessions.get(0);
        assertEquals(DateUtils.processFXCDate(new Date(1700000000000L)), first.sessionStart);
        // Five epochs of 30 s: 1700000000 + 150 = 1700000150 s.
        assertEquals(DateUtils.processFXCDate(new Date(1700000150000L)), first.sessionEnd);
        assertEquals(FXCSessionSource.SleepIntent, first.sessionStartSource);
        assertEquals(FXCSessionSource.Automatic, first.sessionEndSource);
        assertEquals(30, first.epochLength);
        assertEquals(5, first.numberOfEpochs);
        assertArrayEquals(new FXCSleepStageType[]{FXCSleepStageType.Wake, FXCSleepStageType.Deep,
                FXCSleepStageType.REM, FXCSleepStageType.Light, FXCSleepStageType.Light}, stages(first));

        FXCSleepSession second = sessions.get(1);
        assertEquals(DateUtils.processFXCDate(new Date(1700030000000L)), second.sessionStart);
        // One epoch of 30 s, so the session ends 30 s after it starts.
        assertEquals(DateUtils.processFXCDate(new Date(1700030030000L)), second.sessionEnd);
        assertEquals(FXCSessionSource.Interrupted, second.sessionEndSource);
        assertEquals(1, second.numberOfEpochs);
    }

    @Test
    public void versionIsTheLibrarys() throws Exception {
        assertEquals("10020261214", FxcUtils.getFXCVersion());
    }
}
