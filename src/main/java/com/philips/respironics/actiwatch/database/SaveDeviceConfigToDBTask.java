/*
 * Runs the save in doInBackground, off the main thread, and reports back on the main thread
 * through onPostExecute. The table is emptied before the single new row is created; the database
 * export and the AWManager reload run only after that row is written. An SQLException stops the
 * remaining steps and is only logged, yet the listener is still called, so completion does not
 * mean success.
 */
package com.philips.respironics.actiwatch.database;

import android.content.Context;
import android.os.AsyncTask;

import com.philips.respironics.actiwatch.awshinelib.AWManager;
import com.philips.respironics.actiwatch.database.tables.DBStudyConfiguration;
import com.philips.respironics.actiwatch.interfaces.ISaveToDBCompleteListener;
import com.philips.respironics.actiwatch.network.models.AWResponseConfiguration;
import com.philips.respironics.actiwatch.network.models.AWResponseStudyConfiguration;
import com.philips.respironics.actiwatch.utilities.CommonUtils;
import com.philips.respironics.actiwatch.utilities.DateUtils;

import java.sql.SQLException;

/**
 * Replaces the single stored study (device) configuration with the one from the configuration
 * response, then reloads it into AWManager so the screens and the watch setup use it.
 */
public class SaveDeviceConfigToDBTask extends AsyncTask<Void, Void, Void> {

    /**
     * May be null; in that case doInBackground stores nothing, but the listener still fires.
     */
    private AWResponseConfiguration mResponseConfiguration;

    /**
     * Optional; when null, the completion call is skipped.
     */
    private ISaveToDBCompleteListener mSaveToDBCompleteListener;

    /**
     * Used both to reach the shared DatabaseHelper and to reload the configuration into AWManager.
     */
    private Context mContext;

    public SaveDeviceConfigToDBTask(Context context, AWResponseConfiguration awResponseConfiguration, ISaveToDBCompleteListener saveToDBCompleteListener) {
        mContext = context;
        mResponseConfiguration = awResponseConfiguration;
        mSaveToDBCompleteListener = saveToDBCompleteListener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // A missing response or device configuration leaves the stored configuration untouched
        // instead of clearing it.
        if (mResponseConfiguration == null || mResponseConfiguration.getDeviceConfiguration() == null) {
            return null;
        }
        try {
            DatabaseHelper dbHelper = DatabaseHelperProvider.getDatabaseHelper(mContext);
            // Emptied first so the row created below is the only configuration row.
            dbHelper.clearTable(DBStudyConfiguration.class);

            AWResponseStudyConfiguration deviceConfiguration = mResponseConfiguration.getDeviceConfiguration();
            // Filled field by field from the response; a field added to the response is not stored
            // until a matching setter call is added here.
            DBStudyConfiguration studyConfiguration = new DBStudyConfiguration();
            studyConfiguration.setConfigName(deviceConfiguration.getConfigName());
            studyConfiguration.setGender(deviceConfiguration.getGender());
            studyConfiguration.setHeight(deviceConfiguration.getHeight());
            studyConfiguration.setWeight(deviceConfiguration.getWeight());
            studyConfiguration.setDisplayHeight(deviceConfiguration.getDisplayHeight());
            studyConfiguration.setDisplayHeightUnit(deviceConfiguration.getDisplayHeightUnit());
            studyConfiguration.setDisplayWeight(deviceConfiguration.getDisplayWeight());
            studyConfiguration.setDisplayWeightUnit(deviceConfiguration.getDisplayWeightUnit());
            studyConfiguration.setDominantHand(deviceConfiguration.getDominantHand());
            studyConfiguration.setWearingPosition(deviceConfiguration.getWearingPosition());
            studyConfiguration.setMaxHeartRate(deviceConfiguration.getMaxHeartRate());
            studyConfiguration.setRestingHeartRate(deviceConfiguration.getRestingHeartRate());
            studyConfiguration.setDisplayType(deviceConfiguration.getDisplayType());
            studyConfiguration.setDisplayBlinded(deviceConfiguration.getDisplayBlinded());
            studyConfiguration.setMobileAppBlinded(deviceConfiguration.isMobileAppBlinded());
            studyConfiguration.setPalSedentaryMin(deviceConfiguration.getPalSedentaryMin());
            studyConfiguration.setPalSedentaryMax(deviceConfiguration.getPalSedentaryMax());
            studyConfiguration.setPalLightMin(deviceConfiguration.getPalLightMin());
            studyConfiguration.setPalLightMax(deviceConfiguration.getPalLightMax());
            studyConfiguration.setPalMediumMin(deviceConfiguration.getPalMediumMin());
            studyConfiguration.setPalMediumMax(deviceConfiguration.getPalMediumMax());
            studyConfiguration.setPalVigorousMin(deviceConfiguration.getPalVigorousMin());
            studyConfiguration.setSedentaryAlertEnabled(deviceConfiguration.isSedentaryAlertEnabled());
            studyConfiguration.setSedentaryAlert(deviceConfiguration.getSedentaryAlert());
            studyConfiguration.setTargetSteps(deviceConfiguration.getTargetSteps());
            studyConfiguration.setTargetAee(deviceConfiguration.getTargetAee());
            // The date of birth comes with the subject profile, stored as DateUtils makes it.
            if (mResponseConfiguration.getSubjectProfile() != null) {
                studyConfiguration.setDOB(DateUtils.getDateofBirthInLong(mResponseConfiguration.getSubjectProfile().getDateOfBirth()));
            }
            // Reached only when the clear succeeded, so a successful create leaves exactly one
            // row.
            dbHelper.getDao(DBStudyConfiguration.class).create(studyConfiguration);
            // Runs only when the clear and the create did not throw.
            DBUtils.exportDB(mContext);

            // Must stay after create, so that AWManager reloads the row just written rather than
            // the old one.
            AWManager.getInstance().initStudyConfiguration(mContext);
        } catch (SQLException e) {
            CommonUtils.logDebug("COULD NOT SAVE DEVICE CONFIG TO DB : " + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Called on the main thread in every case: after a save, after a skipped save and after a
        // logged failure.
        if (mSaveToDBCompleteListener != null) {
            mSaveToDBCompleteListener.onSaveToDBCompleted();
        }
    }
}
