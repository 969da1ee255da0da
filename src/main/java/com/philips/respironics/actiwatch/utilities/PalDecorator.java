/*
 * Formats the sedentary, light, medium and vigorous percentages of an aggregated activity count.
 * Each level gets a numeric value and a text value. With no aggregate present, every level gets 0
 * and the hyphen placeholder string.
 */
package com.philips.respironics.actiwatch.utilities;

import android.content.Context;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.database.models.DBAggregatedActivityCount;
import com.philips.respironics.actiwatch.models.PalDecoratedData;

public class PalDecorator extends ObservationDecorator<DBAggregatedActivityCount, PalDecoratedData> {

    public PalDecorator(Context context) {
        super(context);
    }

    @Override
    public PalDecoratedData decorateWhenDataPresent(DBAggregatedActivityCount activityCount) {

        double sedentary_value = activityCount.getPercentageSedentary();
        double light_value = activityCount.getPercentageLight();
        double medium_value = activityCount.getPercentageMedium();
        double vigorous_value = activityCount.getPercentageVigorous();

        // Each percentage is rounded once here, and the same rounded value feeds both the numeric
        // setter and removeZeroFromDouble's text. The two fields therefore always come from one
        // value.
        double sedentary_value_roundOff = CommonUtils.roundOffToSingleDecimal(sedentary_value);
        double light_value_roundOff = CommonUtils.roundOffToSingleDecimal(light_value);
        double medium_value_roundOff = CommonUtils.roundOffToSingleDecimal(medium_value);
        double vigorous_value_roundOff = CommonUtils.roundOffToSingleDecimal(vigorous_value);

        PalDecoratedData decoratedData = new PalDecoratedData();
        decoratedData.setSedentaryValue(sedentary_value_roundOff);
        decoratedData.setSedentary(CommonUtils.removeZeroFromDouble(sedentary_value_roundOff));
        decoratedData.setLightValue(light_value_roundOff);
        decoratedData.setLight(CommonUtils.removeZeroFromDouble(light_value_roundOff));
        decoratedData.setMediumValue(medium_value_roundOff);
        decoratedData.setMedium(CommonUtils.removeZeroFromDouble(medium_value_roundOff));
        decoratedData.setVigorousValue(vigorous_value_roundOff);
        decoratedData.setVigorous(CommonUtils.removeZeroFromDouble(vigorous_value_roundOff));

        return decoratedData;
    }


    @Override
    public PalDecoratedData decorateWhenDataAbsent() {

        PalDecoratedData decoratedData = new PalDecoratedData();
        String noValue = getString(R.string.no_value_hyphen);
        // The numeric fields are 0 while the text shows the placeholder. A caller must check the
        // text to tell missing data from a real 0%.
        decoratedData.setSedentaryValue(0);
        decoratedData.setSedentary(noValue);
        decoratedData.setLightValue(0);
        decoratedData.setLight(noValue);
        decoratedData.setMediumValue(0);
        decoratedData.setMedium(noValue);
        decoratedData.setVigorousValue(0);
        decoratedData.setVigorous(noValue);

        return decoratedData;
    }
}
