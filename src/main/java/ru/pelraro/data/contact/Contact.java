/*
 * Persists an address book entry through ORMLite annotations. Each field maps to a column named by
 * the COL_NAME constants, and the phone and social collections are loaded together with the
 * contact. ContactsProvider reaches the same rows as plain SQL and uses these same constants,
 * content uri and MIME types. Equality and hashing rest on account and email alone, so copies and
 * reloaded rows of one entry compare equal. The derived views (display name, birthday and the
 * phone and social lists) are recomputed on every call from the stored fields.
 */
package ru.pelraro.data.contact;

import android.net.Uri;
import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

/**
 * An address book entry of a mailbox account, with its phones and social profiles.
 */
@DatabaseTable(tableName = Contact.TABLE_NAME)
public class Contact implements Serializable {

    public static final String TABLE_NAME = "contact";

    public static final String COL_NAME_ID = "_id";
    public static final String COL_NAME_ACCOUNT = "account";
    public static final String COL_NAME_EMAIL = "email";
    public static final String COL_NAME_DISPLAY_NAME = "display_name";
    public static final String COL_NAME_NAME = "name";
    public static final String COL_NAME_LASTNAME = "lastname";
    public static final String COL_NAME_PRIORITY = "priority";
    public static final String COL_NAME_EMAIL_WORDS = "email_words";
    public static final String COL_NAME_NAME_WORDS = "name_words";
    public static final String COL_NAME_GENDER = "gender";
    public static final String COL_NAME_ADDRESS = "address";
    public static final String COL_NAME_COMMENT = "comment";
    public static final String COL_NAME_BIRTHDAY = "birthday";
    public static final String COL_NAME_COMPANY = "company";
    public static final String COL_NAME_JOB_TITLE = "job_title";
    public static final String COL_NAME_BOSS = "boss";
    public static final String COL_NAME_LABELS = "labels";
    public static final String COL_NAME_SERVER_ID = "server_id";

    /**
     * Each MIME type is an Android cursor prefix followed by the provider authority and the table
     * name; ContactsProvider.getType hands these out.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + ContactsProvider.CONTACTS_AUTHORITY + "." + TABLE_NAME;
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + ContactsProvider.CONTACTS_AUTHORITY + "." + TABLE_NAME;
    public static final Uri CONTENT_URI = Uri.parse("content://" + ContactsProvider.CONTACTS_AUTHORITY + "/" + TABLE_NAME);

    /**
     * generatedId lets the database assign the row id on insert; a contact built by either
     * constructor keeps 0 until then.
     */
    @DatabaseField(columnName = COL_NAME_ID, generatedId = true)
    private long mId;
    @DatabaseField(columnName = COL_NAME_ACCOUNT)
    private String mAccount;
    @DatabaseField(columnName = COL_NAME_EMAIL)
    private String mEmail;
    /**
     * The nick lives in the display_name column.
     */
    @DatabaseField(columnName = COL_NAME_DISPLAY_NAME)
    private String mNick;
    @DatabaseField(columnName = COL_NAME_NAME)
    private String mName;
    @DatabaseField(columnName = COL_NAME_LASTNAME)
    private String mLastName;
    /**
     * Indexed under priority_index, so queries that filter or sort by priority can use the index.
     */
    @DatabaseField(columnName = COL_NAME_PRIORITY, index = true, indexName = "priority_index")
    private int mPriority;
    @DatabaseField(columnName = COL_NAME_EMAIL_WORDS)
    private String mEmailWords;
    @DatabaseField(columnName = COL_NAME_NAME_WORDS)
    private String mNameWords;
    @DatabaseField(columnName = COL_NAME_GENDER)
    private String mGender;
    @DatabaseField(columnName = COL_NAME_ADDRESS)
    private String mAddress;
    @DatabaseField(columnName = COL_NAME_COMMENT)
    private String mComment;
    @DatabaseField(columnName = COL_NAME_BIRTHDAY)
    private String mBirthday;
    @DatabaseField(columnName = COL_NAME_COMPANY)
    private String mCompany;
    @DatabaseField(columnName = COL_NAME_JOB_TITLE)
    private String mJobTitle;
    @DatabaseField(columnName = COL_NAME_BOSS)
    private String mBoss;
    @DatabaseField(columnName = COL_NAME_LABELS)
    private String mLabels;
    @DatabaseField(columnName = COL_NAME_SERVER_ID)
    private String mServerId;
    /**
     * Eager foreign collections are filled when the contact is read, one level deep, so the
     * phones' own contacts are not loaded again in turn.
     */
    @ForeignCollectionField(eager = true, maxEagerLevel = 1)
    private Collection<Phone> mPhones;
    @ForeignCollectionField(eager = true, maxEagerLevel = 1)
    private Collection<Social> mSocials;

    public Contact() {
        // для orm
    }

    /**
     * An address book entry of the account as the server gives it.
     */
    public Contact(String account, String email, String name, String lastName, String serverId) {
        // Only these five fields are set; all others stay null or 0.
        mAccount = account;
        mEmail = email;
        mName = name;
        mLastName = lastName;
        mServerId = serverId;
    }

    /**
     * A copy sharing the phone and social lists of this one until one of them is set anew.
     */
    public Contact copy() {
        Contact copy = new Contact();
        copy.mId = mId;
        copy.mAccount = mAccount;
        copy.mEmail = mEmail;
        copy.mNick = mNick;
        copy.mName = mName;
        copy.mLastName = mLastName;
        copy.mPriority = mPriority;
        copy.mEmailWords = mEmailWords;
        copy.mNameWords = mNameWords;
        copy.mGender = mGender;
        copy.mAddress = mAddress;
        copy.mComment = mComment;
        copy.mBirthday = mBirthday;
        copy.mCompany = mCompany;
        copy.mJobTitle = mJobTitle;
        copy.mBoss = mBoss;
        copy.mLabels = mLabels;
        copy.mServerId = mServerId;
        copy.mPhones = mPhones;
        copy.mSocials = mSocials;
        return copy;
    }

    public long getId() {
        return mId;
    }

    public String getAccount() {
        return mAccount;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getNick() {
        return mNick;
    }

    public String getName() {
        return mName;
    }

    public String getLastName() {
        return mLastName;
    }

    /**
     * The nick when there is one, else the first and last name, else the address.
     */
    public String getDisplayName() {
        if (!TextUtils.isEmpty(mNick)) {
            return mNick;
        }
        // Null parts count as empty and trim drops the joining space. Name "Ann" with no last name
        // gives "Ann"; both null give "", which falls back to the email.
        String fullName = ((mName == null ? "" : mName) + " " + (mLastName == null ? "" : mLastName)).trim();
        return fullName.isEmpty() ? mEmail : fullName;
    }

    public int getPriority() {
        return mPriority;
    }

    public String getEmailWords() {
        return mEmailWords;
    }

    public String getNameWords() {
        return mNameWords;
    }

    public String getGender() {
        return mGender;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getComment() {
        return mComment;
    }

    public String getBirthdayString() {
        return mBirthday;
    }

    /**
     * The birthday stored as "day.month" or "day.month.year"; null when absent or unreadable.
     */
    public Birthday getBirthday() {
        if (TextUtils.isEmpty(mBirthday)) {
            return null;
        }
        // split takes a regex, so the dot is escaped; "3.7" yields two parts and "3.7.9" yields
        // three.
        String[] parts = mBirthday.split("\\.");
        try {
            if (parts.length == 2) {
                return new Birthday(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
            } else if (parts.length == 3) {
                return new Birthday(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
            }
        } catch (NumberFormatException e) {
            // A part that is not a whole number, such as the "x" in "3.x", makes the birthday
            // unreadable.
            return null;
        }
        // Any other part count, such as one part or four, is unreadable too.
        return null;
    }

    public String getCompany() {
        return mCompany;
    }

    public String getJobTitle() {
        return mJobTitle;
    }

    public String getBoss() {
        return mBoss;
    }

    public String getLabelsString() {
        return mLabels;
    }

    public String getServerId() {
        return mServerId;
    }

    public List<Phone> getPhones() {
        // Returns a fresh list on each call, so adding to or removing from it leaves the contact's
        // own collection unchanged; a null collection yields an empty list.
        return mPhones == null ? new ArrayList<Phone>() : new ArrayList<>(mPhones);
    }

    public void setPhones(List<Phone> phones) {
        // Keeps the caller's list itself, so later changes to that list show through this contact
        // and through any copy made afterwards.
        mPhones = phones;
    }

    public List<Social> getSocials() {
        return mSocials == null ? new ArrayList<Social>() : new ArrayList<>(mSocials);
    }

    /**
     * Contacts are the same entry when account and address match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Contact contact = (Contact) o;
        // The row id and every other field are ignored, so two unsaved contacts with the same
        // account and address are equal.
        return Objects.equals(mAccount, contact.mAccount) && Objects.equals(mEmail, contact.mEmail);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal contacts always get equal hash
        // codes.
        return Objects.hash(mAccount, mEmail);
    }
}
