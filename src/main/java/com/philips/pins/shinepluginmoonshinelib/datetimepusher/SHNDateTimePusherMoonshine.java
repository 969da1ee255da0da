/*
 * Sends the phone's clock to a device through IConfig.SetDateTime: the current UTC time packed as
 * a Moonshine timestamp, plus the default time zone's offset in minutes.
 */
package com.philips.pins.shinepluginmoonshinelib.datetimepusher;

import com.philips.pins.packetcommunication.IConfig;
import com.philips.pins.shinepluginmoonshinelib.helper.SHNMoonshineTimestamp;

import java.util.Calendar;
import java.util.TimeZone;

public class SHNDateTimePusherMoonshine {

    public static final int MILLISECONDS_PER_MINUTE = 60000;

    public void setIConfig(final IConfig config) {
        setDateTime(config);
    }

    private void setDateTime(final IConfig config) {
        config.SetDateTime(SHNMoonshineTimestamp.convertUTCTimestampToMoonshineTimestamp(System.currentTimeMillis()), getDeviceTimeZoneOffset());
    }

    /**
     * Returns the time zone offset in minutes
     * @return offset minutes
     */
    private int getDeviceTimeZoneOffset() {
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        // Daylight offset plus base offset, e.g. 3600000 + 3600000 = 7200000 ms, which becomes 120
        // minutes after dividing by 60000.
        int timeZoneOffset = cal.get(Calendar.DST_OFFSET) + cal.get(Calendar.ZONE_OFFSET);
        return timeZoneOffset / MILLISECONDS_PER_MINUTE;
    }

}
