/*
 * Holds the parameters of the room-actions request, binding the one room id argument twice: as the
 * GET parameter room_id and as the URL parameter room_id.
 */
package ru.pelraro.data.cmd.server.calls

import ru.pelraro.network.HttpMethod
import ru.pelraro.network.Param
import ru.pelraro.serverapi.ServerRequestParams
import ru.pelraro.serverapi.ServerSession

class CallsRoomActionsRequest {

    internal class Params(
        login: String,
        serverSession: ServerSession?,
        roomId: String,
    ) : ServerRequestParams(
        login,
        serverSession,
    ) {
        @Param(method = HttpMethod.GET, name = "room_id")
        private val roomId = roomId

        @Param(method = HttpMethod.URL, name = "room_id")
        private val roomIdUrlPath = roomId
    }
}
