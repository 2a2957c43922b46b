/*
 * A row of the phones table: one number with its type, linked to its contact through the
 * phone_contact column. ORMLite maps the fields, and ContactsProvider writes rows under the
 * contact_phones uris.
 */
package ru.pelraro.data.contact;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A phone number of an address book entry.
 */
@DatabaseTable(tableName = Phone.TABLE_NAME)
public class Phone implements Serializable {

    public static final String TABLE_NAME = "phones_table_name";
    public static final String COL_NAME_ID = "_id";
    public static final String COL_NAME_TYPE = "type";
    public static final String COL_NAME_PHONE_NUMBER = "phone_number";
    public static final String COL_NAME_CONTACT = "phone_contact";

    public static final String URI_PART = "contact_phones";

    @DatabaseField(columnName = COL_NAME_ID, generatedId = true)
    private long mId;
    @DatabaseField(columnName = COL_NAME_TYPE)
    private int mType;
    @DatabaseField(columnName = COL_NAME_PHONE_NUMBER)
    private String mPhoneNumber;
    /**
     * A foreign field: ORMLite stores only the contact's row id in this column, which
     * ContactsProvider fills from the uri.
     */
    @DatabaseField(columnName = COL_NAME_CONTACT, foreign = true)
    private Contact mContact = new Contact();

    public Phone() {
        // для orm
    }

    public int getType() {
        return mType;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    /**
     * The number with only its digits and a leading plus kept.
     */
    public String getNormalizedPhone() {
        // The regex removes every character except digits and plus signs, so "+(12) 3-4" becomes
        // "+1234".
        return mPhoneNumber == null ? null : mPhoneNumber.replaceAll("[^0-9+]", "");
    }

    public Contact getContact() {
        return mContact;
    }
}
