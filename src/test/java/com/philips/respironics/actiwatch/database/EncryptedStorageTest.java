/*
 * Writes credentials through AWPreferenceManager and a subject profile through
 * SaveSubjectProfileToDBTask. It then inspects the raw preferences map and the raw Subject columns
 * to confirm the plaintext never appears there. Between writing and reading back,
 * forgetKeyAsOnRestart clears EncryptionHelper's static key by reflection. Every read-back must
 * therefore rebuild the key from storage rather than reuse the one cached during the write.
 */
package com.philips.respironics.actiwatch.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import com.google.gson.Gson;
import com.philips.respironics.actiwatch.awshinelib.AWPreferenceManager;
import com.philips.respironics.actiwatch.database.tables.DBSubject;
import com.philips.respironics.actiwatch.network.models.AWResponseConfiguration;
import com.philips.respironics.actiwatch.utilities.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

/**
 * Preferences and the subject row are stored encrypted (and preference keys hashed) and read back
 * as written, also after the app restarts.
 */
@RunWith(RobolectricTestRunner.class)
public class EncryptedStorageTest {

    /**
     * The test reads this file directly, bypassing the manager, so the map holds entries exactly
     * as stored.
     */
    private static final String PREFERENCES_FILE = "com.philips.actiwatch.ACTIWATCH_SHARED_PREFERENCE";

    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void credentialsInPreferencesReadBackAsWritten() throws Exception {
        AWPreferenceManager preferences = new AWPreferenceManager(mContext);
        preferences.setAuthorizationSubjectId("SUBJ-0042");
        preferences.setAuthorizationDob("1990-03-05");
        preferences.setAuthorizationToken("token-abc");

        // getAll returns every stored entry. The plain key name must be absent, and no value may
        // contain the subject id or date of birth in readable form.
        Map<String, ?> stored = mContext.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE).getAll();
        assertFalse(stored.containsKey("AUTHORIZATION_SUBJECTID"));
        for (Object value : stored.values()) {
            assertFalse(String.valueOf(value).contains("SUBJ-0042"));
            assertFalse(String.valueOf(value).contains("1990-03-05"));
        }

        // Clearing the cached key before building a new manager mimics a process restart, so the
        // three values below must decrypt with a key reloaded from storage.
        forgetKeyAsOnRestart();
        AWPreferenceManager reopened = new AWPreferenceManager(mContext);
        assertEquals("SUBJ-0042", reopened.getAuthorizationSubjectId());
        assertEquals("1990-03-05", reopened.getAuthorizationDob());
        assertEquals("token-abc", reopened.getAuthorizationToken());

        // Unpair-like clearing stores null, which reads back as null.
        reopened.setAuthorizationSubjectId(null);
        // A new manager is built for the read, so the null must have reached storage and not just
        // the earlier instance.
        assertNull(new AWPreferenceManager(mContext).getAuthorizationSubjectId());
    }

    @Test
    public void subjectFromTheConfigurationIsStoredEncrypted() throws Exception {
        // JSON in the shape Gson maps onto AWResponseConfiguration. Name and id come from
        // subjectProfile, height and gender from deviceConfiguration, and the date of birth is
        // given as separate year, month and day fields.
        String json = "{\"subjectProfile\":{\"subjectId\":\"SUBJ-0042\",\"uuid\":\"u-1\",\"firstName\":\"Ada\","
                + "\"lastName\":\"Lovelace\",\"studyName\":\"Sleep study\",\"timeZone\":\"UTC\",\"offset\":0,"
                + "\"dateOfBirth\":{\"year\":1990,\"monthValue\":3,\"dayOfMonth\":5}},"
                + "\"deviceConfiguration\":{\"gender\":\"Female\",\"height\":170,\"weight\":60,"
                + "\"displayHeight\":170,\"displayHeightUnit\":\"cm\",\"displayWeight\":60,\"displayWeightUnit\":\"kg\"}}";
        AWResponseConfiguration configuration = new Gson().fromJson(json, AWResponseConfiguration.class);

        // Passing Runnable::run as the executor runs the task's background work on the test
        // thread. Idling the main looper then delivers whatever the task posted back to it before
        // the table is read.
        new SaveSubjectProfileToDBTask(mContext, configuration, null).executeOnExecutor(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();

        DatabaseHelper helper = DatabaseHelperProvider.getDatabaseHelper(mContext);
        // Raw SQL skips the DAO's decryption. The columns are read as blobs and decoded as
        // ISO-8859-1, which maps every byte to one character, so contains() can search arbitrary
        // bytes for the plaintext.
        try (Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT FirstName, SubjectId FROM Subject", null)) {
            assertTrue(cursor.moveToFirst());
            assertFalse(new String(cursor.getBlob(0), StandardCharsets.ISO_8859_1).contains("Ada"));
            assertFalse(new String(cursor.getBlob(1), StandardCharsets.ISO_8859_1).contains("SUBJ-0042"));
        }

        forgetKeyAsOnRestart();
        // Read through the DAO after the key is cleared, so decryption depends on the key coming
        // back from storage.
        List<DBSubject> subjects = helper.getDao(DBSubject.class).queryForAll();
        assertEquals(1, subjects.size());
        DBSubject subject = subjects.get(0);
        assertEquals("Ada", subject.getFirstName());
        assertEquals("SUBJ-0042", subject.getSubjectId());
        // The JSON number 170 reads back as the string "170".
        assertEquals("170", subject.getHeight());
        assertEquals("Female", subject.getGender());
        // The date of birth shows as the same calendar day in any time zone.
        assertEquals("03/05/1990", new SimpleDateFormat("MM/dd/yyyy").format(DateUtils.convertLongToDateFormatInUTC(subject.getDob())));
    }

    /**
     * A restart loses the key held in memory; it must come back from storage.
     */
    private static void forgetKeyAsOnRestart() throws Exception {
        // sKey is static, hence set(null, null): the first null is the missing instance and the
        // second is the new value.
        Field key = EncryptionHelper.class.getDeclaredField("sKey");
        key.setAccessible(true);
        key.set(null, null);
    }
}
