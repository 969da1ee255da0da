/*
 * Reports the most recent recovery heart rate of a day, taken from the latest-stamped
 * DBRecoveryHeartRate row in the day's window.
 */
package com.philips.respironics.actiwatch.database.aggregators;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.philips.respironics.actiwatch.database.IAggregatorListener;
import com.philips.respironics.actiwatch.database.models.DBAggregatedHeartRateInteger;
import com.philips.respironics.actiwatch.database.models.DBAggregatedObservation;
import com.philips.respironics.actiwatch.database.tables.DBRecoveryHeartRate;
import com.philips.respironics.actiwatch.utilities.DateUtils;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public class DBLatestRecoveryHeartRateAggregator extends DBAggregatorTask
{
    public DBLatestRecoveryHeartRateAggregator(Context context, IAggregatorListener listener)
    {
        super(context, listener);
    }

    @Override
    protected DBAggregatedObservation aggregate(Date date) throws SQLException
    {
        Dao<DBRecoveryHeartRate, Long> recoveryHeartRateDao = mDatabaseHelper.getDao(DBRecoveryHeartRate.class);
        QueryBuilder<DBRecoveryHeartRate, Long> queryBuilder = recoveryHeartRateDao.queryBuilder();

        // Ascending order on TimeStamp puts the newest row last. BETWEEN includes both bounds, so
        // a row stamped exactly at the next day's start also counts.
        List<DBRecoveryHeartRate> recoveryHeartRateList = queryBuilder.orderBy("TimeStamp", true)
                .where().between("TimeStamp", DateUtils.toStartOfDatExcludingExactMidnightMinuteUTC(date), DateUtils.toStartOfNextDayUTC(date)).query();

        DBAggregatedHeartRateInteger dbAggregatedHeartRate = new DBAggregatedHeartRateInteger();
        // An empty day is flagged absent. Otherwise the latest row wins whatever its size: rows
        // valued 20 in the morning and 25 in the evening yield 25, and 30 then 25 would also yield
        // 25.
        if (recoveryHeartRateList.size() == 0)
            dbAggregatedHeartRate.setAggregatedValuePresent(false);
        else
            dbAggregatedHeartRate.setHeartRate(recoveryHeartRateList.get(recoveryHeartRateList.size() - 1).getHeartRateRecovery());
        return dbAggregatedHeartRate;
    }
}
