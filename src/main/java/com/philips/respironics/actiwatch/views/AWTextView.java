/*
 * Text view that loads a typeface from the app's assets when its XML attributes name one. Views
 * built in code get no attributes and keep the default typeface.
 */
package com.philips.respironics.actiwatch.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.philips.respironics.actiwatch.R;

/**
 * Text view that takes its typeface from the font_philips attribute, as AWButton does.
 */
public class AWTextView extends AppCompatTextView
{
    public AWTextView(final Context context)
    {
        super(context);
        // With no attribute set, init does nothing.
        init(null);
    }

    public AWTextView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    public AWTextView(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(final AttributeSet attrs)
    {
        if (attrs != null)
        {
            final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.font_philips);
            // The first attribute of font_philips holds the typeface asset path
            final String typeFaceFileName = typedArray.getString(0);

            // Without the attribute the view keeps its inherited typeface. A name that is not an
            // asset file makes createFromAsset throw.
            if (typeFaceFileName != null)
            {
                final Typeface tf = Typeface.createFromAsset(getContext().getAssets(), typeFaceFileName);
                setTypeface(tf);
            }

            // The TypedArray is recycled once it has been read and must not be used after this.
            typedArray.recycle();
        }
    }
}
