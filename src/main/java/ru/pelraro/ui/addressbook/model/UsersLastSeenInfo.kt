package ru.pelraro.ui.addressbook.model

/**
 * Last-seen states by e-mail, plus the e-mails whose state still has to be loaded.
 */
data class UsersLastSeenInfo @JvmOverloads constructor(
    val loadedInfo: Map<String, CachedLastSeen>,
    val requiredEmails: List<String> = emptyList()
)
