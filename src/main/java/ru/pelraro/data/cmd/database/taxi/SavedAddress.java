/*
 * An ORMLite table row in which each field maps to the column named by its constant, and the
 * database generates the row id on insert. The four-argument constructor fills every field but the
 * id, and the no-argument one lets ORMLite build instances when it reads rows. Only latitude and
 * longitude have getters, and both are kept as strings.
 */
package ru.pelraro.data.cmd.database.taxi;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Where the taxi of a letter goes, as geocoded once and kept for the letter of an account (the
 * address table that AddressTableMigration creates).
 */
@DatabaseTable(tableName = SavedAddress.TABLE_NAME)
public class SavedAddress implements Serializable {

    public static final String TABLE_NAME = "address";

    public static final String COL_NAME_ID = "_id";
    public static final String COL_NAME_ACCOUNT = "account";
    public static final String COL_NAME_LATITUDE = "latitude";
    public static final String COL_NAME_LONGITUDE = "longitude";
    public static final String COL_NAME_MSG_ID = "msg_id";

    /**
     * Null on a newly built object; ORMLite's create fills it with the generated key.
     */
    @DatabaseField(columnName = COL_NAME_ID, generatedId = true)
    private Long mId;
    @DatabaseField(columnName = COL_NAME_ACCOUNT)
    private String mAccount;
    @DatabaseField(columnName = COL_NAME_LATITUDE)
    private String mLatitude;
    @DatabaseField(columnName = COL_NAME_LONGITUDE)
    private String mLongitude;
    @DatabaseField(columnName = COL_NAME_MSG_ID)
    private String mMsgId;

    public SavedAddress() {
        // для orm
    }

    public SavedAddress(String latitude, String longitude, String msgId, String account) {
        mLatitude = latitude;
        mLongitude = longitude;
        mMsgId = msgId;
        mAccount = account;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public String getLongitude() {
        return mLongitude;
    }
}
