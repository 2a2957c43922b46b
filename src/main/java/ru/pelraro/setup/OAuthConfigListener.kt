/*
 * Reacts to a finished configuration load by copying the configuration's OAuth-enabled flag, as a
 * string, into the "oauth_enabled" user data of each account of type "com.my.mail" known to the
 * account manager wrapper. Nothing happens until the repo manager calls onLoaded.
 */
package ru.pelraro.setup

import android.accounts.Account
import ru.pelraro.MailApplication
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.auth.Authenticator
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager

internal class OAuthConfigListener(private val app: MailApplication) :
    InitConfigurationRepoManager.ConfigLoadListener {
    override fun onLoaded() {
        val configuration: Configuration = ConfigurationRepository.from(app).getConfiguration()
        // A zero timeout skips the update, so existing oauth_enabled values stay as they were;
        // with no matching accounts the loop does nothing.
        if (configuration.getOAuthTimeout() != 0L) {
            // Configuration has just been fetched, push data into AccountManager:
            val accountManager: AccountManagerWrapper =
                Authenticator.getAccountManagerWrapper(app)
            val accounts: Array<out Account> = accountManager.getAccountsByType("com.my.mail")
            for (account in accounts) {
                accountManager.setUserData(
                    account,
                    "oauth_enabled",
                    configuration.isOAuthEnabled().toString()
                )
            }
        }
    }
}
