/*
 * Holds the parameters of the join-room request: the room id is tagged as the URL parameter
 * room_id and the nickname as the POST field nickname, with login and session passed to
 * ServerRequestParams.
 */
package ru.pelraro.data.cmd.server.calls

import ru.pelraro.network.HttpMethod
import ru.pelraro.network.Param
import ru.pelraro.serverapi.ServerRequestParams
import ru.pelraro.serverapi.ServerSession

class CallsJoinRoomRequest {

    internal class Params(
        roomId: String,
        userLogin: String,
        nickname: String,
        serverSession: ServerSession?,
    ) : ServerRequestParams(userLogin, serverSession) {
        @Param(method = HttpMethod.URL, name = "room_id")
        private val roomIdUrlPath: String = roomId

        @Param(method = HttpMethod.POST, name = "nickname")
        private val nickName: String = nickname
    }
}
