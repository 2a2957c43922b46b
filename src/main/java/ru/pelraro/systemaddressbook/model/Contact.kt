/*
 * Holds one address-book contact, assembled by Builder from its data rows. Nested types hold the
 * name, birth date, organization, and typed phones and emails; their defaults are empty strings,
 * zeros or UNKNOWN, so a contact with missing rows still builds.
 */
package ru.pelraro.systemaddressbook.model

data class Contact(
        val bookId: Long,
        val name: Name,
        val birthDate: BirthDate,
        val organization: Organization,
        val nickname: String,
        val comment: String,
        val phones: ArrayList<Phone>,
        val emails: ArrayList<Email>) {

    enum class PhoneType {
        MOBILE,
        HOME,
        WORK,
        FAX_OTHER,
        WORK_MOBILE,
        FAX_WORK,
        FAX_HOME,
        OTHER,
        UNKNOWN
    }

    data class Phone(val number: String = "",
                     val type: PhoneType = PhoneType.UNKNOWN)

    enum class EmailType {
        HOME,
        WORK,
        OTHER,
        UNKNOWN,
        MOBILE
    }

    data class Email(val address: String = "",
                     val type: EmailType = EmailType.UNKNOWN)

    data class Name(val first: String = "",
                    val last: String = "",
                    val middle: String = "")

    /**
     * Zero in a field means that part is absent; a contact without a birthday row keeps 0, 0, 0.
     */
    data class BirthDate(val day: Int = 0,
                         val month: Int = 0,
                         val year: Int = 0)

    data class Organization(val company: String = "", val department: String = "", val jobTitle: String = "")

    /**
     * Mutable accumulator filled one data row at a time. Phone and email lists start with capacity
     * 2, and build hands these same lists to the Contact, so later changes to the builder's lists
     * also show in the built contact.
     */
    internal data class Builder(private val bookId: Long,
                                var name: Name = Name(),
                                var birthDate: BirthDate = BirthDate(),
                                var organization: Organization = Organization(),
                                var nickname: String = "",
                                var comment: String = "",
                                val phones: ArrayList<Phone> = ArrayList(2),
                                val emails: ArrayList<Email> = ArrayList(2)) {

        fun build(): Contact = Contact(bookId, name, birthDate, organization, nickname, comment, phones, emails)

    }

}
