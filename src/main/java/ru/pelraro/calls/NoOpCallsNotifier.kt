/*
 * Implements the call invite handler with empty methods, so invites and rejections are ignored.
 */
package ru.pelraro.calls

import android.content.Context

class NoOpCallsNotifier(context: Context) : CallsInviteHandler {
    override fun onInvited(roomUrl: String, account: String, inviterEmail: String, inviterName: String) {
        //no-op
    }

    override fun onCallRejected(roomUrl: String, account: String, reason: String) {
        //no-op
    }
}
