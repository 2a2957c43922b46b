/*
 * Holds the parameters of the invite-received request: the room id, tagged as the URL parameter
 * room_id, plus login and session passed to ServerRequestParams.
 */
package ru.pelraro.data.cmd.server.calls

import ru.pelraro.network.HttpMethod
import ru.pelraro.network.Param
import ru.pelraro.serverapi.ServerRequestParams
import ru.pelraro.serverapi.ServerSession

class CallsInviteReceivedRequest {

    internal class Params(
        roomId: String,
        userLogin: String,
        serverSession: ServerSession?,
    ) : ServerRequestParams(userLogin, serverSession) {
        @Param(method = HttpMethod.URL, name = "room_id")
        private val roomIdUrlPath: String = roomId
    }
}
