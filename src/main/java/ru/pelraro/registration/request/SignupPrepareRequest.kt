/*
 * Posts the stored bind token to the account host's signup prepare path, with the X-Mobile-App
 * header, and parses the reply into a signup token plus known profile fields. Params are built in
 * the superclass argument list, so the bind token is read from AuthStorage when the request is
 * created; in the registration chain it is saved just before. The custom delegate reads the
 * numeric status from the JSON reply for the server response processor.
 */
package ru.pelraro.registration.request

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.auth.request.AuthRequestCommand as AuthNetworkCommand
import ru.pelraro.auth.storage.AuthStorage
import ru.pelraro.data.cmd.server.ServerResponseProcessor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.NetworkCommandContext as CommandType
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.HostConfig as NetworkConfig
import ru.pelraro.network.UrlPath as NetworkPath
import ru.pelraro.network.Param
import ru.pelraro.network.ResponseProcessor
import ru.pelraro.resources.R
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@NetworkConfig(defHostStrRes = "string/account_def_host", defSchemeStrRes = "string/account_def_scheme", prefKey = "account")
@NetworkPath(pathSegments = ["api", "v1", "user", "signup", "prepare"])
@LogConfig(logTag = "SignupPrepareRequest", logLevel = Level.V)
class SignupPrepareRequest(context: Context) :
    AuthNetworkCommand<SignupPrepareRequest.Params, SignupPrepareRequest.Response>(
        context,
        Params(mobileAppHeader = context.getString(R.string.auth_csrf_header))
    ) {

    /**
     * bindToken defaults to whatever AuthStorage holds at the moment Params is constructed, not at
     * send time.
     */
    class Params(
        @field:Param(method = HttpMethod.POST, name = "bind_token") val bindToken: String? = AuthStorage.getBindToken(),
        @field:Param(method = HttpMethod.HEADER_ADD, name = "X-Mobile-App") val mobileAppHeader: String,
    )

    class Response(val signupToken: String, val knownFields: SocialAuthKnownFields)

    override fun getCustomDelegate(): Delegate {
        return object : Delegate() {
            /**
             * Returns the integer "status" field as a string, for example {"status":200} gives
             * "200"; a body that is not JSON or has no numeric status yields "-1".
             */
            override fun getResponseStatusImpl(resp: String?): String {
                return try {
                    JSONObject(resp).getInt("status").toString()
                } catch (e: JSONException) {
                    "-1"
                }
            }

            override fun onFolderAccessDenied(): CommandStatus<*> {
                return CommandStatus.ERROR<Any>()
            }
        }
    }

    override fun getResponseProcessor(
        result: NetworkCommand.Response,
        commandType: CommandType<out NetworkCommand<*,*>>,
        delegate: Delegate
    ): ResponseProcessor {
        return ServerResponseProcessor(result, delegate)
    }

    override fun onPostExecuteRequest(resp: NetworkCommand.Response): Response {
        val responseBody = resp.getRespString()
        val bodyJson = JSONObject(responseBody).getJSONObject("body")
        val fieldsToHide = ArrayList<String>()
        var fieldValues = SocialAuthKnownFields.KnownFieldValues()
        val fields = bodyJson.optJSONArray("known_fields")
        // A name from known_fields is hidden only when known_fields_values exists and lacks that
        // key; with no values object nothing is hidden. Example: known_fields [first_name, phone]
        // with values holding only first_name hides phone.
        fields?.let { fieldsArray ->
            for (i in 0 until fieldsArray.length()) {
                val fieldValuesJson = bodyJson.optJSONObject("known_fields_values")
                fieldValuesJson?.let {
                    val fieldName = fieldsArray.get(i).toString()
                    if (!fieldValuesJson.has(fieldName)) {
                        fieldsToHide.add(fieldName)
                    }
                }
            }
        }
        // Missing strings become empty strings. Without a birthday object the default 1/1/1900 is
        // kept, and a birthday missing any part fills it with day 1, month 1 or year 1900.
        bodyJson.optJSONObject("known_fields_values")?.let {
            val firstName = it.optString(SocialAuthKnownFields.FIRST_NAME, "")
            val lastName = it.optString(SocialAuthKnownFields.LAST_NAME, "")
            val gender = it.optString(SocialAuthKnownFields.GENDER, "")
            var birthday = SocialAuthKnownFields.Birthday()
            it.optJSONObject(SocialAuthKnownFields.BIRTHDAY)?.let { birthdayJson ->
                val day = birthdayJson.optInt("day", 1)
                val month = birthdayJson.optInt("month", 1)
                val year = birthdayJson.optInt("year", 1900)
                birthday = SocialAuthKnownFields.Birthday(day, month, year)
            }
            fieldValues =
                SocialAuthKnownFields.KnownFieldValues(firstName, lastName, birthday, gender)
        }
        // signup_token is required: getString throws JSONException when it is absent, as
        // getJSONObject does for a reply without a body object.
        val signupToken = bodyJson.getString("signup_token")
        val knownFields = SocialAuthKnownFields(fieldsToHide, fieldValues)

        return Response(signupToken, knownFields)
    }
}
