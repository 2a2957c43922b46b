/*
 * Reply menu fragment that offers reply-all only when the host's mail view has multiple
 * recipients.
 */
package ru.pelraro.ui.fragments.mailbox

import android.app.Activity
import ru.pelraro.ui.MailViewProvider
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.CastUtils

@LogConfig(logLevel = Level.D, logTag = "ReplyMessageMenuFragment")
class ReplyMessageMenuFragment : ReplyMenuFragment() {
    private var host: MailViewProvider? = null

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        CastUtils.checkedCastTo(activity, MailViewProvider::class.java)
        // The host is kept only between attach and detach.
        host = activity as MailViewProvider
    }

    override fun hasReplyAllAction(): Boolean {
        // Gives false while detached or when the host has no mail view.
        return host?.let {
            it.mailView?.hasMultipleRecipients()
        } ?: false
    }

    override fun onDetach() {
        super.onDetach()
        host = null
    }
}
