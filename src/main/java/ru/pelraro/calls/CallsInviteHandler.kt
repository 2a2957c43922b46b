package ru.pelraro.calls

/**
 * Told about call invites and rejections.
 */
interface CallsInviteHandler {
    fun onInvited(roomUrl: String, account: String, inviterEmail: String, inviterName: String)

    fun onCallRejected(roomUrl: String, account: String, reason: String)
}
