/*
 * Converts a payment/update URL into a typed status change for the listener. Four query parameters
 * are read by separate getters: uidl, meta_type, meta_index and status. Each getter throws when
 * its parameter is absent or cannot be converted, and onPageUrl catches any exception, logs it and
 * skips the listener call, so a partial update is never delivered.
 */
package ru.pelraro.ui.webview.bridge

import android.net.Uri
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "PaymentStatusChangedUrlHandler")
class PaymentStatusChangedUrlHandler(receiver: PaymentStatusListener) : UrlPrefixHandler<PaymentStatusChangedUrlHandler.PaymentStatusListener>(receiver) {
    override fun onPageUrl(url: String) {
        try {
            val uri = Uri.parse(url)
            val target = target
            // Arguments are evaluated left to right, so the first failing getter in the order
            // uidl, type, index, status is the one logged.
            target.onPaymentStatusChanged(getUidl(uri), getMetaType(uri), getMetaIndex(uri), getStatus(uri))
        } catch (e: Exception) {
            log.e("Failed to process url!", e)
        }
    }

    @Throws(java.lang.IllegalArgumentException::class)
    private fun getUidl(uri: Uri): String {
        return requireNotNull(uri.getQueryParameter("uidl")) { "MSG ID is null!" }
    }

    @Throws(IllegalArgumentException::class)
    private fun getMetaIndex(uri: Uri): Int {
        // A non-numeric value such as meta_index=x makes toInt throw NumberFormatException, a
        // subclass of IllegalArgumentException.
        return requireNotNull(uri.getQueryParameter("meta_index")) { "Meta index is null!" }.toInt()
    }

    @Throws(IllegalArgumentException::class, IllegalStateException::class)
    private fun getMetaType(uri: Uri): MailPaymentsMeta.Type {
        val metaType = requireNotNull(uri.getQueryParameter("meta_type")) { "Meta type is null!" }
        val type = MailPaymentsMeta.Type.fromValue(metaType)
        checkNotNull(type) { "Invalid meta type: $metaType" }
        return type
    }

    @Throws(IllegalArgumentException::class)
    private fun getStatus(uri: Uri): MailPaymentsMeta.Status {
        val status = requireNotNull(uri.getQueryParameter("status")) { "Status is null!" }
        return MailPaymentsMeta.Status.fromValue(status)
    }

    override fun getPrefixes(): List<String> =
        listOf("internal-api://payment/update")

    interface PaymentStatusListener {
        fun onPaymentStatusChanged(uidl: String, type: MailPaymentsMeta.Type, metaIndex: Int, status: MailPaymentsMeta.Status)
    }

    companion object {
        private val log = Log.getLog(PaymentStatusChangedUrlHandler::class.java)
    }
}
