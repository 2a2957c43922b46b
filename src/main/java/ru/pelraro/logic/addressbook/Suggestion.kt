package ru.pelraro.logic.addressbook

/**
 * One address offered while the user types a recipient.
 */
interface Suggestion {
    val email: String
    val displayName: String
    val priority: Int
    fun isEmailVisible(): Boolean
}
