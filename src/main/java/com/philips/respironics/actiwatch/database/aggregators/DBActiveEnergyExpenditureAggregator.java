/*
 * Computes one day's total active energy expenditure by summing every stored reading in that day's
 * time window. DBAggregatorTask calls aggregate once per day on its worker thread and supplies the
 * shared mDatabaseHelper. The result either carries the sum or is flagged as having no value.
 */
package com.philips.respironics.actiwatch.database.aggregators;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.philips.respironics.actiwatch.database.IAggregatorListener;
import com.philips.respironics.actiwatch.database.models.DBAggregatedActiveEnergyExpenditure;
import com.philips.respironics.actiwatch.database.models.DBAggregatedObservation;
import com.philips.respironics.actiwatch.database.tables.DBActiveEnergyExpenditure;
import com.philips.respironics.actiwatch.utilities.DateUtils;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public class DBActiveEnergyExpenditureAggregator extends DBAggregatorTask
{

    public DBActiveEnergyExpenditureAggregator(Context context, IAggregatorListener listener)
    {
        super(context, listener);
    }

    @Override
    protected DBAggregatedObservation aggregate(Date date) throws SQLException
    {
        DBAggregatedActiveEnergyExpenditure activeEnergyExpenditure = new DBAggregatedActiveEnergyExpenditure();
        Dao<DBActiveEnergyExpenditure, Long> activeEnergyExpenditureDao = mDatabaseHelper.getDao(DBActiveEnergyExpenditure.class);

        QueryBuilder<DBActiveEnergyExpenditure, Long> dbActiveEnergyExpenditureLongQueryBuilder =
                activeEnergyExpenditureDao.queryBuilder();

        // The window runs from the day start given by DateUtils to the start of the next UTC day.
        // ORMLite's between maps to SQL BETWEEN, which includes both ends, so a reading stamped
        // exactly at the next day's start is also counted here.
        List<DBActiveEnergyExpenditure> activeEnergyExpenditures =
                dbActiveEnergyExpenditureLongQueryBuilder.where().between("TimeStamp", DateUtils.toStartOfDatExcludingExactMidnightMinuteUTC(date), DateUtils.toStartOfNextDayUTC(date)).query();

        // With no rows the value is marked absent rather than reported as 0.0, so an empty day
        // differs from a day whose readings sum to zero.
        if (activeEnergyExpenditures.size() == 0)
            activeEnergyExpenditure.setAggregatedValuePresent(false);
        else
        {
            // Total AEE of the day is the sum of all entries
            double dbAggregatedActiveEnergyExpenditure = 0.0;
            for (DBActiveEnergyExpenditure entry : activeEnergyExpenditures)
            {
                // For example, readings of 12.5, 30.0 and 7.5 give 50.0.
                dbAggregatedActiveEnergyExpenditure += entry.getActiveEnergyExpenditure();
            }
            activeEnergyExpenditure.setTotalActiveEnergyExpenditure(dbAggregatedActiveEnergyExpenditure);
        }
        return activeEnergyExpenditure;
    }
}
