/*
 * Connects the VK login flow to the shared auth strategy. createCommand looks up OAuth params for
 * the account's type and delegates to OAuthCommandFactory.loginVk. applyResult then hands the
 * returned command to AuthResultWriter to fill the result Bundle. When interactive login is
 * needed, createAuthIntentBundle returns a login activity intent carrying the account name and a
 * hint bundle.
 */
package ru.pelraro.auth

import android.accounts.AccountManager
import android.content.Context
import android.os.Bundle
import ru.pelraro.AuthParamsProvider
import ru.pelraro.auth.request.VkOAuthSendAgentRequest
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.V, logTag = "VKConnectAuthStrategy")
internal class VkConnectAuthStrategy(visitor: Authenticator.AuthenticatorVisitor, oauthParamsProvider: OAuthParamsProvider) : BaseAuthStrategy(visitor, oauthParamsProvider) {

    private fun buildLoginHintBundle(accountInfo: AccountInfo, oauthParams: AuthParamsProvider): Bundle {
        // Packs the account's name and type with the client id and scope so the login screen can
        // prefill and target the same client.
        return Bundle().apply {
            putString("oauth2_login_hint", accountInfo.name)
            putString("oauth2_account_type", accountInfo.type)
            putString("oauth2_client_id", oauthParams.clientId)
            putString("oauth2_scope", oauthParams.scope)
        }
    }

    override fun applyResult(command: Command<*, *>?, result: Bundle) {
        AuthResultWriter.writeResult(command as VkOAuthSendAgentRequest?, result)
    }

    override fun createCommand(account: AccountInfo, context: Context, accessToken: String, extra: Bundle): Command<*, *> {
        // Params are looked up per account type so the client id and scope match this account.
        val params = getOAuthParamsProvider().getOAuthParams(account.type, context)
        return OAuthCommandFactory.loginVk(context, createHostProvider(context, extra), params, extra)
    }

    override fun createAuthIntentBundle(context: Context, accountInfo: AccountInfo): Bundle {
        val params = getOAuthParamsProvider().getOAuthParams(accountInfo.type, context)
        return Bundle().apply {
            putParcelable(AccountManager.KEY_INTENT, Authenticator.getLoginActivityIntent(context.packageName)
                .putExtra(AccountManager.KEY_ACCOUNT_NAME, accountInfo.name)
                .putExtra("login_extra_vkconnect_refresh_token", buildLoginHintBundle(accountInfo, params)))
        }
    }
}
