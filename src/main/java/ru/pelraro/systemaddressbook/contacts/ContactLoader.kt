/*
 * Loads contacts from the system address book. The query reads ContactsContract.Data rows whose
 * DATA1 is set, and convertCursor groups those rows by contact ID, filling one builder per contact
 * through ContactFieldMapper according to each row's MIME type. The projection only needs the
 * columns that the mapper reads.
 */
package ru.pelraro.systemaddressbook.contacts

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Event
import android.provider.ContactsContract.CommonDataKinds.Nickname
import android.provider.ContactsContract.CommonDataKinds.Note
import android.provider.ContactsContract.CommonDataKinds.Organization
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.Contacts
import ru.pelraro.systemaddressbook.model.Contact

class ContactLoader(context: Context) : ContactsLoader<Contact>(context) {
    override fun convertCursor(cursor: Cursor): Collection<Contact> {
        // Keyed by contact ID, so rows for one contact merge into one builder whatever their
        // order.
        val contactInfoRaw = HashMap<Long, Contact.Builder>()
        val mapper = ContactFieldMapper()
        // Iteration starts at the cursor's current position, so a cursor placed before the first
        // row yields every row.
        while (cursor.moveToNext()) {
            val contactId = cursor.getLong(cursor.getColumnIndex(Contacts.Entity.CONTACT_ID))

            val contactBuilder = contactInfoRaw[contactId] ?: Contact.Builder(contactId)

            when (cursor.readString(Contacts.Data.MIMETYPE)) {
                Email.CONTENT_ITEM_TYPE -> mapper.mapEmail(cursor, contactBuilder)
                Event.CONTENT_ITEM_TYPE -> mapper.mapBirthDate(cursor, contactBuilder)
                StructuredName.CONTENT_ITEM_TYPE -> mapper.mapName(cursor, contactBuilder)
                Note.CONTENT_ITEM_TYPE -> mapper.mapNote(cursor, contactBuilder)
                Phone.CONTENT_ITEM_TYPE -> mapper.mapPhone(cursor, contactBuilder)
                Organization.CONTENT_ITEM_TYPE -> mapper.mapOrganization(cursor, contactBuilder)
                Nickname.CONTENT_ITEM_TYPE -> mapper.mapNickname(cursor, contactBuilder)
            }

            contactInfoRaw[contactId] = contactBuilder
        }

        // Only contacts that have at least one phone number are returned
        return contactInfoRaw
                .values
                .map(Contact.Builder::build)
                .filter {
                    it.phones.isNotEmpty()
                }
                .toMutableList()
    }

    /**
     * DATA1 to DATA6 cover every column the mapper reads, for example StructuredName.GIVEN_NAME is
     * DATA2 and Organization.TITLE is DATA4.
     */
    override fun getProjection(): Array<String> = arrayOf(Contacts.Entity.MIMETYPE,
            Contacts.Entity.CONTACT_ID,
            Contacts.Entity.DATA1,
            Contacts.Entity.DATA2,
            Contacts.Entity.DATA3,
            Contacts.Entity.DATA4,
            Contacts.Entity.DATA5,
            Contacts.Entity.DATA6)

    /**
     * Rows whose DATA1 is null, empty or a single hyphen are excluded, whatever their MIME type.
     */
    override fun getSelection(): String? = Contacts.Entity.DATA1 +
            " IS NOT NULL AND " + Contacts.Entity.DATA1 + " != '' AND " +
            Contacts.Entity.DATA1 + " != '-'"

    /**
     * With no sort order, the provider decides row order, which only affects which row wins for
     * single-valued fields.
     */
    override fun getSortOrder(): String? = null

    override fun getContentUri(): Uri = ContactsContract.Data.CONTENT_URI
}
