/*
 * Maps the integer type codes of ContactsContract email and phone rows onto the Contact enums,
 * where any code without a branch (a custom type, for one) becomes UNKNOWN. It also parses event
 * date strings into Contact.BirthDate.
 */
package ru.pelraro.systemaddressbook.contacts

import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import ru.pelraro.systemaddressbook.model.Contact

internal fun Int.toEmailType(): Contact.EmailType = when (this) {
    Email.TYPE_HOME -> Contact.EmailType.HOME
    Email.TYPE_WORK -> Contact.EmailType.WORK
    Email.TYPE_OTHER -> Contact.EmailType.OTHER
    Email.TYPE_MOBILE -> Contact.EmailType.MOBILE
    else -> Contact.EmailType.UNKNOWN
}

internal fun Int.toPhoneType(): Contact.PhoneType = when (this) {
    Phone.TYPE_MOBILE -> Contact.PhoneType.MOBILE
    Phone.TYPE_HOME -> Contact.PhoneType.HOME
    Phone.TYPE_WORK -> Contact.PhoneType.WORK
    Phone.TYPE_OTHER_FAX -> Contact.PhoneType.FAX_OTHER
    Phone.TYPE_WORK_MOBILE -> Contact.PhoneType.WORK_MOBILE
    Phone.TYPE_FAX_WORK -> Contact.PhoneType.FAX_WORK
    Phone.TYPE_FAX_HOME -> Contact.PhoneType.FAX_HOME
    Phone.TYPE_OTHER -> Contact.PhoneType.OTHER
    else -> Contact.PhoneType.UNKNOWN
}

/**
 * Event dates come as "yyyy-MM-dd", or "--MM-dd" when the year is unknown (year 0). A date that
 * does not parse gives the all-zero BirthDate.
 */
internal fun String.toBirthDate(): Contact.BirthDate {
    // Only a leading "--" is stripped, so "--03-15" splits into [03, 15]; if it were kept, the
    // empty parts would fail to parse.
    val parts = removePrefix("--").split("-")
    // The return inside the inline map leaves toBirthDate itself, so "1990-xx-01" or an empty
    // string stops at the first bad part.
    val numbers = parts.map { it.trim().toIntOrNull() ?: return Contact.BirthDate() }
    return when (numbers.size) {
        // The arguments go day, month, year: "1990-03-15" gives BirthDate(15, 3, 1990), and
        // "--03-15" gives BirthDate(15, 3, 0).
        3 -> Contact.BirthDate(numbers[2], numbers[1], numbers[0])
        2 -> Contact.BirthDate(numbers[1], numbers[0], 0)
        else -> Contact.BirthDate()
    }
}
