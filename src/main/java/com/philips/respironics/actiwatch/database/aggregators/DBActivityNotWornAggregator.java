/*
 * Totals how long the watch was marked not worn on one day, using NOT_WORN activity sessions. Each
 * session's stamp yields a DateUtils seconds value that bounds the part of the session lying
 * inside the day. Sessions are gathered in time order, and the first is clipped while the rest are
 * added whole. The first session stamped after the day may add a capped portion that reaches back
 * into the day.
 */
package com.philips.respironics.actiwatch.database.aggregators;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.philips.respironics.actiwatch.database.IAggregatorListener;
import com.philips.respironics.actiwatch.database.models.DBAggregatedActivityNotWorn;
import com.philips.respironics.actiwatch.database.models.DBAggregatedObservation;
import com.philips.respironics.actiwatch.database.tables.DBActivitySession;
import com.philips.respironics.actiwatch.utilities.DateUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DBActivityNotWornAggregator extends DBAggregatorTask
{
    /**
     * This is 86400 seconds, and it is also the most any spill can add.
     */
    private static final int SECONDS_IN_A_DAY = 24*60*60;
    public DBActivityNotWornAggregator(Context context, IAggregatorListener listener)
    {
        super(context, listener);
    }

    @Override
    protected DBAggregatedObservation aggregate(Date date) throws SQLException
    {
        DBAggregatedActivityNotWorn activityNotWorn = new DBAggregatedActivityNotWorn();
        Dao<DBActivitySession, Long> activitySessionsDao = mDatabaseHelper.getDao(DBActivitySession.class);
        QueryBuilder<DBActivitySession, Long> dbActivitySessionLongQueryBuilder = activitySessionsDao.queryBuilder();
        // Only a lower bound is set, so later NOT_WORN sessions are fetched too. Ascending order
        // lets the loop below stop at the first session past the day.
        List<DBActivitySession> activitySessions = dbActivitySessionLongQueryBuilder.orderBy("TimeStamp", true)
                .where().ge("TimeStamp", DateUtils.toStartOfDatExcludingExactMidnightMinuteUTC(date)).and().eq("ActivityType",
                        DBActivitySession.ActivityType.NOT_WORN).query();
        List<DBActivitySession> allNotWornSessionForDate = new ArrayList<>();
        DBActivitySession notWornSessionSpantDay = null;

        for (DBActivitySession notWornSession : activitySessions)
        {
            // A stamp equal to the next day's start still counts as within the day. The first
            // later session is kept aside as the only candidate to spill back into the day, and it
            // ends the scan.
            if (!notWornSession.getTimestamp().after(DateUtils.toStartOfNextDayUTC(date)))
                allNotWornSessionForDate.add(notWornSession);
            else
            {
                notWornSessionSpantDay = notWornSession;
                break;
            }
        }

        long totalNotWornDuration = 0;
        if (!allNotWornSessionForDate.isEmpty())
        {
            // The first session may have begun before the day, so it adds at most its stamp's
            // seconds value. For example, 9000 s stamped 02:00 (7200 s) adds 7200 s, while 3000 s
            // adds 3000 s.
            if (allNotWornSessionForDate.get(0).getSessionDurationInSec() > DateUtils.getSecondsFromDate(allNotWornSessionForDate.get(0).getTimestamp()))
                totalNotWornDuration += DateUtils.getSecondsFromDate(allNotWornSessionForDate.get(0).getTimestamp());
            else
                totalNotWornDuration += allNotWornSessionForDate.get(0).getSessionDurationInSec();

            // Later sessions inside the day are added in full without clipping.
            for (int index=1;index<allNotWornSessionForDate.size();index++)
                totalNotWornDuration += allNotWornSessionForDate.get(index).getSessionDurationInSec();
        }

        if (notWornSessionSpantDay != null)
        {
            // A later session counts only if it lasts longer than its stamp's seconds value, that
            // is, only if it reaches back past the midnight before its stamp.
            if (notWornSessionSpantDay.getSessionDurationInSec() > DateUtils.getSecondsFromDate(notWornSessionSpantDay.getTimestamp()))
            {
                // Worked example: a 10000 s session stamped 02:00 (7200 s) the day after the date,
                // with no whole day between them, gives 10000 - 0 - 7200 = 2800 s.
                long notWornDurationSpillToNextDaySeconds = notWornSessionSpantDay.getSessionDurationInSec() - (DateUtils.getNumberOfDaysBetweenTwoDates(date, notWornSessionSpantDay.getTimestamp()) * SECONDS_IN_A_DAY) -  DateUtils.getSecondsFromDate(notWornSessionSpantDay.getTimestamp());
                // A negative spill (the session began after the day) adds nothing, and a spill
                // longer than a day is capped at 86400 s.
                if (notWornDurationSpillToNextDaySeconds < 0)
                    notWornDurationSpillToNextDaySeconds = 0;
                else if (notWornDurationSpillToNextDaySeconds > SECONDS_IN_A_DAY)
                    totalNotWornDuration += SECONDS_IN_A_DAY;
                else
                    totalNotWornDuration += notWornDurationSpillToNextDaySeconds;
            }
        }

        // A day with no not-worn time is flagged absent rather than reported as 0.
        if (totalNotWornDuration == 0)
            activityNotWorn.setAggregatedValuePresent(false);
        else
            activityNotWorn.setNotWornSessionDuration(totalNotWornDuration);
        return activityNotWorn;
    }
}
