/*
 * Shared base for heart-rate decorators: it keeps a string resource id for the cardio type label.
 * For the no-data case it fills a card with that label, a hyphen placeholder and a value of 0, and
 * subclasses supply the case with data.
 */
package com.philips.respironics.actiwatch.utilities;

import android.content.Context;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.database.models.DBAggregatedObservation;
import com.philips.respironics.actiwatch.models.CardioDecoratedData;

abstract class CardioDecorator<AGGREGATED_OBSERVATION_CLASS extends DBAggregatedObservation> extends ObservationDecorator<AGGREGATED_OBSERVATION_CLASS, CardioDecoratedData>{

    /**
     * A string resource id, resolved through getString each time a card is built.
     */
    private int mCardioType;

    CardioDecorator(Context context, int cardioType){
        super(context);
        mCardioType = cardioType;
    }

    @Override
    public CardioDecoratedData decorateWhenDataAbsent() {

        CardioDecoratedData decoDara = new CardioDecoratedData();
        decoDara.setCardioType(getString(mCardioType));
        decoDara.setHeartRate(getString(R.string.no_value_hyphen));
        decoDara.setHeartRateValue(0);

        return decoDara;

    }

    protected int getCardioType() {
        return mCardioType;
    }
}
