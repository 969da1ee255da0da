/*
 * Base for decoded metrics: stores a metric type and a quality, which the constructor limits to 0
 * through 4.
 */
package com.philips.ips.vso.Example;

import com.philips.respironics.actiwatch.network.models.AWRequestBaseData;

import java.util.Locale;

public class FXCMetric extends AWRequestBaseData {
    public final byte metricType;
    public byte quality;

    FXCMetric(final byte metricType, final byte quality) throws IllegalArgumentException {
        this.metricType = metricType;
        this.quality = quality;

        // Both fields are set first; a quality of 5 or -1 then throws.
        if(quality >= 0 && quality <= 4) {
            return;
        }

        throw new IllegalArgumentException(String.format(Locale.getDefault(), "Invalid quality is passed, must be between 0 & 4, given value %d", quality));
    }
}
