package com.vk.auth.oauth.sber

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom

/**
 * PKCE (RFC 7636) for the Sber ID code flow: the verifier stays here, its S256 challenge goes to
 * the authorize request.
 */
object VkPkceUtils {
    private const val VERIFIER_BYTES = 64
    private const val BASE64_FLAGS = Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP

    fun generateRandomCodeVerifier(random: SecureRandom): String {
        val bytes = ByteArray(VERIFIER_BYTES)
        random.nextBytes(bytes)
        return Base64.encodeToString(bytes, BASE64_FLAGS)
    }

    fun deriveCodeVerifierChallenge(codeVerifier: String): String {
        val digest = MessageDigest.getInstance("SHA-256").digest(codeVerifier.toByteArray(Charsets.US_ASCII))
        return Base64.encodeToString(digest, BASE64_FLAGS)
    }

    fun getCodeChallengeMethod(): String = "S256"
}
