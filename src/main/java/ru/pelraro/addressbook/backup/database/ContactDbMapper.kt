/*
 * Converts between a system contact and its backup row. toDbDto flattens the contact into one JSON
 * object, keeps it as the row's data and keys the row by the book id. toContact reads the same
 * keys back, so both methods must keep the same key names.
 */
package ru.pelraro.addressbook.backup.database

import org.json.JSONArray
import org.json.JSONObject
import ru.pelraro.systemaddressbook.model.Contact

/**
 * Turns a system contact into its database row and back; reading a row gives a contact equal to
 * the one written.
 */
object ContactDbMapper {

    fun toDbDto(contact: Contact): ContactDbDto {
        // Phone and email types are stored by enum name, so a row holding a name that PhoneType or
        // EmailType no longer has makes valueOf throw when it is read.
        val json = JSONObject()
            .put("first", contact.name.first).put("last", contact.name.last).put("middle", contact.name.middle)
            .put("day", contact.birthDate.day).put("month", contact.birthDate.month).put("year", contact.birthDate.year)
            .put("company", contact.organization.company).put("department", contact.organization.department)
            .put("jobTitle", contact.organization.jobTitle)
            .put("nickname", contact.nickname).put("comment", contact.comment)
            .put("phones", JSONArray(contact.phones.map { JSONObject().put("number", it.number).put("type", it.type.name) }))
            .put("emails", JSONArray(contact.emails.map { JSONObject().put("address", it.address).put("type", it.type.name) }))
        return ContactDbDto(contact.bookId, json.toString())
    }

    fun toContact(dto: ContactDbDto): Contact {
        // Malformed data makes this constructor throw, and getString or getInt throw when a key is
        // missing, so a row must hold every key that toDbDto writes.
        val json = JSONObject(dto.data)
        // Keeps the array's order: stored phones of [{"number":"1","type":"MOBILE"},
        // {"number":"2","type":"HOME"}] come back as two phones in that order.
        val phones = json.getJSONArray("phones").let { array ->
            (0 until array.length()).map { array.getJSONObject(it) }
                .mapTo(ArrayList()) { Contact.Phone(it.getString("number"), Contact.PhoneType.valueOf(it.getString("type"))) }
        }
        val emails = json.getJSONArray("emails").let { array ->
            (0 until array.length()).map { array.getJSONObject(it) }
                .mapTo(ArrayList()) { Contact.Email(it.getString("address"), Contact.EmailType.valueOf(it.getString("type"))) }
        }
        return Contact(
            dto.bookId,
            Contact.Name(json.getString("first"), json.getString("last"), json.getString("middle")),
            Contact.BirthDate(json.getInt("day"), json.getInt("month"), json.getInt("year")),
            Contact.Organization(json.getString("company"), json.getString("department"), json.getString("jobTitle")),
            json.getString("nickname"),
            json.getString("comment"),
            phones,
            emails
        )
    }
}
