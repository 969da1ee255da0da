/*
 * Fills a heart-rate card from a record whose rate is an int. The label comes from the cardio type
 * resource, and the rate is used unchanged as text and as a number, so a rate of 0 shows as "0"
 * rather than the no-data hyphen.
 */
package com.philips.respironics.actiwatch.utilities;

import android.content.Context;

import com.philips.respironics.actiwatch.database.models.DBAggregatedHeartRateInteger;
import com.philips.respironics.actiwatch.models.CardioDecoratedData;

public class CardioIntegerDecorator extends CardioDecorator<DBAggregatedHeartRateInteger> {
    public CardioIntegerDecorator(Context context, int cardioType) {
        super(context, cardioType);
    }

    @Override
    public CardioDecoratedData decorateWhenDataPresent(DBAggregatedHeartRateInteger integer) {

        int aggregatedHeartRate = integer.getHeartRate();
        CardioDecoratedData decoData = new CardioDecoratedData();
        decoData.setCardioType(getString(getCardioType()));
        decoData.setHeartRate(String.valueOf(aggregatedHeartRate));
        decoData.setHeartRateValue(aggregatedHeartRate);
        return decoData;
    }
}
