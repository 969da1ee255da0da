/*
 * Turns an aggregated active energy record into display data for the energy dial. The total is
 * cast to int and stored both as text and as a number. When no record exists, the text is the
 * no_value_hyphen string and the number is 0.
 */
package com.philips.respironics.actiwatch.utilities;

import android.content.Context;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.database.models.DBAggregatedActiveEnergyExpenditure;
import com.philips.respironics.actiwatch.models.EnergyBurntDecoratedData;

public class EnergyBurntDecorator extends ObservationDecorator<DBAggregatedActiveEnergyExpenditure, EnergyBurntDecoratedData>
{
    public EnergyBurntDecorator(Context context)
    {
        super(context);
    }

    @Override
    public EnergyBurntDecoratedData decorateWhenDataPresent(DBAggregatedActiveEnergyExpenditure dbAggregatedActiveEnergyExpenditure)
    {
        double energyBurnt = dbAggregatedActiveEnergyExpenditure.getTotalActiveEnergyExpenditure();
        EnergyBurntDecoratedData energyBurntDecoratedData = new EnergyBurntDecoratedData();
        // The cast truncates toward zero, so 123.9 gives "123" and 123. Values above the int range
        // narrow to Integer.MAX_VALUE.
        energyBurntDecoratedData.setEnergyBurnt(String.valueOf((int) energyBurnt));
        energyBurntDecoratedData.setEnergyBurntValue((int) energyBurnt);
        return energyBurntDecoratedData;
    }

    @Override
    public EnergyBurntDecoratedData decorateWhenDataAbsent()
    {
        EnergyBurntDecoratedData energyBurntDecoratedData = new EnergyBurntDecoratedData();
        energyBurntDecoratedData.setEnergyBurnt(getString(R.string.no_value_hyphen));
        energyBurntDecoratedData.setEnergyBurntValue(0);
        return energyBurntDecoratedData;
    }
}
