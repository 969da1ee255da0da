// Stand-in for MPAndroidChart (com.github.mikephil.charting): a view drawn at a highlighted value.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * A marker holding the given layout. For each highlighted value the chart calls refreshContent()
 * and then draw(canvas, x, y): the marker is laid out at the size it wants and drawn with its
 * offset applied at that point.
 */
public class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /**
     * Fills the marker's views for the entry; subclasses do the filling.
     */
    public void refreshContent(Entry e, Highlight highlight) {
    }

    /**
     * Where the marker's top left corner sits, relative to the point it marks.
     */
    public MPPointF getOffset() {
        return new MPPointF(0f, 0f);
    }

    public void draw(Canvas canvas, float posX, float posY) {
        // Measuring and layout happen here; MPAndroidChart's MarkerView does them in
        // refreshContent(), and its draw() also shifts the marker to keep it inside the chart.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        MPPointF offset = getOffset();
        int saveId = canvas.save();
        canvas.translate(posX + offset.x, posY + offset.y);
        draw(canvas);
        canvas.restoreToCount(saveId);
    }
}
