/*
 * Reports the study's active energy expenditure target. The date is not used, so each day in the
 * range gets the same target from the study configuration table.
 */
package com.philips.respironics.actiwatch.database.aggregators;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.philips.respironics.actiwatch.database.IAggregatorListener;
import com.philips.respironics.actiwatch.database.models.DBAggregatedObservation;
import com.philips.respironics.actiwatch.database.models.DBEnergyBurntTarget;
import com.philips.respironics.actiwatch.database.tables.DBStudyConfiguration;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public class DBEnergyBurntTargetAggregator extends DBAggregatorTask
{
    public DBEnergyBurntTargetAggregator(Context context, IAggregatorListener listener)
    {
        super(context, listener);
    }

    @Override
    protected DBAggregatedObservation aggregate(Date date) throws SQLException
    {
        DBEnergyBurntTarget dbEnergyBurntTarget = new DBEnergyBurntTarget();
        Dao<DBStudyConfiguration, Long> dbStudyConfig = mDatabaseHelper.getDao(DBStudyConfiguration.class);
        // All rows are loaded but only the first is read. The query sets no ordering, so the
        // database decides which row comes first.
        List<DBStudyConfiguration> studyConfiguration = dbStudyConfig.queryForAll();
        // If no configuration is stored, the day's value is absent.
        if (studyConfiguration.size() == 0)
            dbEnergyBurntTarget.setAggregatedValuePresent(false);
        else
        {
            int energyBurntTarget = studyConfiguration.get(0).getTargetAee();
            dbEnergyBurntTarget.setEnergyBurntTarget(energyBurntTarget);
        }
        return dbEnergyBurntTarget;
    }
}
