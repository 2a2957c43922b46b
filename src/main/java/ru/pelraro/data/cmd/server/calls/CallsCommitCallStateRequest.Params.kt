/*
 * Holds the fields of a call-state commit request, each tagged by @Param with how it is sent,
 * while login and session pass to ServerRequestParams.
 */
package ru.pelraro.data.cmd.server.calls

import ru.pelraro.network.HttpMethod
import ru.pelraro.network.Param
import ru.pelraro.serverapi.ServerRequestParams
import ru.pelraro.serverapi.ServerSession

class CallsCommitCallStateRequest {

    class Params(
        roomId: String,
        action: String,
        login: String,
        serverSession: ServerSession?,
    ) : ServerRequestParams(
        login,
        serverSession
    ) {
        @Param(method = HttpMethod.URL, name = "room_id")
        private val roomId: String = roomId

        /**
         * Tagged as a POST field, unlike room_id, which is tagged as a URL parameter.
         */
        @Param(method = HttpMethod.POST, name = "action")
        private val action: String = action
    }
}
