/*
 * Builds and runs two-step login chains. In each chain, a first request obtains a token, and on
 * success a second request uses that token to set up the account. Each public method runs the
 * first request through AuthRequestExecutor and branches on the status it returns. Any non-OK
 * status makes the method return that first request, so the caller reads the failure from the
 * command itself. On success, the returned login is stored in the extras Bundle under the
 * account-name key, so later readers of the same Bundle see it. The VK path chooses its token
 * request from values in extras and marks the result as needing an account bind when no usable
 * account comes back.
 */
package ru.pelraro.auth

import android.accounts.AccountManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import java.util.concurrent.TimeUnit
import ru.pelraro.AuthParamsProvider
import ru.pelraro.auth.request.AuthCommandBase
import ru.pelraro.auth.request.AuthRequestCommand as AuthRequest
import ru.pelraro.auth.request.BaseOAuthLoginRequest
import ru.pelraro.auth.request.OAuthAccountRequest
import ru.pelraro.auth.request.OAuthCodeAccountRequest
import ru.pelraro.auth.request.OAuthCodeRequest
import ru.pelraro.auth.request.OAuthExtrasAccountRequest
import ru.pelraro.auth.request.OAuthExtrasRequest
import ru.pelraro.auth.request.OAuthTokenRequest
import ru.pelraro.auth.request.VkTokenRequest as VKTokenRequest
import ru.pelraro.auth.request.VkOAuthSendAgentRequest
import ru.pelraro.auth.request.VkTokenAccessRequest
import ru.pelraro.auth.request.VkTokenSilentRequest
import ru.pelraro.auth.request.YahooOAuth2SendAgentRequest
import ru.pelraro.auth.request.YahooOAuthLoginRequest
import ru.pelraro.auth.webview.VKConnectAuthResult
import ru.pelraro.data.cmd.server.AuthCommandStatus
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.CommandCallback

internal object OAuthCommandFactory {
    @JvmStatic
    fun loginOAuth(context: Context?, callback: CommandCallback?, login: String?, oauthParams: AuthParamsProvider?, extras: Bundle?): Command<*, *> {
        val authTokenRequest = OAuthTokenRequest(context, callback, login, oauthParams)
        val status = executeRequest(authTokenRequest, extras)
        // Only an OK status carries a login result; the cast below throws ClassCastException if
        // the data has another type.
        if (status is CommandStatus.OK<*>) {
            val loginResult = status.data as BaseOAuthLoginRequest.Result
            // The name is written only when extras exist and the login is non-empty, so an empty
            // login leaves any earlier value in the Bundle untouched.
            if (extras != null && !TextUtils.isEmpty(loginResult.login)) {
                extras.putString(AccountManager.KEY_ACCOUNT_NAME, loginResult.login)
            }

            // The second request receives only the token; runRequest executes it with the same
            // extras and returns it, so its outcome is read from the command.
            val request = runRequest(OAuthAccountRequest(
                    context,
                    callback,
                    loginResult.token
            ), extras)
            return request
        } else {
            // On failure the token request is returned unchanged, carrying its own failure status.
            return authTokenRequest
        }
    }

    @JvmStatic
    fun loginOAuthWithLogin(context: Context?, login2: String?, callback: CommandCallback?, login: String?, oauthParams: AuthParamsProvider?, extras: Bundle?): Command<*, *> {
        val oAuthCodeRequest = OAuthCodeRequest(context, callback, login, oauthParams, login2)
        val status = executeRequest(oAuthCodeRequest, extras)
        if (status is CommandStatus.OK<*>) {
            val loginResult = status.data as BaseOAuthLoginRequest.Result
            if (extras != null && !TextUtils.isEmpty(loginResult.login)) {
                extras.putString(AccountManager.KEY_ACCOUNT_NAME, loginResult.login)
            }

            val request = runRequest(OAuthCodeAccountRequest(
                    context,
                    callback,
                    loginResult.token
            ), extras)
            return request
        } else {
            return oAuthCodeRequest
        }
    }

    @JvmStatic
    fun loginVk(context: Context, provider: CommandCallback, oauthParams: AuthParamsProvider, extras: Bundle?): Command<*, *> {
        // Each value is null when extras is null or the key is absent.
        val silentToken = extras?.getString("login_extra_vkc_silent_token")
        val uuid = extras?.getString("login_extra_vkc_uuid")
        val accessToken = extras?.getString("login_extra_access_token")

        var bindAccountRequired: Command<*, *>
        val vkResult = VKConnectAuthResult(accessToken, silentToken, uuid)
        // A silent token takes priority: when present, the silent exchange is used, otherwise the
        // access-token exchange; both take client id and scope from oauthParams.
        val authTokenRequest: VKTokenRequest = (if (vkResult.silentToken != null) VkTokenSilentRequest(context, vkResult, oauthParams.clientId, oauthParams.scope)
        else VkTokenAccessRequest(context, vkResult, oauthParams.clientId, oauthParams.scope))
        val status = executeRequest(authTokenRequest, extras)
        if (status is CommandStatus.OK<*>) {
            val loginResult = status.data as VKTokenRequest.TokenResult
            // Only the first account whose type equals "e" exactly is used; an empty list or no
            // match leads to the bind-account branch.
            val account: VKTokenRequest.AccountInfo? = loginResult.accounts.firstOrNull { it.type == "e" }

            if (account != null) {
                // The account name is written into extras inside apply, which runs before
                // runRequest executes the request; the request's params are built on Bundle.EMPTY
                // rather than on extras.
                val request = runRequest(VkOAuthSendAgentRequest(
                        context,
                        AuthStrategy.Params(context, Bundle.EMPTY),
                        account.authUrl, account.login).apply {
                    if (extras != null && !TextUtils.isEmpty(account.login)) {
                        extras.putString(AccountManager.KEY_ACCOUNT_NAME, account.login)
                    }
                }, extras)
                return request
            } else {
                // With no usable account, the token request is returned with its result replaced
                // by BIND_ACCOUNT_REQUIRED, carrying the received token under "token".
                val result = Bundle()
                result.putString("token", loginResult.token)
                bindAccountRequired = authTokenRequest.apply {
                    setResult(AuthCommandStatus.BIND_ACCOUNT_REQUIRED(result))
                }
            }
        } else {
            bindAccountRequired = authTokenRequest
        }
        return bindAccountRequired
    }

    @JvmStatic
    fun loginMailRu(context: Context?, callback: CommandCallback?, login: String?, oauthParams: AuthParamsProvider?, extras: Bundle?): Command<*, *> {
        val mailRuOAuth2Request = YahooOAuthLoginRequest(context, callback, login, oauthParams)
        val status = executeRequest(mailRuOAuth2Request, extras)
        if (status is CommandStatus.OK<*>) {
            val loginResult = status.data as BaseOAuthLoginRequest.Result
            if (extras != null && !TextUtils.isEmpty(loginResult.login)) {
                extras.putString(AccountManager.KEY_ACCOUNT_NAME, loginResult.login)
            }

            val request = runRequest(YahooOAuth2SendAgentRequest(
                    context,
                    callback,
                    loginResult.token
            ), extras)
            return request
        } else {
            return mailRuOAuth2Request
        }
    }

    @JvmStatic
    fun loginWithExtras(context: Context?, callback: CommandCallback?, login: String?, oauthParams: AuthParamsProvider?, extras: Bundle): Command<*, *> {
        val oAuth2Request = OAuthExtrasRequest(
                context,
                callback,
                login,
                getExpirationSeconds(extras),
                oauthParams
        )
        val status = executeRequest(oAuth2Request, extras)
        if (status is CommandStatus.OK<*>) {
            val loginResult = status.data as BaseOAuthLoginRequest.Result
            if (!TextUtils.isEmpty(loginResult.login)) {
                extras.putString(AccountManager.KEY_ACCOUNT_NAME, loginResult.login)
            }

            return runRequest(OAuthExtrasAccountRequest(context, callback, loginResult.token), extras)
        } else {
            return oAuth2Request
        }
    }

    private fun getExpirationSeconds(extras: Bundle): Long {
        // Example: a stored 3600 at a clock of 1,000,000 seconds gives 1,003,600; a missing key
        // reads as 0, giving the current time alone.
        val millis = extras.getLong("access_token_expired_time")
        return millis + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
    }

    /**
     * Keeps the concrete request type, so callers can return the executed instance directly.
     */
    private fun <T : AuthCommandBase> runRequest(request: T, extras: Bundle?): T {
        AuthRequestExecutor.execute(request, extras)
        return request
    }

    /**
     * Unlike runRequest, returns the resulting status so callers can branch on success.
     */
    private fun executeRequest(request: AuthRequest<*, *>, extras: Bundle?): CommandStatus<*> {
        return AuthRequestExecutor.executeWithStatus(request, extras)
    }
}
