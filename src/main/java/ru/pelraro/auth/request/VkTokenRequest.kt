/*
 * Base for VK token exchanges. It turns a VKConnectAuthResult plus clientId and scope into POST
 * parameters with an X-Mobile-App header. It parses the JSON "body" into a TokenResult holding
 * token, vk_token and a list of accounts. The annotated subclasses choose the path and host.
 * getConstraints gives the four JSON field names used to build log-filtering constraints for these
 * token values.
 */
package ru.pelraro.auth.request

import android.content.Context
import org.json.JSONObject
import ru.pelraro.R
import ru.pelraro.auth.webview.VKConnectAuthResult
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.util.log.Constraints
import ru.pelraro.util.log.FilteringStrategy
import ru.pelraro.util.log.Formats

open class VkTokenRequest(context: Context,
                          vkConnectAuthResult: VKConnectAuthResult,
                          clientId: String?,
                          scope: String?) : AuthRequestCommand<VkTokenRequest.TokenRequestParams, VkTokenRequest.TokenResult>(
        context,
        TokenRequestParams(
            accessToken = vkConnectAuthResult.accessToken,
            silentToken = vkConnectAuthResult.silentToken,
            uuid = vkConnectAuthResult.uuid,
            clientId = clientId,
            scope = scope,
            mobileAppHeader = context.getString(R.string.auth_csrf_header)
        )
) {
    /**
     * "body" and "accounts" are required; getJSONObject/getJSONArray throw if either is missing.
     * "token" and "vk_token" default to "". Example: {"body":{"token":"a","accounts":[]}} gives
     * token "a", vkToken "" and an empty list.
     */
    override fun onPostExecuteRequest(resp: NetworkCommand.Response): TokenResult {
        val responseBody = resp.getRespString()
        val body = JSONObject(responseBody).getJSONObject("body")
        val token = body.optString("token", "")
        val vkToken = body.optString("vk_token", "")

        val jsonAccounts = body.getJSONArray("accounts")
        val accounts = mutableListOf<AccountInfo>()
        // Each account field defaults to "", so partial entries still produce an AccountInfo, in
        // the order the array gives them.
        for (i in 0 until jsonAccounts.length()) {
            val account = jsonAccounts.getJSONObject(i)

            val avatar = account.optString("image", "")
            val authUrl = account.optString("auth_url", "")
            val type = account.optString("type", "")
            val login = account.optString("login", "")
            val name = account.optString("name", "")
            val firstName = account.optString("first_name", "")
            val lastName = account.optString("last_name", "")

            accounts.add(
                AccountInfo(
                    avatar,
                    authUrl,
                    type,
                    login,
                    name,
                    firstName,
                    lastName
                )
            )
        }

        return TokenResult(
            token,
            vkToken,
            accounts
        )
    }

    /**
     * Sent entirely as POST fields except mobileAppHeader, which becomes the X-Mobile-App header.
     * "tech" is 1 unless a caller passes another value.
     */
    class TokenRequestParams(
        @Param(method = HttpMethod.POST, name = "tech")
        private val tech: Int = 1,

        @Param(method = HttpMethod.POST, name = "access_token")
        private val accessToken: String?,

        @Param(method = HttpMethod.POST, name = "silent_token")
        private val silentToken: String?,

        @Param(method = HttpMethod.POST, name = "uuid")
        private val uuid: String?,

        @Param(method = HttpMethod.POST, name = "client_id")
        private val clientId: String?,

        @Param(method = HttpMethod.POST, name = "scope")
        private val scope: String?,
        @Param(method = HttpMethod.HEADER_ADD, name = "X-Mobile-App")
        private val mobileAppHeader: String
    )

    /**
     * token and vkToken are "" when the server omits them.
     */
    class TokenResult(
        val token: String,
        val vkToken: String,
        val accounts: List<AccountInfo>
    )

    // The image and name are accepted but not kept.
    class AccountInfo(
        image: String,
        val authUrl: String,
        val type: String,
        val login: String,
        name: String,
        val firstName: String,
        val lastName: String
    )

    companion object {
        @JvmStatic
        fun getConstraints(): List<FilteringStrategy.Constraint> {
            // Maps each of the four names to a named-parameter constraint in JSON format, so the
            // list always has four entries.
            return listOf(
                "token",
                "vk_token",
                "access_token",
                "silent_token"
            ).map {
                Constraints.newParamNamedConstraint(Formats.newJsonFormat(it))
            }
        }
    }

}
