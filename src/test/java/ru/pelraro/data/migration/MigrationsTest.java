/*
 * Runs database and preference migrations against a fresh in-memory SQLite database and checks
 * what each one leaves behind. Each test creates only the tables its migration touches, then
 * inspects the schema, the rows or the default shared preferences.
 */
package ru.pelraro.data.migration;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.data.contact.migration.From5To6;

@RunWith(RobolectricTestRunner.class)
public class MigrationsTest {

    /**
     * create(null) opens an in-memory database, so every test starts from an empty schema.
     */
    private final SQLiteDatabase db = SQLiteDatabase.create(null);

    @Test(expected = SQLiteException.class)
    public void columnMigrationRunsOnce() throws Exception {
        db.execSQL("CREATE TABLE folder (_id INTEGER)");
        new FolderOwnerMigration().migrate(db);
        // This insert succeeds only if the first run added an owner column.
        db.execSQL("INSERT INTO folder (owner) VALUES ('x')");
        // The second run throws SQLiteException, which the test expects, so this migration can run
        // just once per database.
        new FolderOwnerMigration().migrate(db);
    }

    @Test
    public void contactIndexIsCreated() throws Exception {
        db.execSQL("CREATE TABLE contact (priority INTEGER)");
        new From5To6().migrate(db);
        // The index is looked up by name in sqlite_master; a count of 1 means it exists.
        assertEquals(1, db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'index' AND name = ?", new String[]{"priority_index"}).getCount());
    }

    @Test
    public void darkThemeRewritesOnlyLegacy() {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the migration sees the new value at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("key_pref_dark_theme_enabled_from", "legacy").commit();
        new DarkThemePreferenceMigration(context).migrate(db);
        // The value "legacy" is rewritten to "leeloo".
        assertEquals("leeloo", PreferenceManager.getDefaultSharedPreferences(context).getString("key_pref_dark_theme_enabled_from", null));
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("key_pref_dark_theme_enabled_from", "other").commit();
        new DarkThemePreferenceMigration(context).migrate(db);
        // Any other value, here "other", is left as it was.
        assertEquals("other", PreferenceManager.getDefaultSharedPreferences(context).getString("key_pref_dark_theme_enabled_from", null));
    }

    @Test
    public void senderColumnsKeepOnlyTheEmail() throws Exception {
        for (String table : new String[]{"karma_whitelist", "delete_action", "karma_unsubscribe_info"}) {
            // All three tables get a sender column before the migration runs; only karma_whitelist
            // is filled and checked.
            db.execSQL("CREATE TABLE " + table + " (sender TEXT)");
        }
        // One sender is in display-name form with quotes and angle brackets, the other is a bare
        // address.
        db.execSQL("INSERT INTO karma_whitelist (sender) VALUES ('\"Ann\" <ann@host.ru>'), ('bob@host.ru')");
        new SenderEmailNormalizeMigration().migrate(db);
        android.database.Cursor cursor = db.rawQuery("SELECT sender FROM karma_whitelist ORDER BY sender", null);
        cursor.moveToFirst();
        assertEquals("ann@host.ru", cursor.getString(0));
        cursor.moveToNext();
        assertEquals("bob@host.ru", cursor.getString(0));
    }
}
