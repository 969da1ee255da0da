/*
 * Inflates the cardio layout once. For each CardioDecoratedData it receives, it writes the type
 * label and heart-rate text, both already formatted, into its two text views.
 */
package com.philips.respironics.actiwatch.views;

import android.content.Context;
import android.widget.TextView;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.models.CardioDecoratedData;
import com.philips.respironics.actiwatch.models.ObservationDecoratedData;

/**
 * Dashboard cell for one heart-rate figure (low, high, average or latest recovery): its label and
 * its value in beats per minute.
 */
public class CardioView extends ObservationView {

    private TextView mTvCardioType;
    private TextView mTvHeartRate;

    public CardioView(Context context) {
        super(context, R.layout.view_cardio);
        // Both views are looked up only once, here. If the layout lacks either id, findViewById
        // returns null and setData throws NullPointerException.
        mTvCardioType = (TextView) findViewById(R.id.tv_cardio_type);
        mTvHeartRate = (TextView) findViewById(R.id.tv_cardio_value);
    }

    @Override
    public void setData(ObservationDecoratedData data) {
        // Other data types are ignored and leave the previous text in place.
        if (data instanceof CardioDecoratedData) {
            CardioDecoratedData cardioData = (CardioDecoratedData) data;
            mTvCardioType.setText(cardioData.getCardioType());
            mTvHeartRate.setText(cardioData.getHeartRate());
        }
    }
}
