/*
 * Caches a single DatabaseHelper behind a synchronized getter and creates a new one only when none
 * exists yet or the application context has changed.
 */
package com.philips.respironics.actiwatch.database;

import android.content.Context;

/**
 * Hands out one DatabaseHelper per application, so every task and DAO shares the same connection.
 */
public class DatabaseHelperProvider {

    private static DatabaseHelper sDatabaseHelper;
    private static Context sApplicationContext;

    public static synchronized DatabaseHelper getDatabaseHelper(Context context) {
        // Resolving to the application context means passing an activity never ties the cached
        // helper to that activity.
        Context applicationContext = context.getApplicationContext();
        if (sDatabaseHelper == null || sApplicationContext != applicationContext) {
            sDatabaseHelper = new DatabaseHelper(applicationContext);
            sApplicationContext = applicationContext;
        }
        return sDatabaseHelper;
    }
}
