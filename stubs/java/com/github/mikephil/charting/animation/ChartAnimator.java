// Stand-in for MPAndroidChart (com.github.mikephil.charting): the phases a chart draws with.
package com.github.mikephil.charting.animation;

/**
 * Share of the data drawn along x and along y, from 0 to 1. The stand-in does not animate, so
 * both phases stay at 1 and a chart always shows all of its data.
 */
public class ChartAnimator {

    private float mPhaseX = 1f;
    private float mPhaseY = 1f;

    public float getPhaseX() {
        return mPhaseX;
    }

    public float getPhaseY() {
        return mPhaseY;
    }
}
