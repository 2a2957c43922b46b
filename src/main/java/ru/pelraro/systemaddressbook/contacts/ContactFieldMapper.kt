/*
 * Copies one ContactsContract data row from a cursor into a Contact.Builder, with one method per
 * kind of row. The caller picks the method from the row's MIME type and passes the same builder
 * for every row of one contact. Name, birth date, organization, nickname and note are overwritten
 * by the last matching row, while phones and emails accumulate. Text columns that are null read as
 * empty strings.
 */
package ru.pelraro.systemaddressbook.contacts

import android.database.Cursor
import android.provider.ContactsContract.CommonDataKinds.Event
import android.provider.ContactsContract.CommonDataKinds.Nickname
import android.provider.ContactsContract.CommonDataKinds.Note
import android.provider.ContactsContract.CommonDataKinds.Organization
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.Data
import ru.pelraro.systemaddressbook.model.Contact

internal class ContactFieldMapper {
    /**
     * DATA1 holds the address and DATA2 the platform's type code, which toEmailType converts; each
     * call appends, so repeated addresses are kept twice.
     */
    fun mapEmail(cursor: Cursor, contactBuilder: Contact.Builder) {
        val address = cursor.readString(Data.DATA1)
        val emailType = cursor.readInt(Data.DATA2)
        contactBuilder.emails.add(Contact.Email(address, emailType.toEmailType()))
    }

    fun mapBirthDate(cursor: Cursor, contactBuilder: Contact.Builder) {
        // Only birthday events are used; anniversary and other event rows leave birthDate as it
        // was.
        if (cursor.readInt(Event.TYPE) != Event.TYPE_BIRTHDAY) return

        // An empty or null date string keeps the default all-zero BirthDate instead of being
        // parsed.
        cursor.readString(Event.DATA1)
                .takeIf { it.isNotEmpty() }
                ?.let { contactBuilder.birthDate = it.toBirthDate() }
    }

    fun mapName(cursor: Cursor, contactBuilder: Contact.Builder) {
        val firstName = cursor.readString(StructuredName.GIVEN_NAME)
        val lastName = cursor.readString(StructuredName.FAMILY_NAME)
        val middleName = cursor.readString(StructuredName.MIDDLE_NAME)
        contactBuilder.name = Contact.Name(firstName, lastName, middleName)
    }

    fun mapNickname(cursor: Cursor, contactBuilder: Contact.Builder) {
        contactBuilder.nickname = cursor.readString(Nickname.NAME)
    }

    fun mapNote(cursor: Cursor, contactBuilder: Contact.Builder) {
        contactBuilder.comment = cursor.readString(Note.NOTE)
    }

    fun mapOrganization(cursor: Cursor, contactBuilder: Contact.Builder) {
        val company = cursor.readString(Organization.COMPANY)
        val department = cursor.readString(Organization.DEPARTMENT)
        val jobTitle = cursor.readString(Organization.TITLE)
        contactBuilder.organization = Contact.Organization(company, department, jobTitle)
    }

    /**
     * Same layout as email rows: number in DATA1, type code in DATA2, appended on every call.
     */
    fun mapPhone(cursor: Cursor, contactBuilder: Contact.Builder) {
        val phoneNumber = cursor.readString(Data.DATA1)
        val phoneType = cursor.readInt(Data.DATA2)
        contactBuilder.phones.add(Contact.Phone(phoneNumber, phoneType.toPhoneType()))
    }
}
