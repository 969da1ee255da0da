/*
 * Reports a day's active minutes as the value of the latest-stamped row in that day's window, not
 * as a sum. DBAggregatorTask calls aggregate once per day.
 */
package com.philips.respironics.actiwatch.database.aggregators;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.philips.respironics.actiwatch.database.IAggregatorListener;
import com.philips.respironics.actiwatch.database.models.DBAggregatedActiveMinutes;
import com.philips.respironics.actiwatch.database.models.DBAggregatedObservation;
import com.philips.respironics.actiwatch.database.tables.DBActiveMinutes;
import com.philips.respironics.actiwatch.utilities.DateUtils;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public class DBActiveMinutesAggregator extends DBAggregatorTask
{

    public DBActiveMinutesAggregator(Context context, IAggregatorListener listener)
    {
        super(context, listener);
    }

    @Override
    protected DBAggregatedObservation aggregate(Date date) throws SQLException
    {
        Dao<DBActiveMinutes, Long> activeMinutesDao = mDatabaseHelper.getDao(DBActiveMinutes.class);
        QueryBuilder<DBActiveMinutes, Long> dbActiveMinutesQueryBuilder = activeMinutesDao.queryBuilder();

        // Ascending order on TimeStamp puts the latest row last. The BETWEEN bounds are inclusive,
        // so a row stamped exactly at the next day's start also falls in this window.
        List<DBActiveMinutes> activeMinutesList = dbActiveMinutesQueryBuilder.orderBy("TimeStamp", true).where().between("TimeStamp", DateUtils.toStartOfDatExcludingExactMidnightMinuteUTC(date), DateUtils.toStartOfNextDayUTC(date)).query();

        DBAggregatedActiveMinutes activeMinutes = new DBAggregatedActiveMinutes();
        // An empty day is flagged absent; otherwise rows holding 5, 12 and 20 in time order yield
        // 20.
        if (activeMinutesList.size() == 0)
            activeMinutes.setAggregatedValuePresent(false);
        else
            activeMinutes.setTotalActiveMinutes(activeMinutesList.get(activeMinutesList.size() - 1).getActiveMinutes());
        return activeMinutes;
    }
}
