// Stand-in for MPAndroidChart (com.github.mikephil.charting): turns an axis value into its label.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {

    /**
     * Returns the label drawn for the given value of the axis.
     */
    String getFormattedValue(float value, AxisBase axis);
}
