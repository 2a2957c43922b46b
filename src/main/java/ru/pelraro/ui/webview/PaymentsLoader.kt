/*
 * Declares a loader that requests a payment from a message by type, index and optional photo
 * index, and publishes either Cancelled or a Success that carries the message and echoes those
 * arguments.
 */
package ru.pelraro.ui.webview

import ru.pelraro.arch.state.StateHolder
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.MailPaymentsMeta

interface PaymentsLoader {
    fun requestPayment(messageId: String, type: MailPaymentsMeta.Type, index: Int, photoIndex: Int?)
    val callback: StateHolder<PaymentsResult>

    sealed class PaymentsResult {
        object Cancelled : PaymentsResult()
        data class Success(
            val message: MailMessage, val paymentType: MailPaymentsMeta.Type, val index: Int, val photoIndex: Int?
        ) : PaymentsResult()
    }
}
