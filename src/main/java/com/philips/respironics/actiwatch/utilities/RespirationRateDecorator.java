/*
 * Copies the maximum, minimum and average respiration rates of an aggregate into display data.
 * With no aggregate present, all three are set to 0.
 */
package com.philips.respironics.actiwatch.utilities;

import android.content.Context;

import com.philips.respironics.actiwatch.database.models.DBAggregatedRespirationRate;
import com.philips.respironics.actiwatch.models.RespirationRateDecoratedData;

public class RespirationRateDecorator extends ObservationDecorator<DBAggregatedRespirationRate,
        RespirationRateDecoratedData> {

    public RespirationRateDecorator(Context context) {
        super(context);
    }

    @Override
    public RespirationRateDecoratedData decorateWhenDataPresent(DBAggregatedRespirationRate
                                                                                    respirationRate) {
        int maxRespitationRate = respirationRate.getMaxRespirationRate();
        int minRespitationRate= respirationRate.getMinRespirationRate();
        // The cast truncates toward zero rather than rounding, so an average of 14.8 is shown as
        // 14.
        int avgRespirationRate = (int)respirationRate.getAvgRespirationRate();


        
        RespirationRateDecoratedData decoratedData = new RespirationRateDecoratedData();
        decoratedData.setMaxRespirationRate(maxRespitationRate);
        decoratedData.setMinRespirationRate(minRespitationRate);
        decoratedData.setAvgRespirationRate(avgRespirationRate);

        return decoratedData;
    }

    @Override
    public RespirationRateDecoratedData decorateWhenDataAbsent() {
        RespirationRateDecoratedData decoratedData = new RespirationRateDecoratedData();

        // Unlike the text-based decorators, this one uses no placeholder string. A result of all
        // zeros therefore looks the same whether data was absent or the rates really were 0.
        decoratedData.setAvgRespirationRate(0);
        decoratedData.setMinRespirationRate(0);
        decoratedData.setMaxRespirationRate(0);

        return decoratedData;
    }
}
