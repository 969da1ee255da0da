// Stand-in for MPAndroidChart (com.github.mikephil.charting): one slice of a pie.
package com.github.mikephil.charting.data;

/**
 * One slice; its value is the entry's y.
 */
public class PieEntry extends Entry {

    public PieEntry(float value) {
        super(0f, value);
    }
}
