// Stand-in for MPAndroidChart (com.github.mikephil.charting): the easing names animations take.
package com.github.mikephil.charting.animation;

/**
 * Names of easing curves. The stand-in does not animate, so a curve is only passed along.
 */
public class Easing {

    public enum EasingOption {
        Linear,
        EaseInQuad
    }
}
