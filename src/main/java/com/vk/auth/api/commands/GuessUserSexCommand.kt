package com.vk.auth.api.commands

import org.json.JSONObject

/**
 * The public constructors allow either first plus last name or a full name, never both. Parts left
 * null are not sent.
 */
internal class GuessUserSexCommand private constructor(
    firstName: String?,
    lastName: String?,
    fullName: String?,
    clientId: Int,
    clientSecret: String?
) : BaseAuthRequest<GuessUserSexCommand.Gender>("utils.guessUserSex", clientId, clientSecret) {

    constructor(
        firstName: String,
        lastName: String,
        clientId: Int,
        clientSecret: String?
    ) : this(firstName, lastName, null, clientId, clientSecret)

    constructor(
        fullName: String,
        clientId: Int,
        clientSecret: String?
    ) : this(null, null, fullName, clientId, clientSecret)

    init {
        firstName?.let { addParam("first_name", it) }
        lastName?.let { addParam("last_name", it) }
        fullName?.let { addParam("full_name", it) }
    }

    override fun parse(r: JSONObject): Gender {
        val jsonResponse = r
            .getJSONObject("response")

        // Any value other than "male" or "female", including a missing field, maps to UNDEFINED.
        return when (jsonResponse.optString("sex")) {
            "male" -> Gender.MALE
            "female" -> Gender.FEMALE
            else -> Gender.UNDEFINED
        }
    }

    enum class Gender {
        MALE,
        FEMALE,
        UNDEFINED
    }

    companion object
}
