/*
 * Fills the shared SHNCentral user configuration from the stored study configuration and the
 * device's locale and clock settings. It then stores the event marker setting and sends the
 * sedentary alert setting to the watch. setUserConfiguration needs
 * SHNCentralProvider.createSHNCentral to have succeeded first, since it dereferences the central
 * it returns.
 */
package com.philips.respironics.actiwatch.awshinelib;

import android.content.Context;
import android.text.format.DateFormat;

import com.philips.pins.shinelib.SHNUserConfiguration;
import com.philips.respironics.actiwatch.database.tables.DBStudyConfiguration;
import com.philips.respironics.actiwatch.utilities.CommonUtils;
import com.philips.respironics.actiwatch.utilities.DateUtils;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

class AWUserConfiguration {

    private final Context mContext;

    AWUserConfiguration(Context context) {
        mContext = context;
    }

    void setUserConfiguration() {
        SHNUserConfiguration userConfiguration = SHNCentralProvider.getInstance().getSHNCentral().getSHNUserConfiguration();
        setConfiguration(userConfiguration);
        setTimeFormat(userConfiguration);
    }

    private void setConfiguration(SHNUserConfiguration userConfig) {
        DBStudyConfiguration studyConfiguration = AWManager.getInstance().getStudyConfiguration();
        // Gender text is matched, ignoring case, against the string forms of the Female and Male
        // constants. Any other value, including an empty one, becomes Unspecified.
        if (studyConfiguration.getGender().equalsIgnoreCase(String.valueOf(SHNUserConfiguration.Sex.Female))) {
            userConfig.setSex(SHNUserConfiguration.Sex.Female);
        } else if(studyConfiguration.getGender().equalsIgnoreCase(String.valueOf(SHNUserConfiguration.Sex.Male))) {
            userConfig.setSex(SHNUserConfiguration.Sex.Male);
        } else {
            userConfig.setSex(SHNUserConfiguration.Sex.Unspecified);
        }
        userConfig.setDateOfBirth(DateUtils.dateToUTCDate(DateUtils.convertLongToDateFormatInUTC(studyConfiguration.getDOB())));
        userConfig.setMaxHeartRate(studyConfiguration.getMaxHeartRate());
        userConfig.setRestingHeartRate(studyConfiguration.getRestingHeartRate());
        userConfig.setHeightInCm(studyConfiguration.getHeight());
        // intValue drops any fractional part before the weight is passed on as a double.
        userConfig.setWeightInKg((double) studyConfiguration.getWeight().intValue());
        // "Left" is matched anywhere in the text and case-sensitively, while "Right" must match
        // the whole value ignoring case. Any other value leaves the handedness already held in
        // userConfig unchanged.
        if (studyConfiguration.getDominantHand().contains("Left")) {
            userConfig.setHandedness(SHNUserConfiguration.Handedness.LeftHanded);
        } else if (studyConfiguration.getDominantHand().equalsIgnoreCase("Right")) {
            userConfig.setHandedness(SHNUserConfiguration.Handedness.RightHanded);
        }
        // Language and country are sent as the default locale's three-letter ISO codes, not the
        // two-letter ones.
        userConfig.setIsoLanguageCode(Locale.getDefault().getISO3Language());
        userConfig.setIsoCountryCode(Locale.getDefault().getISO3Country());
        userConfig.setDecimalSeparator(DecimalFormatSymbols.getInstance().getDecimalSeparator());
        userConfig.setUseMetricSystem(CommonUtils.isMetric());

        userConfig.setUseMetricSystem(CommonUtils.isMetric());
        userConfig.setBlindModeStatus(studyConfiguration.getDisplayBlinded());
        // Both calls come last, after every field above has been set on userConfig.
        AWManager.getInstance().saveEventMarkerInBand(mContext,userConfig);
        ShineLibManager.setSedentaryAlertEnabledToWatch(mContext);
    }

    private void setTimeFormat(SHNUserConfiguration userConfig) {
        // Follows the device's 12/24-hour system setting, not the study configuration.
        if (DateFormat.is24HourFormat(mContext)) {
            userConfig.setClockFormat(SHNUserConfiguration.ClockFormat._24H);
        } else {
            userConfig.setClockFormat(SHNUserConfiguration.ClockFormat._12H);
        }
    }
}
