package com.vk.auth.main

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.vk.auth.api.models.AuthCredentials

/**
 * How a user signs in: the grant and its values that go into the query of the OAuth token
 * request, and the login and password when the user typed them.
 */
class VkAuthState private constructor(
    private val params: LinkedHashMap<String, String>,
    val authCredentials: AuthCredentials?
) : Parcelable {

    fun fillUri(uriBuilder: Uri.Builder) {
        for ((key, value) in params) {
            uriBuilder.appendQueryParameter(key, value)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(params.size)
        for ((key, value) in params) {
            parcel.writeString(key)
            parcel.writeString(value)
        }
        parcel.writeString(authCredentials?.username)
        parcel.writeString(authCredentials?.password)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<VkAuthState> {

        /**
         * A sid, when given, ties the sign-in to the sign-up or restore session it came from.
         */
        @JvmStatic
        fun byUsernamePassword(username: String, password: String, sid: String?): VkAuthState {
            val params = linkedMapOf("grant_type" to "password", "username" to username, "password" to password)
            sid?.let { params["sid"] = it }
            return VkAuthState(params, AuthCredentials(username, password))
        }

        /**
         * Signs in with a token another service gave the app.
         */
        @JvmStatic
        fun byExternalService(service: String, token: String): VkAuthState =
            VkAuthState(linkedMapOf("grant_type" to "vk_external_auth", "vk_service" to service, "vk_external_token" to token), null)

        /**
         * Signs in with the code another service's OAuth flow returned.
         */
        @JvmStatic
        @JvmOverloads
        fun byExternalOAuthService(
            service: String,
            code: String,
            clientId: String,
            redirectUri: String,
            codeVerifier: String? = null
        ): VkAuthState {
            val params = linkedMapOf(
                "grant_type" to "vk_external_auth",
                "vk_service" to service,
                "vk_external_code" to code,
                "vk_external_client_id" to clientId,
                "vk_external_redirect_uri" to redirectUri
            )
            codeVerifier?.let { params["code_verifier"] = it }
            return VkAuthState(params, null)
        }

        /**
         * Signs in right after a sign-up whose phone was confirmed in session sid.
         */
        @JvmStatic
        fun forDirectAuth(sid: String, phone: String): VkAuthState =
            VkAuthState(linkedMapOf("grant_type" to "phone_confirmation_sid", "sid" to sid, "username" to phone), AuthCredentials(phone, null))

        /**
         * Signs in an existing account a sign-up session sid found for this phone.
         */
        @JvmStatic
        fun forExtendSid(sid: String, username: String, csrfHash: String): VkAuthState =
            VkAuthState(linkedMapOf("grant_type" to "extend_sid", "sid" to sid, "username" to username, "hash" to csrfHash), AuthCredentials(username, null))

        override fun createFromParcel(parcel: Parcel): VkAuthState {
            val params = LinkedHashMap<String, String>()
            repeat(parcel.readInt()) {
                params[parcel.readString()!!] = parcel.readString()!!
            }
            val username = parcel.readString()
            val password = parcel.readString()
            return VkAuthState(params, username?.let { AuthCredentials(it, password) })
        }

        override fun newArray(size: Int) = arrayOfNulls<VkAuthState>(size)
    }
}
