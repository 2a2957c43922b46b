/*
 * Restore parameters that send the user back to login for a known account; the login screen bundle
 * gets the serialized object from the superclass plus plain account entries.
 */
package ru.pelraro.logic.navigation.restoreauth

import android.os.Bundle
import com.my.mail.R
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.EmailServiceResources.MailServiceResources

internal sealed class BaseLoginReturnParams(private val login: String, private val emailResources: MailServiceResources, private val accountType: Authenticator.Type, hasActiveAccounts: Boolean) : ReturnParams("Login", R.string.auth_interrupted_title, R.string.auth_interrupted_text, hasActiveAccounts) {

    /**
     * Calls super first so the serialized parameters are stored before the login, account type and
     * service entries are added.
     */
    override fun appendParamsToStartLoginActivity(bundle: Bundle) {
        super.appendParamsToStartLoginActivity(bundle)
        appendAccountParams(bundle, emailResources)
    }

    private fun appendAccountParams(bundle: Bundle, resources: MailServiceResources) {
        bundle.putString("add_account_login", login)
        bundle.putString("mailru_accountType", accountType.toString())
        bundle.putString("EMAIL_SERVICE_TYPE", resources.service)
    }

}
