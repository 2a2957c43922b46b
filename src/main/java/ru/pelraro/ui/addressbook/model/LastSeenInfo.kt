package ru.pelraro.ui.addressbook.model

/**
 * When a contact was last seen, from which client, and the text shown for it. Rows with no text
 * show no status.
 */
data class LastSeenInfo @JvmOverloads constructor(
    val lastSeen: Long,
    val client: LastSeenClient?,
    val statusText: String?,
    val id: String? = null
) {
    fun shouldShow(): Boolean = !statusText.isNullOrEmpty()

    /**
     * The shown status, as the contact card reads it.
     */
    val text: String?
        get() = statusText
}
