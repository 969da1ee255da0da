// Stand-in for MPAndroidChart (com.github.mikephil.charting): a y axis of a bar or line chart.
package com.github.mikephil.charting.components;

/**
 * The left or the right y axis; its labels are drawn outside the data area, on its side.
 */
public class YAxis extends AxisBase {

    /**
     * The axis a data set is drawn against.
     */
    public enum AxisDependency {
        LEFT,
        RIGHT
    }

    public enum YAxisLabelPosition {
        /**
         * Only OUTSIDE_CHART exists here, and the chart never reads the setting; MPAndroidChart
         * also offers INSIDE_CHART.
         */
        OUTSIDE_CHART
    }

    private final AxisDependency mAxisDependency;
    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;

    public YAxis(AxisDependency axis) {
        mAxisDependency = axis;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public void setPosition(YAxisLabelPosition position) {
        mPosition = position;
    }

    public YAxisLabelPosition getLabelPosition() {
        return mPosition;
    }
}
