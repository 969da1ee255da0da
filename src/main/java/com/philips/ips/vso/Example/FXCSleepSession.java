/*
 * Decodes a sleep session metric from raw bytes in one constructor pass: a fixed header of
 * little-endian fields, then two-byte epoch entries turned into FXCSleepStage objects. One offset
 * cursor reads the array strictly in order, so each field's position depends on all earlier reads.
 */
package com.philips.ips.vso.Example;

import com.philips.ips.vso.jniwrapper.FXCException;
import com.philips.respironics.actiwatch.utilities.DateUtils;

import java.util.Date;

public class FXCSleepSession extends FXCMetric {
    public static final String TAG = "FXCSleepSession";
    public String sessionStart, sessionEnd;
    public final byte sleepingHeartRateQuality, sleepingHeartRate;
    public final FXCSessionSource sessionStartSource, sessionEndSource;
    public final byte epochLength;
    public final int numberOfEpochs;
    public final FXCSleepStage[] epochSleepStages;


    public FXCSleepSession(final byte[] data) throws FXCException{
        // Quality 0 passes the base range check here; the quality field is then overwritten from
        // byte 3 below.
        super((byte)0, (byte)0);

        /* 48 marks a sleep session metric */
        if(48 == data[0]) {
            int offset = 0;
            final byte metricType, metricLength, structVersion;
            metricType = data[offset++];
            metricLength = data[offset++];
            structVersion = data[offset++];
            quality = data[offset++];

            // Bytes 4 to 7 are seconds, least significant byte first; bytes 01 00 00 00 give 1 s,
            // and times 1000 give 1000 ms.
            sessionStart = DateUtils.processFXCDate(new Date(
                    ((data[offset++] & 0xFF) |
                    ((data[offset++] & 0xFF) << 8) |
                    ((data[offset++] & 0xFF) << 16) |
                    ((data[offset++] & 0xFF) << 24)
                    ) * 1000L)); /* Convert to ms */

            sessionEnd = DateUtils.processFXCDate(new Date(
                    ((data[offset++] & 0xFF) |
                    ((data[offset++] & 0xFF) << 8) |
                    ((data[offset++] & 0xFF) << 16) |
                    ((data[offset++] & 0xFF) << 24)
                    ) * 1000L)); /* Convert to ms */

            // Bytes 12 and 13; a code outside 0 to 2 throws ClassCastException out of this
            // constructor.
            sessionStartSource = FXCSessionSource.fromByte(data[offset++]);
            sessionEndSource = FXCSessionSource.fromByte(data[offset++]);

            sleepingHeartRateQuality = data[offset++];
            sleepingHeartRate = data[offset++];

            epochLength = data[offset++];
            // Two bytes, low first: 10 0E gives 0x0E10 = 3600 epochs; the 0xFF masks stop sign
            // extension.
            numberOfEpochs = (data[offset++] & 0xFF) | ((data[offset++] & 0xFF) << 8);

            epochSleepStages = new FXCSleepStage[numberOfEpochs];
            // Epoch entries start at byte 19, each a quality byte then a stage-type byte; the loop
            // stops at the end of data, leaving any remaining array slots null.
            for(int i  = 0; i < numberOfEpochs && offset < data.length; i++)
                epochSleepStages[i] = new FXCSleepStage(data[offset++], data[offset++]);
        }
        else {
            throw new IllegalArgumentException("Passed byte array does not represent sleep session!");
        }
    }

    @Override
    public String toString() {
        return "FXCSleepSession{" +
                "sessionStart='" + sessionStart + '\'' +
                ", sessionEnd='" + sessionEnd + '\'' +
                ", sleepingHeartRateQuality=" + sleepingHeartRateQuality +
                ", sleepingHeartRate=" + sleepingHeartRate +
                ", sessionStartSource=" + sessionStartSource +
                ", sessionEndSource=" + sessionEndSource +
                ", epochLength=" + epochLength +
                ", numberOfEpochs=" + numberOfEpochs +
                '}';
    }
}
