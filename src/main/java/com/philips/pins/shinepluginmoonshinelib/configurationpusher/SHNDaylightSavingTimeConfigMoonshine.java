/*
 * Supplies the device with the date and offset of the next daylight saving time transition and
 * keeps them current. NextDSTTransitionCalculator computes them from the current time at
 * construction, and again whenever Android broadcasts a time zone, date or time change. Each
 * recomputation notifies the update listener. pushConfig writes the cached values into the device
 * config, and getConfigCode embeds them, so the code changes whenever they change.
 */
package com.philips.pins.shinepluginmoonshinelib.configurationpusher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.philips.pins.packetcommunication.DaylightSavingTimeData;
import com.philips.pins.packetcommunication.IConfig;
import com.philips.pins.packetcommunication.IConfigEvents;
import com.philips.pins.shinelib.SHNCentral;
import com.philips.pins.shinepluginmoonshinelib.NextDSTTransitionCalculator;
import com.philips.pins.shinepluginmoonshinelib.capabilities.ConfigCapability;
import com.philips.pins.shinepluginmoonshinelib.capabilities.NullConfigEvents;
import com.philips.pins.shinepluginmoonshinelib.helper.SHNMoonshineTimestamp;

import java.util.Date;

public class SHNDaylightSavingTimeConfigMoonshine extends BroadcastReceiver implements ConfigCapability {

    protected static final String TRANSITION_DATE_TIME_IN_UTC = "TRANSITION_DATE_TIME";
    protected static final String OFFSET_IN_MINUTES = "OFFSET_IN_MINUTES";

    private ConfigCapability.UpdatedListener listener;
    private NextDSTTransitionCalculator nextDSTTransitionCalculator;
    private final Handler internalHandler;

    /**
     * The transition moment, converted to the device's timestamp format. A value of 0 together
     * with an offset of 0 means no upcoming transition was found.
     */
    private int nextDSTInMoonshineTimeStamp;
    private int offset;

    public SHNDaylightSavingTimeConfigMoonshine(final SHNCentral shnCentral, final NextDSTTransitionCalculator nextDSTTransitionCalculator) {
        this.nextDSTTransitionCalculator = nextDSTTransitionCalculator;
        this.internalHandler = shnCentral.getInternalHandler();
        // Computing the values before the receiver is registered ensures they are set before any
        // broadcast can trigger a recomputation.
        initTransitionDate();
        IntentFilter intentTimezoneFilter = new IntentFilter();
        intentTimezoneFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        intentTimezoneFilter.addAction(Intent.ACTION_DATE_CHANGED);
        intentTimezoneFilter.addAction(Intent.ACTION_TIME_CHANGED);
        // The filter lists exactly the three actions that onReceive checks.
        shnCentral.getApplicationContext().registerReceiver(this, intentTimezoneFilter);
    }

    @Override
    public void onReceive(Context context, final Intent intent) {

        // The work is posted to the SHNCentral internal handler, so recomputing the fields and
        // calling the listener both happen on that handler's thread, in order with other work
        // posted there.
        internalHandler.post(new Runnable() {
            @Override
            public void run() {
                if (intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED) ||
                        intent.getAction().equals(Intent.ACTION_DATE_CHANGED) ||
                        intent.getAction().equals(Intent.ACTION_TIME_CHANGED)) {
                    initTransitionDate();
                    // The listener is optional; without it, the new values are only picked up at
                    // the next pushConfig.
                    if (listener != null) {
                        listener.onUpdate();
                    }
                }
            }
        });
    }

    @Override
    public void setUpdateListener(ConfigCapability.UpdatedListener listener) {
        this.listener = listener;
    }

    @Override
    public IConfigEvents getEventsListener() {
        return new NullConfigEvents();
    }

    @Override
    public void pushConfig(IConfig iConfig) {
        DaylightSavingTimeData daylightSavingTimeData = new DaylightSavingTimeData();
        daylightSavingTimeData.dateTime_u = nextDSTInMoonshineTimeStamp;
        daylightSavingTimeData.absoluteOffsetInMinutes = offset;

        iConfig.SetDaylightSavingTimeData(daylightSavingTimeData);
    }

    @Override
    public String getConfigCode() {
        // Example: a timestamp of 1000 and an offset of 60 give
        // "SHNDaylightSavingTimeConfigMoonshineTRANSITION_DATE_TIME1000OFFSET_IN_MINUTES60". The
        // text comes from the constants' values, not their field names.
        return SHNDaylightSavingTimeConfigMoonshine.class.getSimpleName() + TRANSITION_DATE_TIME_IN_UTC + nextDSTInMoonshineTimeStamp + OFFSET_IN_MINUTES + offset;
    }

    private void initTransitionDate() {
        // Looks up the first transition after the current moment. The result is cached in the
        // fields rather than recomputed at each push.
        NextDSTTransitionCalculator.NextDSTTransitionData nextDSTTransitionData = nextDSTTransitionCalculator.getNextTransitionDate(new Date());

        if (nextDSTTransitionData != null) {
            // SHNMoonshineTimestamp converts the calendar's UTC milliseconds to the device's
            // timestamp scale.
            nextDSTInMoonshineTimeStamp = SHNMoonshineTimestamp.convertUTCTimestampToMoonshineTimestamp(nextDSTTransitionData.getDate().getTimeInMillis());
            offset = nextDSTTransitionData.getOffset();
        } else {
            nextDSTInMoonshineTimeStamp = 0;
            offset = 0;
        }
    }

}
