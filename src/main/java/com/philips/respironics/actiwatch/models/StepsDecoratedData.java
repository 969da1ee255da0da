/*
 * Display model for steps holding a text form and an int form; the two are set separately and
 * nothing here keeps them consistent.
 */
package com.philips.respironics.actiwatch.models;

public class StepsDecoratedData extends ObservationDecoratedData {
    private String mSteps;
    private int mStepsValue;

    public String getSteps() {
        return mSteps;
    }

    public void setSteps(final String steps) {
        mSteps = steps;
    }

    public int getStepsValue() {
        return mStepsValue;
    }

    public void setStepsValue(final int stepsValue) {
        mStepsValue = stepsValue;
    }

}
