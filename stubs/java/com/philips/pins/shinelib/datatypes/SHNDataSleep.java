// Stand-in for the BLE library's sleep summary value (durations in minutes).
package com.philips.pins.shinelib.datatypes;

import java.util.Date;
import java.util.List;

public class SHNDataSleep extends SHNData {

    public static class SleepPhase {

        public enum SleepState {
            Awake, Asleep
        }

        private final int duration;
        private final SleepState sleepState;

        public SleepPhase(int duration, SleepState sleepState) {
            this.duration = duration;
            this.sleepState = sleepState;
        }

        public int getDuration() {
            return duration;
        }

        public SleepState getSleepState() {
            return sleepState;
        }
    }

    private final Date startDate;
    private final int timeInBed;
    private final int sleepDuration;
    private final int onSetLatency;
    private final int interruptions;
    private final List<SleepPhase> sleepPhases;

    public SHNDataSleep(Date startDate, int timeInBed, int sleepDuration, int onSetLatency, int interruptions, List<SleepPhase> sleepPhases) {
        this.startDate = startDate;
        this.timeInBed = timeInBed;
        this.sleepDuration = sleepDuration;
        this.onSetLatency = onSetLatency;
        this.interruptions = interruptions;
        this.sleepPhases = sleepPhases;
    }

    public Date getStartDate() {
        return startDate;
    }

    public int getTimeInBed() {
        return timeInBed;
    }

    public int getSleepDuration() {
        return sleepDuration;
    }

    public int getOnSetLatency() {
        return onSetLatency;
    }

    public int getInterruptions() {
        return interruptions;
    }

    public List<SleepPhase> getSleepPhases() {
        return sleepPhases;
    }

    @Override
    public SHNDataType getSHNDataType() {
        return SHNDataType.Sleep;
    }
}
