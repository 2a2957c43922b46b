/*
 * The server form of a contact. toJson writes it with snake_case keys, the birth date nested as
 * one object, and phones and emails as plain string arrays.
 */
package ru.pelraro.addressbook.backup.server

import org.json.JSONArray
import org.json.JSONObject

/**
 * A contact as the backup server takes it.
 */
data class ContactNwDto(
    val id: Long,
    val firstName: String,
    val lastName: String,
    val middleName: String,
    val nickname: String,
    val birthDate: BirthDate,
    val company: String,
    val department: String,
    val jobTitle: String,
    val comment: String,
    val phones: List<String>,
    val emails: List<String>
) {
    /**
     * For example, a birth date of day 5, month 3, year 1990 becomes
     * "birth_date":{"day":5,"month":3,"year":1990}, and two phones become "phones":["1","2"].
     */
    fun toJson(): JSONObject = JSONObject()
        .put("id", id)
        .put("first_name", firstName)
        .put("last_name", lastName)
        .put("middle_name", middleName)
        .put("nickname", nickname)
        .put("birth_date", JSONObject().put("day", birthDate.day).put("month", birthDate.month).put("year", birthDate.year))
        .put("company", company)
        .put("department", department)
        .put("job_title", jobTitle)
        .put("comment", comment)
        .put("phones", JSONArray(phones))
        .put("emails", JSONArray(emails))
}
