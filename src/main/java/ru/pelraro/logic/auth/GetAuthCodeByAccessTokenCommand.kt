package ru.pelraro.logic.auth

import android.content.Context
import com.vk.auth.oauth.sber.VkPkceUtils
import java.security.SecureRandom
import java.util.Date
import ru.pelraro.network.HostConfig
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath

/**
 * Asks the OAuth server for an authorization code of the client for a signed-in login. With a
 * code challenge, the verifier stays in the params so the client can redeem the code.
 */
@HostConfig(prefKey = "oauth", defSchemeStrRes = "string/oauth_default_scheme", defHostStrRes = "string/oauth_default_host")
@UrlPath(pathSegments = ["code"])
abstract class GetAuthCodeByAccessTokenCommand(context: Context, params: Params) :
    NetworkCommand<GetAuthCodeByAccessTokenCommand.Params, GetAuthCodeByAccessTokenCommand.Result>(context, params) {

    open class Params(
        @field:Param(name = "access_token", method = HttpMethod.POST) private val accessToken: String?,
        @field:Param(name = "login", method = HttpMethod.POST) val login: String,
        useCodeChallenge: Boolean,
        @field:Param(name = "grant_type", method = HttpMethod.POST) private val grantType: String,
        @field:Param(name = "client_id", method = HttpMethod.POST) private val clientId: String
    ) {
        constructor(clientId: String, login: String, useCodeChallenge: Boolean) :
                this(null, login, useCodeChallenge, "access_token", clientId)

        val codeVerifier: String? =
            if (useCodeChallenge) VkPkceUtils.generateRandomCodeVerifier(SecureRandom()) else null

        @field:Param(name = "code_challenge", method = HttpMethod.POST)
        private val codeChallenge: String? = codeVerifier?.let { VkPkceUtils.deriveCodeVerifierChallenge(it) }

        @field:Param(name = "code_challenge_method", method = HttpMethod.POST)
        private val codeChallengeMethod: String? = codeVerifier?.let { "S256" }
    }

    sealed class Result {
        /** The code, the verifier it was asked with (if any), when it expires and the login it is for. */
        class Success(val authCode: String, val codeVerifier: String?, val expirationDate: Date, val login: String? = null) : Result()
    }
}
