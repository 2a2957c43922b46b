/*
 * Adapts the result of an asynchronous command to a QR login screen held as the target.
 * Cancellation and exceptions both end in showError. Success and expired-token handling are left
 * to subclasses, and analytics are logged for the expired-token status and for any other non-OK
 * status.
 */
package ru.pelraro.ui.auth.qr

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.serverapi.MailCommandStatus

internal abstract class QrLoginCommandCallback<L, R>(protected var target: L, private var analytics: MailAppAnalytics) : ObservableFuture.CommandCallback<R?> {

    /**
     * Cancellation is handled as an error with no exception, so the user sees the same error
     * display as for a failure.
     */
    override fun onCancelled() {
        onError(null)
    }

    override fun onError(e: Exception?) {
        showError(target)
    }

    // Dispatches the command status: success, expired QR token or any other error
    override fun onDone(r: R?) {
        if (r is CommandStatus.OK<*>) {
            onSuccess(r)
        } else if (r is MailCommandStatus.QR_TOKEN_NOT_FOUND) {
            analytics.qrWebLoginExpiredTokenError()
            onTokenExpired()
        } else {
            // The status text goes to analytics before the generic error is shown. A null result
            // reaches this branch and is logged as "null".
            analytics.qrWebLoginRequestError(r.toString())
            showError(target)
        }
    }

    abstract fun onSuccess(ok: CommandStatus.OK<*>)
    abstract fun onTokenExpired()
    abstract fun showError(src: L)
    val targetView: L
        get() = target
}
