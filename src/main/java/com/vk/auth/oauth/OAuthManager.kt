/*
 * Starts third-party OAuth logins. handleOAuthLogin sends any service that is missing from the
 * collection given at construction to OAuthServiceActivity. The authWith methods launch the OK,
 * Mail.ru and Sber ID sign-in flows directly. Each authWith method casts its context argument to
 * Activity, so callers must pass an Activity.
 */
package com.vk.auth.oauth

import android.app.Activity
import android.content.Context
import com.vk.auth.oauth.sber.VkPkceUtils
import com.vk.auth.oauth.sber.VkSberOauthManager
import com.vk.auth.oauth.sber.VkSberUriBuilder
import com.vk.oauth.ok.VkOkAuthActivity
import com.vk.oauth.ok.VkOkOauthManager
import java.security.SecureRandom
import java.util.UUID
import ru.pelraro.auth.sdk.MailRuAuthSdk
import ru.ok.android.sdk.Odnoklassniki

class OAuthManager(context: Context, handleByService: Collection<VkOAuthService>) {

    private val context = context.applicationContext

    private val services = handleByService

    /**
     * Returns true only when the service is absent from the collection and the activity was
     * started; false leaves the service to the caller.
     */
    fun handleOAuthLogin(service: VkOAuthService, context: Context) : Boolean {
        if (!services.contains(service)) {
            OAuthServiceActivity.startForService(context, service)
            return true
        }
        return false
    }

    fun authWithOk(context: Context) {
        val appId = VkOkOauthManager.getAppId(context)
        val appKey = VkOkOauthManager.getAppKey(context)
        val okRedirectUri = VkOkOauthManager.getOkRedirectUri(context)
        // The Odnoklassniki instance is created with the same id and key before the auth activity
        // starts with them.
        Odnoklassniki.createInstance(context, appId, appKey)
        VkOkAuthActivity.startAuth(context as Activity, appId, appKey, okRedirectUri)
    }

    fun authWithMailru(context: Context) {
        MailRuAuthSdk.initialize(context)
        MailRuAuthSdk.getInstance().startLogin(context as Activity)
    }

    fun authWithSberId(context: Context) {
        // PKCE: the verifier stays local and is handed to startAuth, while only the challenge
        // derived from it goes into the authorization URI builder.
        val codeVerifier = VkPkceUtils.generateRandomCodeVerifier(SecureRandom())
        val codeChallenge = VkPkceUtils.deriveCodeVerifierChallenge(codeVerifier)

        // A fresh random state and nonce are made for each attempt, so no two request URIs share
        // them.
        val state = UUID.randomUUID().toString()
        val nonce = UUID.randomUUID().toString()

        val builder = VkSberUriBuilder()
            .clientID(VkSberOauthManager.getSberClientId(context))
            .scope(VkSberOauthManager.getSberScopes(context))
            .state(state)
            .nonce(nonce)
            .redirectUri(VkSberOauthManager.getSberRedirectUrl(context))
            .codeChallenge(codeChallenge)
            .codeChallengeMethod(VkPkceUtils.getCodeChallengeMethod())

        VkSberOauthManager.startAuth(
            context = context as Activity,
            codeVerifier = codeVerifier,
            builder = builder
        )
    }

}
