/*
 * Keeps a short, persisted history of log-synchronization gaps and reports it as device
 * diagnostics. detectedGap merges a new gap with any stored gaps it overlaps, sorts by lower
 * sequence number, keeps at most five and saves the list to PersistentStorage as JSON. The
 * constructor reloads that JSON, so the history outlives the object. readDeviceDiagnostics formats
 * the in-memory list into one map entry.
 */
package com.philips.pins.shinepluginmoonshinelib.capabilities;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.philips.pins.shinelib.SHNMapResultListener;
import com.philips.pins.shinelib.SHNResult;
import com.philips.pins.shinelib.capabilities.SHNCapabilityDeviceDiagnostics;
import com.philips.pins.shinelib.utility.PersistentStorage;
import com.philips.pins.shinepluginmoonshinelib.capabilities.logsynchronization.LogSynchronizationGap;
import com.philips.pins.shinepluginmoonshinelib.capabilities.logsynchronization.SHNCapabilityLogSynchronizationMoonshine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class DeviceDiagnostics implements SHNCapabilityDeviceDiagnostics, SHNCapabilityLogSynchronizationMoonshine.GapListener {
    public static final int MAX_NUMBER_OF_GAPS_MAINTAINED = 5;

    public static final String READ_DIAGNOSTICS_GAP_KEY = "gaps";

    private static final String PERSISTANCE_GAPS_KEY = "PERSISTANCE_GAPS_KEY";
    private final Gson gson;
    private final PersistentStorage persistentStorage;
    /**
     * After every detectedGap call this list is sorted by lower sequence number, and it is
     * replaced as a whole rather than edited in place.
     */
    private List<LogSynchronizationGap> gaps;

    public DeviceDiagnostics(PersistentStorage persistentStorage) {
        gaps = new ArrayList<LogSynchronizationGap>();
        gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").create();

        this.persistentStorage = persistentStorage;

        // If the stored string yields no array and fromJson returns null, the list simply stays
        // empty.
        LogSynchronizationGap[] persistedGaps = gson.fromJson(persistentStorage.getString(PERSISTANCE_GAPS_KEY, ""), LogSynchronizationGap[].class);
        if (persistedGaps != null) {
            gaps.addAll(Arrays.asList(persistedGaps));
        }

    }

    @Override
    public void readDeviceDiagnostics(SHNMapResultListener<String, String> listener) {
        Map<String, String> diagnostics = new HashMap<String, String>();

        // With no gaps the listener still receives an empty map and SHNOk.
        if (!gaps.isEmpty()) {
            StringBuilder encodedGaps = new StringBuilder();
            for (int i = 0; i < gaps.size(); i++) {
                if (i != 0) {
                    encodedGaps.append(", ");
                }
                // Gaps are joined with ", " and rendered in the default time zone, so two gaps
                // give "A, B" under the "gaps" key.
                encodedGaps.append(gaps.get(i).toString(TimeZone.getDefault()));
            }
            diagnostics.put(READ_DIAGNOSTICS_GAP_KEY, encodedGaps.toString());
        }
        listener.onActionCompleted(diagnostics, SHNResult.SHNOk);
    }

    @Override
    public void detectedGap(LogSynchronizationGap newGap) {

        List<LogSynchronizationGap> pendingNotificationGaps = new ArrayList<LogSynchronizationGap>();
        List<LogSynchronizationGap> newGapSet = new ArrayList<LogSynchronizationGap>();

        for (LogSynchronizationGap gap : gaps) {
            if (gap.overlapsWith(newGap)) {
                pendingNotificationGaps.add(gap);
            } else {
                newGapSet.add(gap);

            }
        }

        // newGap is merged in place, so the caller's object absorbs every overlapping gap and
        // becomes the stored entry.
        for (LogSynchronizationGap gap : pendingNotificationGaps) {
            newGap.mergeWith(gap);
        }

        newGapSet.add(newGap);

        Collections.sort(newGapSet, new Comparator<LogSynchronizationGap>() {
            @Override
            public int compare(LogSynchronizationGap lhs, LogSynchronizationGap rhs) {
                // The long difference is reduced to -1, 0 or 1 because compare must return an int,
                // and a plain cast of a long could flip the sign.
                long compareResult = lhs.getLowerSequenceNumber() - rhs.getLowerSequenceNumber();
                if (compareResult < 0) {
                    return -1;
                }
                if (compareResult > 0) {
                    return 1;
                }

                return 0;
            }
        });

        // Trimming from index 0 drops the lowest-numbered gaps: with five stored and one new
        // non-overlapping gap, the list grows to six and the first entry is removed.
        while (newGapSet.size() > MAX_NUMBER_OF_GAPS_MAINTAINED) {
            newGapSet.remove(0);
        }

        gaps = newGapSet;

        persistentStorage.put(PERSISTANCE_GAPS_KEY, gson.toJson(gaps));

    }
}
