// Stand-in for MPAndroidChart (com.github.mikephil.charting): the span one stack value takes.
package com.github.mikephil.charting.highlight;

/**
 * The span one value of a stacked bar takes, from its lower end to its upper end.
 */
public class Range {

    public final float from;
    public final float to;

    public Range(float from, float to) {
        this.from = from;
        this.to = to;
    }
}
