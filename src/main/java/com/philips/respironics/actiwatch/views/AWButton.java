/*
 * A Button that can take its typeface from an asset file named in layout XML. Each constructor
 * hands its attributes to init, which reads the font_philips styleable and applies the font only
 * when a path is given.
 */
package com.philips.respironics.actiwatch.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.philips.respironics.actiwatch.R;

public class AWButton extends AppCompatButton
{
    public AWButton(final Context context)
    {
        super(context);
        // Buttons built in code have no attributes, so init does nothing and the default typeface
        // stays.
        init(null);
    }

    public AWButton(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    public AWButton(final Context context, final AttributeSet attrs, final int defStyleAttr)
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

            // An unset attribute gives null here, and the button keeps its inherited typeface.
            if (typeFaceFileName != null)
            {
                final Typeface tf = Typeface.createFromAsset(getContext().getAssets(), typeFaceFileName);
                setTypeface(tf);
            }

            // recycle hands the TypedArray back for reuse, so it runs after the last read and the
            // array is not touched afterwards.
            typedArray.recycle();
        }
    }
}
