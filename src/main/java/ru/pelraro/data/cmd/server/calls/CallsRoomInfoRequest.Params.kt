/*
 * Holds the parameters of the room-info request, where, unlike the room-actions request, the URL
 * and GET room_id values come from separate arguments and may differ.
 */
package ru.pelraro.data.cmd.server.calls

import ru.pelraro.network.HttpMethod
import ru.pelraro.network.Param
import ru.pelraro.serverapi.ServerRequestParams
import ru.pelraro.serverapi.ServerSession

class CallsRoomInfoRequest {

    class Params(
        roomId: String,
        roomIdGet: String,
        login: String,
        serverSession: ServerSession?,
    ) : ServerRequestParams(
        login,
        serverSession
    ) {

        @Param(method = HttpMethod.URL, name = "room_id")
        private val roomId: String = roomId

        @Param(method = HttpMethod.GET, name = "room_id")
        private val roomIdGet: String = roomIdGet

    }
}
