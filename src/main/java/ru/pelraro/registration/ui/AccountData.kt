package ru.pelraro.registration.ui

import java.io.Serializable

/**
 * What the sign-up form has gathered: the signup-prepare token, the fields the form hides, the
 * new mailbox's login and password (for a VK sign-up, once registered, the VK access token) and,
 * once the server has given it, the id of the registration.
 */
class AccountData : Serializable {
    var signupPrepareToken: String? = null
    var login: String? = null
    var fieldsToHide: ArrayList<String> = arrayListOf()
    var password: String? = null
    var id: String? = null
}
