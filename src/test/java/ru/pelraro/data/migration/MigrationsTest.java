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

    private final SQLiteDatabase db = SQLiteDatabase.create(null);

    @Test(expected = SQLiteException.class)
    public void columnMigrationRunsOnce() throws Exception {
        db.execSQL("CREATE TABLE folder (_id INTEGER)");
        new FolderOwnerMigration().migrate(db);
        db.execSQL("INSERT INTO folder (owner) VALUES ('x')");
        new FolderOwnerMigration().migrate(db);
    }

    @Test
    public void contactIndexIsCreated() throws Exception {
        db.execSQL("CREATE TABLE contact (priority INTEGER)");
        new From5To6().migrate(db);
        assertEquals(1, db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'index' AND name = ?", new String[]{"priority_index"}).getCount());
    }

    @Test
    public void darkThemeRewritesOnlyLegacy() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("key_pref_dark_theme_enabled_from", "legacy").commit();
        new DarkThemePreferenceMigration(context).migrate(db);
        assertEquals("leeloo", PreferenceManager.getDefaultSharedPreferences(context).getString("key_pref_dark_theme_enabled_from", null));
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("key_pref_dark_theme_enabled_from", "other").commit();
        new DarkThemePreferenceMigration(context).migrate(db);
        assertEquals("other", PreferenceManager.getDefaultSharedPreferences(context).getString("key_pref_dark_theme_enabled_from", null));
    }
}
