/*
 * Serializable holder for a contact's display data. Name and email are fixed at construction, and
 * every other field is mutable and starts empty. parse builds a minimal instance from a JSON meta
 * string. fillInfoBy then copies details from a Contact.
 */
package ru.pelraro.ui.addressbook.model

import java.io.Serializable
import org.json.JSONObject
import ru.pelraro.data.contact.Contact
import ru.pelraro.ui.addressbook.GenderLabelProvider

data class ContactInfo(
        val name: String,
        val email: String?,
        var serverId: String? = null,
        var full: String? = null,
        var isMuted: Boolean = false,
        var phones: List<PhoneInfo>? = null,
        var gender: String? = null,
        var company: String? = null,
        var jobTitle: String? = null,
        var address: String? = null,
        var boss: String? = null,
        var nick: String? = null,
        var comment: String? = null,
        var birthday: Birthday? = null,
        var socials: List<Social> = emptyList()
) : Serializable {

    /**
     * Two-argument form that passes serverId as null, so every other field keeps its default.
     */
    constructor(name: String, email: String?) : this(name, email, null)

    /**
     * The first phone, or null when there is none.
     */
    fun getPhone(): String? = phones?.firstOrNull()?.phone

    fun fillInfoBy(genderNameResolver: GenderLabelProvider, contact: Contact) {
        // Always replaces phones with a non-null list, empty when the contact has no phones.
        phones = contact.phones.map { PhoneInfo(phone = it.normalizedPhone, type = it.type) }
        address = contact.address
        boss = contact.boss
        jobTitle = contact.jobTitle
        company = contact.company
        gender = genderNameResolver.getLabel(contact.gender)
        nick = contact.nick
        comment = contact.comment
        // Only overwritten when the contact has a birthday, so an earlier value survives a null.
        contact.birthday?.let { birthday = Birthday(it.day, it.month, it.year) }
        // With no socials on the contact, the current list is left as it was.
        if (contact.socials.isNotEmpty()) {
            socials = contact.socials.mapNotNull {
                val name = it.displayName ?: it.account
                // Entries with an empty type or a null or empty name are dropped. For example,
                // type "vk" with displayName null and account "id1" gives Social("vk", "id1").
                if (it.type.isNotEmpty() && !name.isNullOrEmpty()) Social(it.type, name) else null
            }
        }
    }

    companion object {
        /**
         * Reads a letter's contact meta: a JSON object with name, email and phone.
         */
        @JvmStatic
        fun parse(meta: String): ContactInfo {
            val json = JSONObject(meta)
            // optString yields "" for a missing key. An empty email becomes null, but the name
            // stays "".
            val info = ContactInfo(json.optString("name"), json.optString("email").ifEmpty { null })
            val phone = json.optString("phone")
            if (phone.isNotEmpty()) {
                // A non-empty phone becomes the only entry, with type 0.
                info.phones = listOf(PhoneInfo(phone, 0))
            }
            return info
        }
    }
}
