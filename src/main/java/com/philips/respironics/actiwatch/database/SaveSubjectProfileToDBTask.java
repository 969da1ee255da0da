/*
 * Replaces the stored subject profile with one built from a server configuration response, on a
 * background thread. doInBackground empties the DBSubject table and fills one DBSubject from two
 * parts of the response: the device configuration supplies body measures and their display units,
 * and the subject profile supplies identity, birth date and study. It stores the profile's time
 * zone and offset in preferences, then inserts the row and exports the database. onPostExecute
 * calls the optional listener.
 */
package com.philips.respironics.actiwatch.database;

import android.content.Context;
import android.os.AsyncTask;

import com.philips.respironics.actiwatch.awshinelib.AWPreferenceManager;
import com.philips.respironics.actiwatch.database.tables.DBSubject;
import com.philips.respironics.actiwatch.interfaces.ISaveToDBCompleteListener;
import com.philips.respironics.actiwatch.network.models.AWResponseConfiguration;
import com.philips.respironics.actiwatch.network.models.AWResponseStudyConfiguration;
import com.philips.respironics.actiwatch.network.models.AWResponseSubjectProfile;
import com.philips.respironics.actiwatch.utilities.CommonUtils;
import com.philips.respironics.actiwatch.utilities.DateUtils;
import com.philips.respironics.actiwatch.utilities.SampleUtils;

import java.sql.SQLException;

public class SaveSubjectProfileToDBTask extends AsyncTask<Void, Void, Void>{

    private AWResponseConfiguration mResponseConfiguration;

    private ISaveToDBCompleteListener mSaveToDBCompleteListener;

    private Context mContext;
    public SaveSubjectProfileToDBTask(Context context, AWResponseConfiguration awResponseConfiguration, ISaveToDBCompleteListener saveToDBCompleteListener){
        mResponseConfiguration = awResponseConfiguration;
        mContext = context;
        mSaveToDBCompleteListener = saveToDBCompleteListener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // A null response leaves the table and preferences untouched, but onPostExecute still
        // notifies the listener.
        if (mResponseConfiguration == null){
            return null;
        }
        try {
            DatabaseHelper dbHelper = DatabaseHelperProvider
                    .getDatabaseHelper(mContext);

            // The table is cleared before the insert, so each successful save leaves a single
            // subject row.
            dbHelper.clearTable(DBSubject.class);
            // Both parts are read without null checks, so the response must carry a subject
            // profile and a device configuration.
            AWResponseSubjectProfile subjectProfile = mResponseConfiguration.getSubjectProfile();
            AWResponseStudyConfiguration deviceConfiguration = mResponseConfiguration.getDeviceConfiguration();
            DBSubject subject = new DBSubject();
            subject.setGender(deviceConfiguration.getGender());
            subject.setHeight(deviceConfiguration.getHeight());
            subject.setWeight(deviceConfiguration.getWeight());
            subject.setDisplayHeight(deviceConfiguration.getDisplayHeight());
            subject.setDisplayHeightUnit(deviceConfiguration.getDisplayHeightUnit());
            subject.setDisplayWeight(deviceConfiguration.getDisplayWeight());
            subject.setDisplayWeightUnit(deviceConfiguration.getDisplayWeightUnit());
            // The profile's birth date is converted to a long by DateUtils.getDateofBirthInLong
            // before it is stored.
            subject.setDob(DateUtils.getDateofBirthInLong(subjectProfile.getDateOfBirth()));
            subject.setFirstName(subjectProfile.getFirstName());
            subject.setLastName(subjectProfile.getLastName());
            subject.setUUID(subjectProfile.getUuid());
            subject.setSubjectId(subjectProfile.getSubjectId());
            subject.setStudyName(subjectProfile.getStudyName());

            // This runs before the insert, so if create throws, the new time zone and offset are
            // already saved in preferences and the cleared table holds no subject row.
            saveConfigTimeZone(subjectProfile);

            SampleUtils.writeToFile(mContext,
                    "SaveSubjectProfileToDBTask"
                            + subjectProfile.getSubjectId()+System.getProperty("line.separator"),
                    "htttplogs.doc");
            dbHelper.getDao(DBSubject.class).create(
                    subject);
            DBUtils.exportDB(mContext);
        }
        catch (SQLException e) {
            SampleUtils.writeToFile(mContext, "COULD NOT SAVE SUBJECT PROFILE TO DB : " + e.getMessage() + System.getProperty("line.separator"), "htttplogs.doc");
            CommonUtils.logDebug("COULD NOT SAVE SUBJECT PROFILE TO DB : "
                    + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if(mSaveToDBCompleteListener != null) {
            mSaveToDBCompleteListener.onSaveToDBCompleted();
        }
    }

    /**
     * Writes the profile's time zone and offset, as given, to AWPreferenceManager; these values
     * are kept in preferences, not in the DBSubject row.
     */
    private void saveConfigTimeZone(AWResponseSubjectProfile subjectProfile){
        AWPreferenceManager manager = new AWPreferenceManager(mContext);
        manager.setConfigTimeZone(subjectProfile.getTimeZone());
        manager.setConfigOffset(subjectProfile.getOffset());
    }
}
