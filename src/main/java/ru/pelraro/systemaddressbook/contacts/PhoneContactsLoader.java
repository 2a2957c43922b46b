/*
 * Loads every contact phone row through ContactsLoader. The provider filters out null numbers,
 * empty numbers and '-', and sorts rows by display name ignoring case. convertCursor keeps only
 * rows whose number passes isPhoneNumber. For each one it builds an AddressBookContact with the
 * contact id, the display name in lastName and the number in company, keeping cursor order.
 */
package ru.pelraro.systemaddressbook.contacts;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.pelraro.systemaddressbook.model.AddressBookContact;

public class PhoneContactsLoader extends ContactsLoader<AddressBookContact> {
    private final Pattern phonePattern;

    public PhoneContactsLoader(Context context) {
        super(context);
        // Because matches() must cover the whole string, a number is an optional leading +
        // followed only by digits, dots, spaces, parentheses and hyphens: '+1 (000) 000-00'
        // passes, '12 ext 3' fails.
        phonePattern = Pattern.compile("^\\+?[0-9. ()-]+?");
    }

    @Override
    protected Collection<AddressBookContact> convertCursor(Cursor cursor) {
        Set<AddressBookContact> result = new LinkedHashSet<>();
        while (cursor.moveToNext()) {
            String phone = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
            if (!isPhoneNumber(phone)) {
                continue;
            }
            AddressBookContact contact = new AddressBookContact();
            // Email and Phone share these column names, so the Email constants still find the
            // columns requested in getProjection.
            contact.setContactId(cursor.getLong(cursor.getColumnIndex(Email.CONTACT_ID)));
            String name = cursor.getString(cursor.getColumnIndex(Email.DISPLAY_NAME));
            contact.setLastName(name == null ? "" : name);
            contact.setCompany(phone);
            result.add(contact);
        }
        return result;
    }

    @Override
    protected String[] getProjection() {
        return new String[]{Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER};
    }

    @Override
    protected Uri getContentUri() {
        return Phone.CONTENT_URI;
    }

    boolean isPhoneNumber(String phoneNumber) {
        if(TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        Matcher m = phonePattern.matcher(phoneNumber);
        return m.matches();
    }

    @Override
    protected String getSelection() {
        return Phone.NUMBER + " IS NOT NULL " + "AND " + Phone.NUMBER + " != '' AND " + Phone.NUMBER + " != '-' ";
    }

    @Override
    protected String getSortOrder() {
        return Phone.DISPLAY_NAME + " COLLATE NOCASE ASC";
    }
}
