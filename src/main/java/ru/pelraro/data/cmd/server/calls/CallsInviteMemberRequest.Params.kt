/*
 * Holds the parameters of the invite-member request, where only the room id carries a @Param tag,
 * as the URL parameter room_id.
 */
package ru.pelraro.data.cmd.server.calls

import ru.pelraro.network.HttpMethod
import ru.pelraro.network.Param
import ru.pelraro.serverapi.ServerRequestParams
import ru.pelraro.serverapi.ServerSession

class CallsInviteMemberRequest {

    internal class Params(
        roomId: String,
        val emailToInvite: String,
        userLogin: String,
        serverSession: ServerSession?,
    ) : ServerRequestParams(
        userLogin,
        serverSession,
    ) {
        @Param(method = HttpMethod.URL, name = "room_id")
        private val roomIdUrlPath = roomId
    }
}
