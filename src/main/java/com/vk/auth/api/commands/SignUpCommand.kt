package com.vk.auth.api.commands

import com.vk.auth.api.models.SignUpResult
import org.json.JSONObject

internal class SignUpCommand(
    firstName: String?,
    lastName: String?,
    fullName: String?,
    @Gender gender: Int,
    birthday: String?,
    phone: String,
    sid: String,
    password: String?,
    clientId: Int,
    clientSecret: String?,
    extendedAuth: Boolean
) : BaseAuthRequest<SignUpResult>("auth.signup", clientId, clientSecret) {

    companion object {
        const val GENDER_UNDEFINED = 0
        const val GENDER_FEMALE = 1
        const val GENDER_MALE = 2
    }

    /**
     * This is only a marker. It does not restrict the int to the constants above.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class Gender

    init {
        firstName?.let { addParam("first_name", it) }
        lastName?.let { addParam("last_name", it) }
        fullName?.let { addParam("full_name", it) }
        // GENDER_UNDEFINED leaves "sex" out entirely, so 0 is never sent.
        if (gender != GENDER_UNDEFINED) addParam("sex", gender)
        birthday?.let { addParam("birthday", it) }
        addParam("phone", phone)
        password?.let { addParam("password", it) }
        addParam("sid", sid)
        // When extendedAuth is false the parameter is omitted rather than sent as 0.
        if (extendedAuth) addParam("extend", 1)
    }

    override fun parse(r: JSONObject): SignUpResult {
        return r
            .getJSONObject("response")
            .let { SignUpResult.parse(it) }
    }
}
