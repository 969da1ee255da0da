/*
 * Shows the total steps of an aggregate as both text and a number. With no aggregate present, it
 * uses the hyphen placeholder and 0.
 */
package com.philips.respironics.actiwatch.utilities;

import android.content.Context;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.database.models.DBAggregatedSteps;
import com.philips.respironics.actiwatch.models.StepsDecoratedData;

public class StepsDecorator extends ObservationDecorator<DBAggregatedSteps, StepsDecoratedData> {

    public StepsDecorator(Context context) {
        super(context);
    }

    @Override
    public StepsDecoratedData decorateWhenDataPresent(DBAggregatedSteps steps) {
        int totalSteps = steps.getTotalSteps();
        StepsDecoratedData stepsDecoratedData = new StepsDecoratedData();
        stepsDecoratedData.setSteps(String.valueOf(totalSteps));
        // Both fields come from the same int. The numeric one allows calculations without parsing
        // the text.
        stepsDecoratedData.setStepsValue(totalSteps);


        return stepsDecoratedData;
    }

    @Override
    public StepsDecoratedData decorateWhenDataAbsent() {

        StepsDecoratedData  stepsDecoratedData = new StepsDecoratedData();
        stepsDecoratedData.setSteps(getString(R.string.no_value_hyphen));
        // A numeric 0 here does not mean zero steps were recorded. Check the text for the
        // placeholder.
        stepsDecoratedData.setStepsValue(0);

        return stepsDecoratedData;
    }
}
