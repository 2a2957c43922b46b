package ru.pelraro.storage.db;

import android.content.Context;

import ru.pelraro.data.database.DatabaseHelper;

/**
 * The helper of the mailbox content database that OrmContentProvider hands out; the shrink reads
 * its entity classes to clean their tables.
 */
public class AppSettings extends DatabaseHelper {

    public AppSettings(Context context, String databaseName) {
        super(context, databaseName);
    }

    public static Class<?>[] getEntityClasses() {
        return ENTITY_CLASSES.clone();
    }
}
