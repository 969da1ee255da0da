/*
 * Fills a heart-rate card from a record whose rate is fractional. The rate is cast to int, which
 * truncates toward zero (e.g. 72.9 becomes 72), and that whole number is used for both the text
 * and the numeric value.
 */
package com.philips.respironics.actiwatch.utilities;

import android.content.Context;

import com.philips.respironics.actiwatch.database.models.DBAggregatedHeartRateDouble;
import com.philips.respironics.actiwatch.models.CardioDecoratedData;

public class CardioDoubleDecorator extends CardioDecorator<DBAggregatedHeartRateDouble> {
    public CardioDoubleDecorator(Context context, int cardioType) {
        super(context, cardioType);
    }

    @Override
    public CardioDecoratedData decorateWhenDataPresent(DBAggregatedHeartRateDouble integer) {

        int aggregatedHeartRate = (int) integer.getHeartRate();
        CardioDecoratedData decoData = new CardioDecoratedData();
        decoData.setCardioType(getString(getCardioType()));
        decoData.setHeartRate(String.valueOf(aggregatedHeartRate));
        decoData.setHeartRateValue(aggregatedHeartRate);

        return decoData;
    }
}
