/*
 * Loads every contact email row through ContactsLoader. The provider returns only rows whose
 * address is not null, empty or '-', sorted by display name ignoring case. convertCursor turns
 * each row into an AddressBookContact with the contact id, the display name in lastName and the
 * address in company, and a LinkedHashSet keeps the provider's order.
 */
package ru.pelraro.systemaddressbook.contacts;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.text.TextUtils;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import ru.pelraro.systemaddressbook.model.AddressBookContact;

public class EmailContactsLoader extends ContactsLoader<AddressBookContact> {
    public EmailContactsLoader(Context context) {
        super(context);
    }

    @Override
    protected Collection<AddressBookContact> convertCursor(Cursor cursor) {
        Set<AddressBookContact> result = new LinkedHashSet<>();
        while (cursor.moveToNext()) {
            // Column indexes are looked up by name, so the column order in getProjection does not
            // matter.
            String email = cursor.getString(cursor.getColumnIndex(Email.DATA));
            if (TextUtils.isEmpty(email)) {
                continue;
            }
            AddressBookContact contact = new AddressBookContact();
            contact.setContactId(cursor.getLong(cursor.getColumnIndex(Email.CONTACT_ID)));
            String name = cursor.getString(cursor.getColumnIndex(Email.DISPLAY_NAME));
            // A missing display name becomes an empty string.
            contact.setLastName(name == null ? "" : name);
            contact.setCompany(email);
            result.add(contact);
        }
        return result;
    }

    @Override
    protected String[] getProjection() {
        return new String[]{Email.CONTACT_ID, Email.DISPLAY_NAME, Email.DATA};
    }

    @Override
    protected Uri getContentUri() {
        return Email.CONTENT_URI;
    }

    @Override
    protected String getSelection() {
        return Email.DATA + " IS NOT NULL AND " + Email.DATA + " != '' AND " + Email.DATA + " != '-'";
    }

    @Override
    protected String getSortOrder() {
        return Email.DISPLAY_NAME + " COLLATE NOCASE ASC";
    }
}
