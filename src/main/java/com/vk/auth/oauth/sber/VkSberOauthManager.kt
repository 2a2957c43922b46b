package com.vk.auth.oauth.sber

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Sign-in with Sber ID by the code flow. The client id, scopes and redirect url are the app's
 * string resources vk_sber_client_id, vk_sber_scopes and vk_sber_redirect_url.
 */
object VkSberOauthManager {
    private const val REQUEST_CODE = 0x5BE2

    private var codeVerifier: String? = null

    fun getSberClientId(context: Context): String = string(context, "vk_sber_client_id")

    fun getSberScopes(context: Context): String = string(context, "vk_sber_scopes")

    fun getSberRedirectUrl(context: Context): String = string(context, "vk_sber_redirect_url")

    /**
     * Opens the authorize page; the verifier is kept for the result.
     */
    fun startAuth(context: Activity, codeVerifier: String, builder: VkSberUriBuilder) {
        this.codeVerifier = codeVerifier
        context.startActivityForResult(Intent(Intent.ACTION_VIEW, builder.build()), REQUEST_CODE)
    }

    /**
     * A result of another request is Invalid; one without a code, or with an error, is Fail.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): VkSberAuthResult {
        if (requestCode != REQUEST_CODE) return VkSberAuthResult.Invalid
        val verifier = codeVerifier
        codeVerifier = null
        val uri: Uri? = data?.data
        val code = uri?.getQueryParameter("code")
        return if (resultCode == Activity.RESULT_OK && code != null && verifier != null && uri.getQueryParameter("error") == null) {
            VkSberAuthResult.Success(code, verifier)
        } else {
            VkSberAuthResult.Fail
        }
    }

    private fun string(context: Context, name: String): String =
        context.getString(context.resources.getIdentifier(name, "string", context.packageName))
}
