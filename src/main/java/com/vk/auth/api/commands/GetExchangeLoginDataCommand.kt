package com.vk.auth.api.commands

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.api.sdk.internal.ApiCommand
import com.vk.api.sdk.requests.VKRequest
import com.vk.auth.api.AuthExceptions
import com.vk.auth.api.models.ExchangeLoginData
import com.vk.superapp.core.api.models.BanInfo
import org.json.JSONObject

internal class GetExchangeLoginDataCommand(
    private val accessToken: String,
    private val secret: String?
) : ApiCommand<ExchangeLoginData>() {

    private val exchangeTokenRequest = ExchangeTokenRequest()
    private val userInfoRequest = UserInfoRequest()

    /**
     * Credentials go on the shared manager first, so both requests below run under this access
     * token and secret.
     */
    override fun onExecute(manager: VKApiManager): ExchangeLoginData {
        return manager.run {
            setCredentials(accessToken, secret)

            try {
                val token = exchangeTokenRequest.execute(this)
                val userInfo = userInfoRequest.execute(this)
                ExchangeLoginData(userInfo.name, userInfo.avatar, token)
            } catch (t: Throwable) {
                val userBanInfo = (t as? VKApiExecutionException)?.userBanInfo
                val banInfo = runCatching { userBanInfo?.let { BanInfo.parse(it) } }.getOrNull()

                if (banInfo != null) {
                    throw AuthExceptions.BannedUserException(banInfo)
                } else {
                    ExchangeLoginData.INVALID
                }
            }
        }
    }

    private class ExchangeTokenRequest : VKRequest<String>("auth.getExchangeToken") {

        override fun parse(r: JSONObject): String {
            return r
                .getJSONObject("response")
                .getString("token")
        }
    }

    private class UserInfo(val name: String, val avatar: String?)

    private class UserInfoRequest : VKRequest<UserInfo>("users.get") {

        init {
            addParam("fields", "photo_100")
        }

        override fun parse(r: JSONObject): UserInfo {
            // Only the first user in the response array is read, and an empty array throws.
            val jsonResponse = r
                .getJSONArray("response")
                .getJSONObject(0)

            val userName = jsonResponse
                .optString("first_name")

            val userAvatar = jsonResponse
                .optString("photo_100", null)

            return UserInfo(userName, userAvatar)
        }
    }
}
