/*
 * Tracks which address a new mail is sent from: an account login plus an optional alias from the
 * fragment's aliases. selectSender maps a chosen value to an alias and its owning account, or to a
 * plain login, updates the signature text in the body and logs the choice. saveState and
 * restoreState keep the pair in a Bundle. restoreState also sets selectedLogin, which
 * applySpinnerSelection uses to select that sender in the fragment's spinner.
 */
package ru.pelraro.ui.fragments.mailbox.newmail

import android.os.Bundle
import androidx.annotation.Keep
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.data.entities.Alias
import ru.pelraro.utils.withNonNull2

internal class NewMailSenderDelegate(private val fragment: NewMailFragment, currentAccount: String?) {

    private val sender = Sender()
    private val accountLogin = currentAccount

    private var selectedLogin: String? = null

    init {
        setAccountLogin(accountLogin)
    }

    private fun findAlias(login: String?): Alias? {
        return fragment.aliases.find { it.alias == login }
    }

    @Keep
    private fun getContext() = fragment.context
    
    @Keep
    private fun getEmailTypeForAnalytics() = when {
        sender.alias != null -> "alias"
        sender.login == accountLogin -> "current"
        else -> "other"
    }

    private fun refreshSubject() {
        val currentSubscript = fragment.defaultBody
        if (currentSubscript != null) {
            // Alias senders get an empty subscript, so switching to an alias removes the inserted
            // text and switching back restores it.
            val newSubscript = if (sender.alias == null) fragment.getSubscriptText() else ""
            val newBody = fragment.replaceSelectedSuffix(fragment.plainBody, currentSubscript, newSubscript)
            // A null result clears defaultBody, so later refreshes skip the body until it is set
            // again.
            if (newBody == null) {
                fragment.defaultBody = null
            } else {
                fragment.defaultBody = newSubscript
                fragment.bodyField.setText(newBody)
            }
        }
    }

    fun getSenderAddress(): String {
        return sender.alias ?: sender.login
    }

    fun getLogin(): String {
        return sender.login
    }

    fun hasAlias(): Boolean {
        return sender.alias != null
    }

    fun selectSender(value: String) {
        val alias = findAlias(value)
        if (alias != null) {
            sender.alias = alias.alias
            // The login becomes the alias's owning account, so getLogin returns that account while
            // getSenderAddress returns the alias.
            sender.login = alias.account
        } else {
            sender.alias = null
            sender.login = value
        }
        refreshSubject()
        MailAppDependencies.analytics(getContext()).choseSenderEmailActionChose(getEmailTypeForAnalytics())
    }

    fun restoreState(arg: Bundle) {
        // A missing login key gives "", the same as Sender's default.
        sender.login = arg.getString("extra_current_sender_delegate_login", "")
        sender.alias = arg.getString("extra_current_sender_delegate_alias")
        selectedLogin = sender.alias ?: sender.login
    }

    fun saveState(out: Bundle) {
        out.putString("extra_current_sender_delegate_login", sender.login)
        out.putString("extra_current_sender_delegate_alias", sender.alias)
    }

    fun setAccountLogin(login: String?) {
        sender.login = login.orEmpty()
    }

    /**
     * The elvis turns a null block result into false, so true means the spinner selection was set.
     */
    fun applySpinnerSelection() = withNonNull2(selectedLogin, fragment.senderSpinner) { senderToFind, senderSpinner ->
        val position = fragment.senderAdapter.positionOf(senderToFind)
        senderSpinner.setSelection(position)
        true
    } ?: false

    private data class Sender(var alias: String? = null, var login: String = "")
}
