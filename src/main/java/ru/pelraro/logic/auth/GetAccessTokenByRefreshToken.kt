/*
 * Groups an error status and the request params for the refresh-token call. Params extend the
 * auth-code params and send refreshToken as a POST field.
 */
package ru.pelraro.logic.auth

import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.Param

class GetAccessTokenByRefreshToken {
    object BadRefreshTokenError : CommandStatus.ERROR<Unit>()

    class Params(login: String, clientId: String, @field:Param(name = "refresh_token", method = HttpMethod.POST) private val refreshToken: String)
        : GetAuthCodeByAccessTokenCommand.Params(null, login, false, "refresh_token", clientId)
}
