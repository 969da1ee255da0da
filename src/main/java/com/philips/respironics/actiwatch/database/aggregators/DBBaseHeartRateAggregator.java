/*
 * Provides the shared step for heart-rate aggregators. aggregate loads the day's DBHeartRate rows
 * and passes them to aggregateHeartRate, which each subclass implements to pick the day's value.
 */
package com.philips.respironics.actiwatch.database.aggregators;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.philips.respironics.actiwatch.database.IAggregatorListener;
import com.philips.respironics.actiwatch.database.models.DBAggregatedObservation;
import com.philips.respironics.actiwatch.database.tables.DBHeartRate;
import com.philips.respironics.actiwatch.utilities.DateUtils;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

abstract class DBBaseHeartRateAggregator extends DBAggregatorTask
{

    DBBaseHeartRateAggregator(Context context, IAggregatorListener listener)
    {
        super(context, listener);
    }

    @Override
    protected DBAggregatedObservation aggregate(Date date) throws SQLException
    {

        Dao<DBHeartRate, Long> heartRateDao = mDatabaseHelper.getDao(DBHeartRate.class);
        QueryBuilder<DBHeartRate, Long> queryBuilder = heartRateDao.queryBuilder();

        // The rows come back in no set order. The inclusive BETWEEN also takes in a row stamped
        // exactly at the next day's start.
        List<DBHeartRate> heartRateList = queryBuilder.
                where().between("TimeStamp", DateUtils.toStartOfDatExcludingExactMidnightMinuteUTC(date), DateUtils.toStartOfNextDayUTC(date)).query();

        return aggregateHeartRate(heartRateList);
    }

    /**
     * Implementations must handle an empty list, which any day without readings produces.
     */
    protected abstract DBAggregatedObservation aggregateHeartRate(List<DBHeartRate> heartRateList);
}
