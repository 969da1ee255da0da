/*
 * Splits a day's per-minute activity counts into sedentary, light, medium and vigorous bands and
 * reports the share of minutes in each band as a percentage. Band limits come from the study
 * configuration held by AWManager. They are copied into fields before the day's rows are queried
 * and classified.
 */
package com.philips.respironics.actiwatch.database.aggregators;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.philips.respironics.actiwatch.awshinelib.AWManager;
import com.philips.respironics.actiwatch.database.IAggregatorListener;
import com.philips.respironics.actiwatch.database.models.DBAggregatedActivityCount;
import com.philips.respironics.actiwatch.database.models.DBAggregatedObservation;
import com.philips.respironics.actiwatch.database.tables.DBActivityCountPerMinute;
import com.philips.respironics.actiwatch.database.tables.DBStudyConfiguration;
import com.philips.respironics.actiwatch.utilities.DateUtils;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public class DBActivityCountAggregator extends DBAggregatorTask
{
    /**
     * The band limits are inclusive at both ends. Vigorous has only a lower bound, so any count at
     * or above it has no ceiling.
     */
    int sedentaryMinValue, sedentaryMaxValue;
    int lightMinValue, lightMaxValue;
    int mediumMinValue, mediumMaxValue;
    int vigorousMinValue;

    public DBActivityCountAggregator(Context context, IAggregatorListener listener)
    {
        super(context, listener);
    }

    @Override
    protected DBAggregatedObservation aggregate(Date date) throws SQLException
    {
        DBAggregatedActivityCount dbAggregatedActivityCount = new DBAggregatedActivityCount();
        DBStudyConfiguration dbStudyConfiguration = AWManager.getInstance().getStudyConfiguration();
        // A null configuration leaves the fields unchanged, and the fields persist on the instance
        // between calls. A later day then reuses the limits loaded for an earlier day, or 0 for
        // every limit on a fresh instance.
        if (dbStudyConfiguration != null)
        {
            this.sedentaryMinValue = dbStudyConfiguration.getPalSedentaryMin();
            this.sedentaryMaxValue = dbStudyConfiguration.getPalSedentaryMax();
            this.lightMinValue = dbStudyConfiguration.getPalLightMin();
            this.lightMaxValue = dbStudyConfiguration.getPalLightMax();
            this.mediumMinValue = dbStudyConfiguration.getPalMediumMin();
            this.mediumMaxValue = dbStudyConfiguration.getPalMediumMax();
            this.vigorousMinValue = dbStudyConfiguration.getPalVigorousMin();
        }

        Dao<DBActivityCountPerMinute, Long> activityCountPerMinuteDao = mDatabaseHelper.getDao(DBActivityCountPerMinute.class);
        QueryBuilder<DBActivityCountPerMinute, Long> dbActivityCountPerMinuteLongQueryBuilder = activityCountPerMinuteDao.queryBuilder();
        List<DBActivityCountPerMinute> activityCountPerMinuteEntries = dbActivityCountPerMinuteLongQueryBuilder
                .where().between("TimeStamp", DateUtils.toStartOfDatExcludingExactMidnightMinuteUTC(date), DateUtils.toStartOfNextDayUTC(date)).query();

        // With no rows the value is flagged absent, which also keeps the percentage division below
        // from dividing by zero.
        if (activityCountPerMinuteEntries.size() == 0)
            dbAggregatedActivityCount.setAggregatedValuePresent(false);
        else
        {
            int numberOfSedentary = 0;
            int numberOfLight = 0;
            int numberOfMedium = 0;
            int numberOfVigorous = 0;
            int totalNumberOfSamples = activityCountPerMinuteEntries.size();
            double sedPercent;
            double lightPercent;
            double medPercent;
            double vigPercent;
            for (DBActivityCountPerMinute entry : activityCountPerMinuteEntries)
            {
               // Bands are tested in order and the first match wins, so where ranges overlap a
               // value goes to the earlier band. A value that fits no band, such as one below
               // sedentaryMin or in a gap between ranges, is counted in no band but still in
               // totalNumberOfSamples. In that case the four percentages sum to less than 100.
               if (entry.getActivityCountPerMinute() >= sedentaryMinValue && entry.getActivityCountPerMinute() <= sedentaryMaxValue)
                    numberOfSedentary++;
                else if (entry.getActivityCountPerMinute() >= lightMinValue && entry.getActivityCountPerMinute() <= lightMaxValue)
                    numberOfLight++;
                else if (entry.getActivityCountPerMinute() >= mediumMinValue && entry.getActivityCountPerMinute() <= mediumMaxValue)
                    numberOfMedium++;
                else if(entry.getActivityCountPerMinute() >= vigorousMinValue)
                    numberOfVigorous++;

            }
            // Casting to double avoids integer division. For example, 3 sedentary minutes out of 4
            // samples give 3.0 / 4.0 * 100.0 = 75.0, and 1 light minute gives 25.0.
            sedPercent = ((double)numberOfSedentary/(double)totalNumberOfSamples)*100.0;
            lightPercent = ((double)numberOfLight/(double)totalNumberOfSamples)*100.0;
            medPercent =((double)numberOfMedium/(double)totalNumberOfSamples)*100.0;
            vigPercent =((double)numberOfVigorous/(double)totalNumberOfSamples)*100.0;
            dbAggregatedActivityCount.setPercentageSedentary(sedPercent);
            dbAggregatedActivityCount.setPercentageLight(lightPercent);
            dbAggregatedActivityCount.setPercentageMedium(medPercent);
            dbAggregatedActivityCount.setPercentageVigorous(vigPercent);

        }
        return dbAggregatedActivityCount;
    }
}
