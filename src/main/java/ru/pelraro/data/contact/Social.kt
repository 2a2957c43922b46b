/*
 * Persists one social-network account of a contact as an ORMLite row in socials_table_name. The
 * column names are kept as constants, so the From7To8 migration builds the same table from them.
 * The foreign contact field stores only the linked contact's id in social_contact. The companion
 * also exposes a directory MIME type and a projection map built from the same names.
 */
package ru.pelraro.data.contact

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable

@DatabaseTable(tableName = Social.TABLE_NAME)
data class Social(@DatabaseField(generatedId = true, columnName = Social.COL_NAME_ID)
                  var id: Long,
                  @DatabaseField(columnName = Social.COL_NAME_TYPE)
                  var type: String,
                  @DatabaseField(columnName = Social.COL_NAME_ACCOUNT)
                  var account: String?,
                  @DatabaseField(columnName = Social.COL_NAME_DISPLAY_NAME)
                  var displayName: String?,
                  @DatabaseField(columnName = Social.COL_NAME_CONTACT, foreign = true)
                  var contact: Contact = Contact()) : Serializable {
    /**
     * Builds a row for a given contact, with id fixed at -1.
     */
    constructor(type: String, account: String?, displayName: String?, contact: Contact) : this(-1L, type, account, displayName, contact)

    /**
     * No-argument constructor, which ORMLite needs to create rows by reflection; type is empty,
     * account and displayName are null, and contact is a fresh Contact.
     */
    constructor() : this(-1L, "", null, null)

    companion object {
        const val TABLE_NAME = "socials_table_name"
        const val COL_NAME_ID = "_id"
        const val COL_NAME_TYPE = "social_type"
        const val COL_NAME_ACCOUNT = "social_account"
        const val COL_NAME_DISPLAY_NAME = "social_display_name"
        const val COL_NAME_CONTACT = "social_contact"

        const val URI_PART = "contact_socials"
        // Directory MIME type of the form
        // vnd.android.cursor.dir/vnd.<authority>.socials_table_name, so one value describes a
        // cursor over many rows.
        @JvmField
        val CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + ContactsProvider.CONTACTS_AUTHORITY + "." + TABLE_NAME

        // Maps each of the five column names to itself, so a query projection can use any of them
        // unchanged.
        @JvmField
        val PROJECTION_MAP: HashMap<String, String> = hashMapOf(Pair(COL_NAME_ID, COL_NAME_ID),
                Pair(COL_NAME_TYPE, COL_NAME_TYPE),
                Pair(COL_NAME_ACCOUNT, COL_NAME_ACCOUNT),
                Pair(COL_NAME_DISPLAY_NAME, COL_NAME_DISPLAY_NAME),
                Pair(COL_NAME_CONTACT, COL_NAME_CONTACT))
    }
}
