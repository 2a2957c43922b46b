/*
 * A Suggestion for one email address, with the highest possible priority and an email-visibility
 * flag that can be changed.
 */
package ru.pelraro.logic.addressbook

data class EmailToMyselfSuggestion @JvmOverloads constructor(override val email: String,
                              private var emailVisible: Boolean = false) : Suggestion {

    /**
     * Text before the first '@'; if the email has no '@', substring throws.
     */
    override val displayName: String
        get() = email.substring(0, email.indexOf('@'))

    override val priority: Int
        get() = Int.MAX_VALUE

    override fun isEmailVisible(): Boolean = emailVisible

    fun setEmailVisible(emailVisible: Boolean) {
        this.emailVisible = emailVisible
    }
}
