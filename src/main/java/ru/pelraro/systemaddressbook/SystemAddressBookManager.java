/*
 * Reads contacts from the Android contacts provider in stages. A first query collects raw contact
 * ids: all of them, those outside the held account type, those matching emails, or those matching
 * a name. buildIdInClause turns those ids into a RAW_CONTACT_ID IN (...) selection, and
 * appendMimeTypeFilter narrows it to name, email, phone and nickname rows. A final Data query is
 * then grouped into AddressBookContact objects by readContacts and filled in by readRow. Every
 * cursor handed to these helpers is closed by them.
 */
package ru.pelraro.systemaddressbook;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ru.pelraro.systemaddressbook.model.AddressBookContact;
import ru.pelraro.systemaddressbook.model.TypedValue2;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SystemAddressBookManager")

public class SystemAddressBookManager {

    private static final Log log = Log.getLog(SystemAddressBookManager.class);

    /**
     * Begins with AND, so the builder must already hold a condition; the result reads like
     * 'ids-clause AND MIMETYPE IN ('name','email','phone','nickname')' using the four content item
     * types.
     */
    private static StringBuilder appendMimeTypeFilter(StringBuilder builder) {
        builder.append(" AND ");
        builder.append(Data.MIMETYPE);
        builder.append(" IN ('");
        builder.append(StructuredName.CONTENT_ITEM_TYPE);
        builder.append("','");
        builder.append(Email.CONTENT_ITEM_TYPE);
        builder.append("','");
        builder.append(Phone.CONTENT_ITEM_TYPE);
        builder.append("','");
        builder.append(Nickname.CONTENT_ITEM_TYPE);
        builder.append("')");
        return builder;
    }

	/**
	 * With onlyAppAccount true, raw contacts whose account type equals the holder's value are left
	 * out; with false, every raw contact id is listed.
	 */
	private static String buildRawContactSelection(Context context, boolean onlyAppAccount) {
		Cursor rawContactsCursor = context.getContentResolver().query(RawContacts.CONTENT_URI,
				new String[]{RawContacts._ID},
				onlyAppAccount ? getAccountTypeSelection() : null, null, null);
		StringBuilder builder = buildIdInClause(rawContactsCursor, Data.RAW_CONTACT_ID);
		appendMimeTypeFilter(builder);
		return builder.toString();
	}

	/**
	 * Builds 'column IN (...)' from the first cursor column and closes the cursor; rows with ids 5
	 * and 9 give 'RAW_CONTACT_ID IN (5,9)', no rows give 'RAW_CONTACT_ID IN ()', and a null cursor
	 * gives an empty builder.
	 */
	private static StringBuilder buildIdInClause(Cursor rawContactsCursor, String idInColumnName) {
        StringBuilder builder = new StringBuilder();
        if (rawContactsCursor == null) {
            return builder;
        }
        builder.append(idInColumnName).append(" IN (");
		try {
			while (rawContactsCursor.moveToNext()) {
				builder.append(rawContactsCursor.getLong(0));
				if (!rawContactsCursor.isLast()) {
					builder.append(",");
				}
			}
		} finally {
			rawContactsCursor.close();
        }
        return builder.append(")");
    }

    /**
     * Finds matching email rows with the ids bound as arguments, then selects all relevant rows of
     * their raw contacts; doesNotMath is passed on as the contains flag. The limit rides in the
     * sort order, so limit 3 becomes 'RAW_CONTACT_ID DESC LIMIT 3', and 0 means no limit.
     */
    private static String buildDataSelection(ContentResolver contentResolver, String[] ids, boolean doesNotMath, boolean onlyAppAccount, int limit) {
        Cursor rawContactsCursor = contentResolver
                .query(Data.CONTENT_URI, Projections.DATA_ID_PROJECTION, buildEmailSelection(ids.length, doesNotMath, onlyAppAccount), ids,
                        Data.RAW_CONTACT_ID + (limit == 0 ? "" : " DESC LIMIT " + limit));
        final StringBuilder builder = buildIdInClause(rawContactsCursor, Data.RAW_CONTACT_ID);
        appendMimeTypeFilter(builder);
        return builder.toString();
    }

    /**
     * Uses one placeholder per argument; for argsCount 2, contains false gives 'MIMETYPE='email'
     * AND DATA IN (?, ?)', contains true gives '... AND (DATA LIKE ? OR DATA LIKE ?)', and
     * onlyAppAccount inserts the account clause before the last AND.
     */
    static String buildEmailSelection(int argsCount, boolean contains, boolean onlyAppAccount) {
        final StringBuilder builder = new StringBuilder();
        builder.append(Data.MIMETYPE);
        builder.append("='");
        builder.append(Email.CONTENT_ITEM_TYPE);
        builder.append("'");

        if (onlyAppAccount) {
            builder.append(" AND ");
            builder.append(getAccountTypeSelection());
        }
        builder.append(" AND ");

        if (!contains) {
            builder.append(Email.DATA);
            builder.append(" IN ");
        }
        builder.append("(");
        String idPlaceholder = contains ? (Email.DATA + " LIKE ?") : "?";
        String separator = contains ? " OR " : ", ";
        for (int i = 0; i < argsCount; i++) {
            builder.append(idPlaceholder);
            if (i < argsCount - 1) {
                builder.append(separator);
            }
        }
        builder.append(")");
        return builder.toString();
    }

    private static List<AddressBookContact> toContacts(Cursor cursor) {
        return readContacts(cursor, false);
    }

    /**
     * Rows sharing a first-column id merge into one contact built from several Data rows; HashMap
     * grouping leaves the returned order unspecified.
     */
    private static List<AddressBookContact> readContacts(Cursor cursor, boolean withEmptyEmails) {
        Map<Long, AddressBookContact> result = new HashMap<>();
        try {
			while (cursor.moveToNext()) {
				Long id = cursor.getLong(0);
				AddressBookContact contact = result.get(id);
				if (contact == null) {
					contact = new AddressBookContact();
					result.put(id, contact);
				}
				readRow(contact, cursor);
			}
		} finally {
			cursor.close();
		}
        return withEmptyEmails ? new ArrayList<>(result.values()) : removeEmptyContacts(result.values());
    }

    /**
     * Keeps rows with no account type or a type other than the holder's value, which is read on
     * each call and written into the SQL as a quoted literal.
     */
    static String getAccountTypeSelection() {
        return "(" + RawContacts.ACCOUNT_TYPE + " IS NULL OR " + RawContacts.ACCOUNT_TYPE + " != '" + AccountTypeHolder.getAccountType() + "')";
    }

    /**
     * Returns the contact id from the first row of the provider's email lookup; a null cursor, no
     * rows or a logged RuntimeException all end in ContactNotFoundException.
     */
    public static long getContactIdByEmail(Context context, String email) throws ContactNotFoundException {
        final Uri uri = Uri.withAppendedPath(Email.CONTENT_LOOKUP_URI, Uri.encode(email));
        final String[] projection = new String[]{Email.CONTACT_ID};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (RuntimeException e) {
            log.d("Error while querying contact by email", e);
        }
        throw new ContactNotFoundException("not found id for email: " + email);
    }

    /**
     * Returns the provider's photo stream, or null when the contact has none; the caller must
     * close it.
     */
    public static InputStream openContactPhoto(Context context, long id) {
		Uri contactUri = ContentUris.withAppendedId(Contacts.CONTENT_URI, id);
		return Contacts.openContactPhotoInputStream(context.getContentResolver(), contactUri);
	}

	public static List<AddressBookContact> getContacts(Context context, String[] emails) {
		return queryContacts(context, emails, false, false, 0);
	}

	/**
	 * filterByName switches the email test to LIKE patterns and both applies the account filter;
	 * emails are bound as arguments, so callers supply any % wildcards themselves.
	 */
	public static List<AddressBookContact> queryContacts(Context context, String[] emails, boolean filterByName, boolean both, int limit) {
		ContentResolver contentResolver = context.getContentResolver();
		Cursor cursor = contentResolver
				.query(Data.CONTENT_URI, Projections.DATA_PROJECTION,
						buildDataSelection(contentResolver, emails, filterByName, both, limit), null, null);
		return toContacts(cursor);
	}

	/**
	 * Chains three queries: contacts whose names match through the filter URI capped at limit,
	 * their raw contacts outside the held account type, then the Data rows of those raw contacts.
	 */
	public static List<AddressBookContact> findContactsByName(Context context, String name, int limit) {
		ContentResolver contentResolver = context.getContentResolver();
		Cursor rawContactsByNameCursor = queryRawContactsByName(contentResolver, name, limit);
		StringBuilder builder = buildIdInClause(rawContactsByNameCursor, Data.RAW_CONTACT_ID);
		appendMimeTypeFilter(builder);
		return toContacts(contentResolver.query(Data.CONTENT_URI, Projections.DATA_PROJECTION, builder.toString(), null, null));
	}

	public static List<AddressBookContact> getFilteredContacts(Context context, boolean onlyOneAccountContact, boolean withEmptyEmails) {
		Cursor cursor = context.getContentResolver().query(Data.CONTENT_URI,
				Projections.DATA_PROJECTION, buildRawContactSelection(context, onlyOneAccountContact), null, null);
		return cursor == null ? Collections.<AddressBookContact>emptyList() : readContacts(cursor, withEmptyEmails);
	}

    /**
     * Removing through the iterator of a HashMap values view deletes the entries from the map too;
     * the survivors are then copied into a new list.
     */
    private static List<AddressBookContact> removeEmptyContacts(Collection<AddressBookContact> values) {
        for (Iterator<AddressBookContact> iterator = values.iterator(); iterator.hasNext(); ) {
            AddressBookContact contact = iterator.next();
            if (TextUtils.isEmpty(contact.getEmail())) {
                iterator.remove();
            }
        }
        return new ArrayList<>(values);
    }

    private static Cursor queryRawContactsByName(ContentResolver contentResolver, String name, int limit) {
		Cursor contactsCursor = contentResolver
				.query(Uri.withAppendedPath(Contacts.CONTENT_FILTER_URI, Uri.encode(name)).buildUpon()
						.appendQueryParameter(ContactsContract.LIMIT_PARAM_KEY, String.valueOf(limit)).build(),
						new String[]{Contacts._ID}, null, null, null);
		// The count is read here, before buildIdInClause below closes the contacts cursor.
		log.d("Found " + (contactsCursor == null ? 0 : contactsCursor.getCount()) + "contacts with name " + name);
		return contentResolver.query(RawContacts.CONTENT_URI, new String[]{RawContacts._ID},
        buildIdInClause(contactsCursor, RawContacts.CONTACT_ID).append(" AND ").append(getAccountTypeSelection()).toString(),
        null, null);
    }

    /**
     * Adds one typed entry per non-empty number, with column 3 as the type id, so a contact
     * gathers every phone row instead of keeping only the last.
     */
    private static void readPhone(AddressBookContact contact, Cursor cursor) {
        String phoneNumber = cursor.getString(2);
        if (!TextUtils.isEmpty(phoneNumber)) {
            contact.getEntries().add(new TypedValue2(cursor.getInt(3), phoneNumber));
        }
    }

    /**
     * Maps the mime type in column 1 to a small code, then dispatches on it; other mime types
     * leave the contact unchanged. Name and email setters overwrite, so with several such rows the
     * one read last wins.
     */
    private static void readRow(AddressBookContact contact, Cursor cursor) {
        String mimeType = cursor.getString(1);

        int typeId = -1;
        switch (mimeType) {
            case StructuredName.CONTENT_ITEM_TYPE:
                typeId = 0;
                break;
            case Email.CONTENT_ITEM_TYPE:
                typeId = 1;
                break;
            case Nickname.CONTENT_ITEM_TYPE:
                typeId = 2;
                break;
            case Phone.CONTENT_ITEM_TYPE:
                typeId = 3;
                break;
        }
        switch (typeId) {
            case 0:
                contact.setName(cursor.getString(3));
                contact.setPhone(cursor.getString(4));
                break;
            case 1:
				contact.setEmail(cursor.getString(2));
				break;
			case 2:
				contact.setPhotoUri(cursor.getString(2));
				break;
			case 3:
				readPhone(contact, cursor);
				break;
		}
    }
}
