/*
 * Builds the device's localisation settings (distance and speed units, decimal separator, locale
 * tag, date order and clock format) from the shared user configuration. The constructor observes
 * that configuration, so each change calls informUpdateListener. getConfigCode includes the
 * configuration's change counter, so every change produces a new code. pushConfig reads the
 * current settings and builds a Locale from the ISO language and country codes. That locale's
 * standard date and time patterns decide the date order, and decide the clock format when the user
 * has not chosen one.
 */
package com.philips.pins.shinepluginmoonshinelib.configurationpusher;

import com.philips.pins.packetcommunication.ClockFormat;
import com.philips.pins.packetcommunication.DateFormat;
import com.philips.pins.packetcommunication.DistanceUnit;
import com.philips.pins.packetcommunication.IConfig;
import com.philips.pins.packetcommunication.IConfigEvents;
import com.philips.pins.packetcommunication.LocalisationInfo;
import com.philips.pins.packetcommunication.PCString;
import com.philips.pins.packetcommunication.SpeedUnit;
import com.philips.pins.shinelib.SHNUserConfiguration;
import com.philips.pins.shinelib.SHNUserConfigurationImpl;
import com.philips.pins.shinepluginmoonshinelib.capabilities.NullConfigEvents;
import com.philips.pins.shinepluginmoonshinelib.capabilities.SHNCapabilityConfig;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

public class SHNLocalisationCapabilityConfig extends SHNCapabilityConfig {

    final SHNUserConfigurationImpl userConfiguration;

    public SHNLocalisationCapabilityConfig(SHNUserConfigurationImpl shnUserConfiguration) {
        super(null);
        this.userConfiguration = shnUserConfiguration;
        // The observer ignores which value changed; any change is reported as an update.
        this.userConfiguration.addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                informUpdateListener();
            }
        });
    }

    @Override
    public IConfigEvents getEventsListener() {
        return new NullConfigEvents();
    }

    @Override
    public void pushConfig(IConfig config) {
        LocalisationInfo localisationInfo = new LocalisationInfo();

        setMetricOrImperial(localisationInfo, userConfiguration.getUseMetricSystem());
        setDecimalSeparator(localisationInfo, userConfiguration.getDecimalSeparator());

        // The locale is built once and shared by the locale tag, the date order and the clock
        // fallback, so all three agree.
        Locale locale = getLocale(userConfiguration);
        setLocale(localisationInfo, locale);
        setDateFormat(localisationInfo, locale);
        setClockFormat(localisationInfo, locale, userConfiguration.getClockFormat());

        config.SetLocalisation(localisationInfo);
    }

    private Locale getLocale(SHNUserConfigurationImpl shnUserConfiguration) {
        String language = shnUserConfiguration.getIsoLanguageCode();
        String country = userConfiguration.getIsoCountryCode();

        // Locale normalises case: language "NL" and country "nl" still give getLanguage "nl" and
        // getCountry "NL".
        return new Locale(language, country);
    }

    private void setDateFormat(LocalisationInfo localisationInfo, Locale locale) {
        if (isDayFirst(locale)) {
            localisationInfo.dateFormat = DateFormat.DayMonth;
        } else {
            localisationInfo.dateFormat = DateFormat.MonthDay;
        }
    }

    private boolean isDayFirst(Locale locale) {
        // The day/month order is read from the locale's long date pattern.
        java.text.DateFormat dateFormat = java.text.DateFormat.getDateInstance(java.text.DateFormat.LONG, locale);
        boolean dayFirst = true;
        if (dateFormat instanceof SimpleDateFormat) {
            String rawPattern = ((SimpleDateFormat) dateFormat).toPattern();
            // Example: in "MMMM d, y", 'M' is at 0 and 'd' is at 5, which gives MonthDay; "d MMMM
            // y" gives DayMonth. If 'd' is absent but 'M' is present, the index -1 makes day-first
            // win. A formatter that is not a SimpleDateFormat also defaults to day-first.
            dayFirst = rawPattern.indexOf('d') < rawPattern.indexOf('M');
        }
        return dayFirst;
    }

    private void setClockFormat(LocalisationInfo localisationInfo, Locale locale, SHNUserConfiguration.ClockFormat clockFormat) {

        ClockFormat pinsClockFormat;
        if (clockFormat == SHNUserConfiguration.ClockFormat._24H) {
            pinsClockFormat = ClockFormat.Clock24h;
        } else if (clockFormat == SHNUserConfiguration.ClockFormat._12H) {
            pinsClockFormat = ClockFormat.Clock12h;
        } else {
            // Any clock format other than _24H and _12H, null included, falls back to the locale.
            pinsClockFormat = is24HourFormat(locale) ? ClockFormat.Clock24h : ClockFormat.Clock12h;
        }
        localisationInfo.clockFormat = pinsClockFormat;
    }

    private boolean is24HourFormat(Locale locale) {
        java.text.DateFormat fullTimeFormat = java.text.DateFormat.getTimeInstance(java.text.DateFormat.LONG, locale);
        // 'H' marks a 0-23 hour in the pattern, so "HH:mm:ss z" counts as 24h and "h:mm:ss a z" as
        // 12h. A formatter that is not a SimpleDateFormat counts as 24h.
        return !(fullTimeFormat instanceof SimpleDateFormat) || ((SimpleDateFormat) fullTimeFormat).toPattern().indexOf('H') >= 0;
    }

    private void setLocale(LocalisationInfo localisationInfo, Locale locale) {
        // The parts are joined with a hyphen, for example "en-GB"; a locale with an empty country
        // yields "en-".
        localisationInfo.locale = new PCString(locale.getLanguage() + "-" + locale.getCountry());
    }

    private void setDecimalSeparator(LocalisationInfo localisationInfo, Character decimalSeparator) {
        // The separator must not be null, because toString is called on it directly.
        localisationInfo.decimalSeparator = new PCString(decimalSeparator.toString());
    }

    private void setMetricOrImperial(LocalisationInfo localisationInfo, Boolean useMetric) {
        // Only an explicit false selects miles and mph; true and null both give kilometres and
        // km/h.
        if (useMetric != null && !useMetric) {
            localisationInfo.distanceUnit = DistanceUnit.mile;
            localisationInfo.speedUnit = SpeedUnit.mph;
        } else {
            localisationInfo.distanceUnit = DistanceUnit.km;
            localisationInfo.speedUnit = SpeedUnit.kph;
        }
    }

    @Override
    public String getConfigCode() {
        // The code changes with the user configuration's change increment, so each observed change
        // yields a different code.
        return "SHNLocalisationCapabilityConfig" + userConfiguration.getChangeIncrement();
    }
}
