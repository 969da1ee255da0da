// Stand-in for MPAndroidChart (com.github.mikephil.charting): the x axis of a bar or line chart.
package com.github.mikephil.charting.components;

/**
 * The x axis; its labels are drawn below the data.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        /**
         * Only BOTTOM exists here; MPAndroidChart defaults to TOP.
         */
        BOTTOM
    }

    private XAxisPosition mPosition = XAxisPosition.BOTTOM;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }
}
