/*
 * Dashboard card that only inflates the blind-mode layout. setData ignores whatever it is given,
 * so the card's content never changes after construction.
 */
package com.philips.respironics.actiwatch.views;

import android.content.Context;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.models.ObservationDecoratedData;

/**
 * Dashboard card shown in a blinded study in place of every metric; it has no data to show.
 */
public class BlindModeView extends ObservationView {

    public BlindModeView(Context context) {
        super(context, R.layout.view_blind_mode);
    }

    @Override
    public void setData(ObservationDecoratedData observationDecoratedData) {
    }
}
