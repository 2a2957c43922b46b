/*
 * Builds the Sber ID authorize request. Each setter stores one query parameter and returns the
 * builder for chaining, and build turns the collected parameters into the final Uri.
 */
package com.vk.auth.oauth.sber

import android.net.Uri

/**
 * The authorize request of the Sber ID code flow.
 */
class VkSberUriBuilder {
    /**
     * Insertion order fixes the order of the query. Setting a key again replaces its value but
     * keeps its first position.
     */
    private val params = LinkedHashMap<String, String>()

    fun clientID(clientId: String) = apply { params["client_id"] = clientId }

    fun scope(scope: String) = apply { params["scope"] = scope }

    fun state(state: String) = apply { params["state"] = state }

    fun nonce(nonce: String) = apply { params["nonce"] = nonce }

    fun redirectUri(redirectUri: String) = apply { params["redirect_uri"] = redirectUri }

    fun codeChallenge(codeChallenge: String) = apply { params["code_challenge"] = codeChallenge }

    fun codeChallengeMethod(method: String) = apply { params["code_challenge_method"] = method }

    /**
     * response_type=code always comes first, then the stored parameters in order. For example,
     * clientID("a").scope("b") gives ?response_type=code&client_id=a&scope=b. A parameter that was
     * never set is left out of the query.
     */
    fun build(): Uri = Uri.parse(AUTHORIZE_URL).buildUpon()
        .appendQueryParameter("response_type", "code")
        .apply { params.forEach { (key, value) -> appendQueryParameter(key, value) } }
        .build()

    private companion object {
        const val AUTHORIZE_URL = "https://online.sberbank.ru/CSAFront/oidc/authorize.do"
    }
}
