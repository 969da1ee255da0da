/*
 * Formats the energy-burnt target for display. A present target's int becomes its decimal text,
 * for example 450 becomes "450". When absent, the no_value_underscore string is used, not the
 * hyphen string used by EnergyBurntDecorator. Only a text field is set; there is no numeric value.
 */
package com.philips.respironics.actiwatch.utilities;

import android.content.Context;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.database.models.DBEnergyBurntTarget;
import com.philips.respironics.actiwatch.database.models.EnergyBurntTargetDecoratedData;

public class EnergyBurntTargetDecorator extends ObservationDecorator<DBEnergyBurntTarget, EnergyBurntTargetDecoratedData>
{
    public EnergyBurntTargetDecorator(Context context)
    {
        super(context);
    }

    @Override
    public EnergyBurntTargetDecoratedData decorateWhenDataPresent(DBEnergyBurntTarget dbEnergyBurntTarget)
    {
        int energyBurnt = dbEnergyBurntTarget.getEnergyBurntTarget();
        EnergyBurntTargetDecoratedData energyBurntDecoratedData = new EnergyBurntTargetDecoratedData();
        energyBurntDecoratedData.setTargetEnergyBurntValue(String.valueOf(energyBurnt));
        return energyBurntDecoratedData;
    }

    @Override
    public EnergyBurntTargetDecoratedData decorateWhenDataAbsent()
    {
        EnergyBurntTargetDecoratedData energyBurntDecoratedData = new EnergyBurntTargetDecoratedData();
        energyBurntDecoratedData.setTargetEnergyBurntValue(getString(R.string.no_value_underscore));
        return energyBurntDecoratedData;
    }
}
