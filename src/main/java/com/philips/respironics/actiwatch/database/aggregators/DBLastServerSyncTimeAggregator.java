/*
 * Formats the time of the last server sync as separate local date and time strings for display.
 * The date argument is ignored, so every day gets the same value. The stored UTC timestamp comes
 * from DBUtils and is shifted by DateUtils. It is then formatted with the default locale and time
 * zone.
 */
package com.philips.respironics.actiwatch.database.aggregators;

import android.content.Context;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.awshinelib.AWPreferenceManager;
import com.philips.respironics.actiwatch.database.DBUtils;
import com.philips.respironics.actiwatch.database.IAggregatorListener;
import com.philips.respironics.actiwatch.database.models.DBAggregatedObservation;
import com.philips.respironics.actiwatch.database.models.DBAggregatedServerLastSyncTime;
import com.philips.respironics.actiwatch.utilities.CommonUtils;
import com.philips.respironics.actiwatch.utilities.DateUtils;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DBLastServerSyncTimeAggregator extends DBAggregatorTask
{
    /**
     * Uses a 12-hour clock followed by the locale's am/pm marker.
     */
    private static final String TIME_FORMAT = "hh:mm aaa" ;
    private static final String DATE_FORMAT_DDMMYYYY="dd/MM/yyyy";
    private Context mContext;

    public DBLastServerSyncTimeAggregator(Context context, IAggregatorListener listener)
    {
        super(context, listener);
        mContext = context;
    }

    @Override
    protected DBAggregatedObservation aggregate(Date date) throws SQLException
    {
        DBAggregatedServerLastSyncTime dbAggregatedServerLastSyncTime = new DBAggregatedServerLastSyncTime();


        new AWPreferenceManager(mContext);
        Date lastServerSyncTimeStamp = DBUtils.getLastServerSyncDate(mContext);
        // If no sync has been recorded, the day's value is absent.
        if(lastServerSyncTimeStamp == null) {
            dbAggregatedServerLastSyncTime.setAggregatedValuePresent(false);
        }
        else {
            CommonUtils.logDebug("LAST SERVER SYNC UTC TS"+lastServerSyncTimeStamp);
            Calendar lastServerCalendar=Calendar.getInstance();
            // The stored stamp is UTC and is converted before formatting. Both formatters below
            // use the default time zone.
            lastServerCalendar.setTime(DateUtils.convertUTCToLocalTimestamp(lastServerSyncTimeStamp));

            // The date is written month first, then day, then a four-digit year.
            SimpleDateFormat dateSimpleDateFormat = new SimpleDateFormat("MM/dd/yyyy",Locale.getDefault());
            dateSimpleDateFormat.setTimeZone(TimeZone.getDefault());
            String dateString = dateSimpleDateFormat.format(lastServerCalendar.getTime());
            CommonUtils.logDebug("LAST SERVER SYNC UTC TS DATE " + dateString);
            dbAggregatedServerLastSyncTime.setDate(dateString);

            // The formatter uses Locale.getDefault, so the marker text depends on the device
            // locale; the replacements below normalize it.
            SimpleDateFormat timeFormatter = new SimpleDateFormat(TIME_FORMAT,Locale.getDefault());
            timeFormatter.setTimeZone(TimeZone.getDefault());
            String timeString = timeFormatter.format(lastServerCalendar.getTime());
            CommonUtils.logDebug("LAST SERVER SYNC UTC TS TIME " + timeString);
            // Periods are stripped first, so a marker written like "p.m." becomes "pm". It can
            // then match the lowercase resource strings, which are swapped for their capitalized
            // forms.
            timeString = timeString.replace(".", "");
            /**
             * replace small am/pm with capital AM/PM
             */
            timeString = timeString.replace(mContext.getString(R.string.SMALL_AM), mContext.getString(R.string.CAPS_AM))
                    .replace(mContext.getString(R.string.SMALL_PM), mContext.getString(R.string.CAPS_PM));

            dbAggregatedServerLastSyncTime.setTime(timeString);

        }
        return dbAggregatedServerLastSyncTime;
    }
}
