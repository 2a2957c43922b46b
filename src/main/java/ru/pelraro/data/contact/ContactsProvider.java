/*
 * Serves the contacts, phones and socials tables of a local SQLite database through content uris,
 * backed by one ORMLite open helper shared across the process. A UriMatcher sorts each uri into
 * one of five kinds: all contacts, one contact by row id, one account's contacts, or the phones or
 * socials of a contact named by account and address. Each operation accepts only some of these
 * kinds and throws IllegalArgumentException for the rest. Phone and social rows are tied to their
 * contact by looking up its row id from the uri. Every write notifies the uri it touched, and
 * applyBatch runs a whole batch as one transaction.
 */
package ru.pelraro.data.contact;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The provider of the accounts' address books: contacts with their phones and socials, under
 * content://{@link #CONTACTS_AUTHORITY}/contact.
 */
public class ContactsProvider extends ContentProvider {

    public static final String CONTACTS_AUTHORITY = "com.my.mailbox.contacts";

    private static final String DATABASE_NAME = "contacts.db";
    private static final int DATABASE_VERSION = 9;

    private static final int CONTACTS = 1;
    private static final int CONTACT_ID = 2;
    private static final int ACCOUNT_CONTACTS = 3;
    private static final int CONTACT_PHONES = 4;
    private static final int CONTACT_SOCIALS = 5;

    /**
     * match returns NO_MATCH for a uri that fits none of the patterns, and that case lands in each
     * switch's default.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(CONTACTS_AUTHORITY, Contact.TABLE_NAME, CONTACTS);
        // In these patterns # matches only a numeric segment and * matches any single segment. So
        // the phone and social patterns take exactly two segments after their part: the account,
        // then the address.
        URI_MATCHER.addURI(CONTACTS_AUTHORITY, Contact.TABLE_NAME + "/#", CONTACT_ID);
        URI_MATCHER.addURI(CONTACTS_AUTHORITY, Contact.TABLE_NAME + "/account/*", ACCOUNT_CONTACTS);
        URI_MATCHER.addURI(CONTACTS_AUTHORITY, Contact.TABLE_NAME + "/" + Phone.URI_PART + "/*/*", CONTACT_PHONES);
        URI_MATCHER.addURI(CONTACTS_AUTHORITY, Contact.TABLE_NAME + "/" + Social.URI_PART + "/*/*", CONTACT_SOCIALS);
    }

    /**
     * One instance is shared by every provider instance and by getDao, so they all work on the
     * same database.
     */
    private static Helper sHelper;

    private static synchronized Helper getHelper(Context context) {
        if (sHelper == null) {
            // Using the application context keeps the helper from holding on to a shorter-lived
            // context.
            sHelper = new Helper(context.getApplicationContext());
        }
        return sHelper;
    }

    /**
     * The DAO of a table of the address book database, or null when it cannot be made.
     */
    public static <T> Dao<T, ?> getDao(Context context, Class<T> entityClass) {
        try {
            return getHelper(context).getDao(entityClass);
        } catch (SQLException e) {
            return null;
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private SQLiteDatabase db() {
        // The open helper keeps the database it opened, so repeated calls reuse it instead of
        // reopening.
        return getHelper(getContext()).getWritableDatabase();
    }

    private static String and(String selection, String condition) {
        // The caller's selection is wrapped in parentheses so an OR inside it cannot escape the
        // added condition. For example, "a = ? OR b = ?" with "_id = ?" becomes "(a = ? OR b = ?)
        // AND _id = ?".
        return selection == null || selection.isEmpty() ? condition : "(" + selection + ") AND " + condition;
    }

    private static String[] args(String[] selectionArgs, String... more) {
        List<String> all = new ArrayList<>();
        if (selectionArgs != null) {
            for (String arg : selectionArgs) {
                all.add(arg);
            }
        }
        // The extra values go last, matching the position of the condition that and() appends;
        // caller args ["x"] plus "42" give ["x", "42"].
        for (String arg : more) {
            all.add(arg);
        }
        return all.toArray(new String[0]);
    }

    /**
     * Row id of the account's contact with the address in the uri's last two segments, or -1.
     */
    private long contactId(Uri uri) {
        List<String> segments = uri.getPathSegments();
        String account = segments.get(segments.size() - 2);
        String email = segments.get(segments.size() - 1);
        // try-with-resources closes the cursor before the id is returned.
        try (Cursor cursor = db().query(Contact.TABLE_NAME, new String[]{Contact.COL_NAME_ID},
                Contact.COL_NAME_ACCOUNT + " = ? AND " + Contact.COL_NAME_EMAIL + " = ?",
                new String[]{account, email}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor;
        switch (URI_MATCHER.match(uri)) {
            case CONTACTS:
                cursor = db().query(Contact.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case CONTACT_ID:
                // The row id comes from the last segment, so a uri ending in /contact/42 reads row
                // 42, limited further by whatever the caller's selection demands.
                cursor = db().query(Contact.TABLE_NAME, projection, and(selection, Contact.COL_NAME_ID + " = ?"),
                        args(selectionArgs, uri.getLastPathSegment()), null, null, sortOrder);
                break;
            case ACCOUNT_CONTACTS:
                cursor = db().query(Contact.TABLE_NAME, projection, and(selection, Contact.COL_NAME_ACCOUNT + " = ?"),
                        args(selectionArgs, uri.getLastPathSegment()), null, null, sortOrder);
                break;
            // Phone and social uris cannot be queried here.
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
        // Registers the cursor for notifyChange on this uri, so whoever holds it is told when
        // insert, update or delete notify the same uri.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        switch (URI_MATCHER.match(uri)) {
            case CONTACT_ID:
                return Contact.CONTENT_ITEM_TYPE;
            case CONTACT_SOCIALS:
                return Social.CONTENT_TYPE;
            // Any other uri, matched or not, is reported with the contact directory type.
            default:
                return Contact.CONTENT_TYPE;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id;
        switch (URI_MATCHER.match(uri)) {
            case CONTACTS:
                // On failure, insertOrThrow raises an SQLException instead of returning -1.
                id = db().insertOrThrow(Contact.TABLE_NAME, null, values);
                break;
            case CONTACT_PHONES:
                // The foreign column is filled from the account and address in the uri,
                // overwriting any value the caller put there.
                values.put(Phone.COL_NAME_CONTACT, contactId(uri));
                id = db().insertOrThrow(Phone.TABLE_NAME, null, values);
                break;
            case CONTACT_SOCIALS:
                values.put(Social.COL_NAME_CONTACT, contactId(uri));
                id = db().insertOrThrow(Social.TABLE_NAME, null, values);
                break;
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        // The new row id is appended to the request uri; for example, id 17 turns a uri ending in
        // /contact into one ending in /contact/17.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count;
        switch (URI_MATCHER.match(uri)) {
            case CONTACT_ID:
                count = db().delete(Contact.TABLE_NAME, and(selection, Contact.COL_NAME_ID + " = ?"),
                        args(selectionArgs, uri.getLastPathSegment()));
                break;
            case ACCOUNT_CONTACTS:
                count = db().delete(Contact.TABLE_NAME, and(selection, Contact.COL_NAME_ACCOUNT + " = ?"),
                        args(selectionArgs, uri.getLastPathSegment()));
                break;
            case CONTACT_PHONES:
                // Removes every phone of the contact; the caller's selection and its arguments are
                // not used.
                count = db().delete(Phone.TABLE_NAME, Phone.COL_NAME_CONTACT + " = ?",
                        new String[]{String.valueOf(contactId(uri))});
                break;
            case CONTACT_SOCIALS:
                count = db().delete(Social.TABLE_NAME, Social.COL_NAME_CONTACT + " = ?",
                        new String[]{String.valueOf(contactId(uri))});
                break;
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count;
        switch (URI_MATCHER.match(uri)) {
            // Only contacts can be updated: either all of one account's contacts, or one contact
            // by row id.
            case ACCOUNT_CONTACTS:
                count = db().update(Contact.TABLE_NAME, values, and(selection, Contact.COL_NAME_ACCOUNT + " = ?"),
                        args(selectionArgs, uri.getLastPathSegment()));
                break;
            case CONTACT_ID:
                count = db().update(Contact.TABLE_NAME, values, and(selection, Contact.COL_NAME_ID + " = ?"),
                        args(selectionArgs, uri.getLastPathSegment()));
                break;
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Applies the whole batch in one transaction: a failing operation leaves none applied.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            // super.applyBatch calls this provider's insert, update and delete methods, and they
            // all go through the same shared database, so they run inside this transaction.
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            // setTransactionSuccessful is reached only when no operation threw; without it,
            // endTransaction rolls everything back.
            db.endTransaction();
        }
    }

    /**
     * Creates the three tables on first open and again on upgrade.
     */
    private static class Helper extends OrmLiteSqliteOpenHelper {

        Helper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
            try {
                // The IfNotExists form lets this run again from onUpgrade without failing on
                // tables that are already there.
                TableUtils.createTableIfNotExists(connectionSource, Contact.class);
                TableUtils.createTableIfNotExists(connectionSource, Phone.class);
                TableUtils.createTableIfNotExists(connectionSource, Social.class);
            } catch (SQLException e) {
                throw new IllegalStateException("Unable to create contact tables", e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
            // An upgrade only adds missing tables; existing tables keep their columns and rows.
            onCreate(database, connectionSource);
        }
    }
}
