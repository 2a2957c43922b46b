/*
 * Serializable holder for a prefilled signup profile: the names of fields to hide and the known
 * values. Defaults are empty strings and a birthday of 1 January 1900. The companion constants
 * name profile fields; the first four are the keys read from known_fields_values.
 */
package ru.pelraro.registration.request

import java.io.Serializable

class SocialAuthKnownFields(
    val fieldsToHide: ArrayList<String> = arrayListOf(),
    val fieldValues: KnownFieldValues = KnownFieldValues(),
) : Serializable {

    data class KnownFieldValues(
        val firstName: String? = "",
        val lastName: String? = "",
        val birthday: Birthday = Birthday(),
        val gender: String? = "",
    ) : Serializable

    data class Birthday(
        val day: Int = 1,
        val month: Int = 1,
        val year: Int = 1900
    ) : Serializable

    companion object {
        const val FIRST_NAME = "first_name"
        const val LAST_NAME = "last_name"
        const val BIRTHDAY = "birthday"
        const val GENDER = "gender"
        const val PASSWORD = "password"
        const val PHONE = "phone"
    }
}
