/*
 * Calls auth.logout without a client secret, keeps the access token, and ignores the response
 * body.
 */
package com.vk.auth.api.commands

import org.json.JSONObject

class ClientLogoutCommand(clientId: Int) : BaseAuthRequest<Boolean>("auth.logout", clientId, null) {

    init {
        forceRemoveAccessToken(false)
    }

    override fun parse(r: JSONObject): Boolean {
        return true
    }
}
