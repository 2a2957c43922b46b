/*
 * Exposes at /profile/bad_karma_sender/email the sender recorded in KarmaManager's karma states
 * for the current account, looked up by account name.
 */
package ru.pelraro.logic.markdown.providers

import android.content.Context
import java.util.regex.Matcher
import ru.pelraro.karma.KarmaManager
import ru.pelraro.logic.markdown.variable.MarkdownVariable
import ru.pelraro.logic.markdown.variable.StringVariable

class BadKarmaSenderEmailVariable(context: Context) : ContextPathVariable(PATH, context) {

    /**
     * Gives "undefined" when there is no account, when the map has no entry, or when the entry's
     * sender is null.
     */
    private val variable
        get() = account?.let {
            StringVariable(KarmaManager.getInstance(context).karmaStates[it.name]?.sender ?: "undefined")
        } ?: StringVariable("undefined")

    override fun resolve(matcher: Matcher?): MarkdownVariable {
        return variable
    }

    companion object {
        private val PATH = "/profile/bad_karma_sender/email"
    }
}
