package ru.pelraro.addressbook.backup.server

import ru.pelraro.systemaddressbook.model.Contact

/**
 * Turns a system contact into what the backup server takes: numbers and addresses without their
 * types.
 */
object ServerContactMapper {

    fun toServerContact(contact: Contact): ContactNwDto = ContactNwDto(
        contact.bookId,
        contact.name.first,
        contact.name.last,
        contact.name.middle,
        contact.nickname,
        BirthDate(contact.birthDate.day, contact.birthDate.month, contact.birthDate.year),
        contact.organization.company,
        contact.organization.department,
        contact.organization.jobTitle,
        contact.comment,
        contact.phones.map { it.number },
        contact.emails.map { it.address }
    )
}
