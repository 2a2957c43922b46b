package com.vk.auth.api.commands

import org.json.JSONObject

/**
 * Asks whether a name may be used for a new account: first and last name, or one full name.
 */
class CheckNameCommand private constructor(
    firstName: String?,
    lastName: String?,
    fullName: String?,
    clientId: Int,
    clientSecret: String?
) : BaseAuthRequest<Boolean>("auth.checkName", clientId, clientSecret) {

    constructor(firstName: String, lastName: String, clientId: Int, clientSecret: String?) :
        this(firstName, lastName, null, clientId, clientSecret)

    constructor(fullName: String, clientId: Int, clientSecret: String?) :
        this(null, null, fullName, clientId, clientSecret)

    init {
        addParam("first_name", firstName)
        addParam("last_name", lastName)
        addParam("full_name", fullName)
    }

    override fun parse(r: JSONObject): Boolean = r.optInt("response", 0) == 1
}
