package com.vk.auth.oauth.sber

/**
 * What came back from Sber ID: a code with the PKCE verifier it is exchanged with, a failure, or
 * a result that is not Sber ID's at all (Invalid).
 */
sealed class VkSberAuthResult {
    class Success(val authCode: String, val codeVerifier: String) : VkSberAuthResult()
    object Fail : VkSberAuthResult()
    object Invalid : VkSberAuthResult()
}
