package com.philips.respironics.actiwatch.utilities;

import com.philips.ips.vso.Example.FXCSleepSession;
import com.philips.ips.vso.jniwrapper.FXC;
import com.philips.ips.vso.jniwrapper.FXCException;
import com.philips.ips.vso.jniwrapper.FXCFatalException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Wraps the FXC native library to turn WEST data blobs into sleep sessions and to report the
 * library version.
 */
public class FxcUtils {

    /**
     * Process a list of data blobs and returns one FXCSleepSession for each metric that was updated.
     *
     * @param dataBlobs The data blobs to process.
     * @return The list of computed sleep sessions.
     */
    public static List<FXCSleepSession> processWestData(List<byte[]> dataBlobs) {

        // The list of computed sleep sessions
        List<FXCSleepSession> sleepSessions = new ArrayList<>();

        try {

            // Try to initialize the FXC instance
            FXC theFxc = new FXC(null);

            try {

                // Process the data WEST by WEST
                for (byte[] westWakeBoundary : dataBlobs) {

                    // Process the current WEST
                    try {
                        // A blob that fails here is skipped, and so is the read of the
                        // updated-metric list, which would still name an earlier blob's metric.
                        theFxc.setMetric(westWakeBoundary);
                        theFxc.process();
                    } catch (Exception e) {

                        // The processing of the current WEST failed.

                        // Skip this wake boundary!
                        System.out.println("Skip this blob");
                        continue;
                    }

                    // Get the list of updated metric IDs.
                    byte[] updatedMetricIDs = theFxc.listUpdatedMetrics();

                    // Check if there is an updated metric
                    if (updatedMetricIDs.length > 0) {

                        // Get the computed metric that has just been updated
                        byte[] updatedMetric = theFxc.getMetric(updatedMetricIDs[0]);

                        // Create the sleep session from the updated metric
                        FXCSleepSession sleepSession = new FXCSleepSession(updatedMetric);

                        // Add the new session to the list of computed sleep sessions
                        sleepSessions.add(sleepSession);
                    }
                }
            } catch (FXCException e) {
                // An FXCException thrown while reading metrics ends the whole loop; sessions built
                // so far are still returned.
                CommonUtils.logDebug("FXC exception: " + e.getMessage());
            }

            // Reached after the loop either finishes or stops on an FXCException, so the instance
            // is released in both cases.
            theFxc.terminate();
        } catch (FXCException e) {
            e.printStackTrace();
        }

        // An empty list comes back when the input is empty or FXC could not be created.
        return sleepSessions;
    }

    /**
     * Bytes 0 to 2 are numeric version parts and the rest is text; for example {1,2,3,'a','b'}
     * formats as "1.2.3.ab" and then becomes "123ab".
     */
    public static String getFXCVersion() throws FXCFatalException {

        FXC fxc = new FXC(null);

        byte[] version = fxc.getVersion();

        String date = new String(Arrays.copyOfRange(version, 3, version.length));

        String strVersion = String.format(Locale.getDefault(), "%d.%d.%d.%s", version[0], version[1], version[2], date);

        // Strips the dots and any other non-alphanumeric characters, so the parts run together.
        return strVersion.replaceAll("[^a-zA-Z0-9]", "");
    }
}
