package com.vk.auth.api.models

data class ProfileShortInfo(
    val firstName: String?,
    val lastName: String?,
    val phone: String?,
    val photo200: String?
) {
    // Without a last name only a non-blank first name is used; otherwise null.
    val fullName: String?
        get() = when {
            // Blank covers null, empty and whitespace-only last names.
            lastName.isNullOrBlank() -> firstName.takeIf { !it.isNullOrBlank() }
            else -> firstName?.let { "$it $lastName" } ?: lastName
        }
}
