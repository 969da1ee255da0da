// Stand-in for MPAndroidChart (com.github.mikephil.charting): a part of a chart with text.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * A part of a chart that can be switched off and whose text has a size (in dp), typeface and
 * color. A chart's description and legend are plain parts: the stand-in draws neither.
 */
public class ComponentBase {

    private boolean mEnabled = true;
    private float mTextSize = 10f;
    private Typeface mTypeface;
    private int mTextColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setTextSize(float size) {
        mTextSize = size;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setTypeface(Typeface typeface) {
        mTypeface = typeface;
    }

    public Typeface getTypeface() {
        return mTypeface;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }
}
