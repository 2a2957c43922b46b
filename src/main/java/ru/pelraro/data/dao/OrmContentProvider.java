/*
 * Keeps one DatabaseHelper per authority for the process. Each is created on first request as an
 * AppSettings bound to the application context and reused afterwards.
 */
package ru.pelraro.data.dao;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.data.database.DatabaseHelper;
import ru.pelraro.storage.db.AppSettings;

/**
 * Holds one database helper per content authority for the whole application.
 */
public class OrmContentProvider {

    private static final Map<String, DatabaseHelper> sHelpers = new HashMap<>();

    /**
     * synchronized keeps two threads from creating two helpers for the same authority.
     */
    public static synchronized DatabaseHelper getDataBaseHelper(Context context, String authority) {
        DatabaseHelper helper = sHelpers.get(authority);
        if (helper == null) {
            helper = new AppSettings(context.getApplicationContext(), authority);
            sHelpers.put(authority, helper);
        }
        return helper;
    }
}
