/*
 * Shows a steps target as text only. With no target present it gives the underscore placeholder,
 * which DBStepsTarget signals through the isAggregatedValuePresent flag it inherits.
 */
package com.philips.respironics.actiwatch.utilities;

import android.content.Context;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.database.models.DBStepsTarget;
import com.philips.respironics.actiwatch.database.models.StepsTargetDecoratedData;

public class StepsTargetDecorator extends ObservationDecorator<DBStepsTarget, StepsTargetDecoratedData> {

    public StepsTargetDecorator(Context context) {
        super(context);
    }

    @Override
    public StepsTargetDecoratedData decorateWhenDataPresent(DBStepsTarget stepsTarget) {
        int targetValue = stepsTarget.getStepsTarget();
        StepsTargetDecoratedData stepsTargetDecoratedData = new StepsTargetDecoratedData();
        // No numeric field is set, so a caller that needs to compute with the target must parse
        // this string or read it from DBStepsTarget.
        stepsTargetDecoratedData.setTargetValue(String.valueOf(targetValue));

        return stepsTargetDecoratedData;
    }

    @Override
    public StepsTargetDecoratedData decorateWhenDataAbsent() {

        StepsTargetDecoratedData  stepsTargetDecoratedData = new StepsTargetDecoratedData();
        stepsTargetDecoratedData.setTargetValue(getString(R.string.no_value_underscore));

        return stepsTargetDecoratedData;
    }
}
