/*
 * Loads a mail message by id and publishes the outcome through its state holder. A success carries
 * the message with the requested payment type, index and photo index, so the observer can choose
 * what to show. A failed load publishes Cancelled.
 */
package ru.pelraro.ui.webview

import ru.pelraro.arch.presenter.BasePresenter
import ru.pelraro.arch.state.StateHolder
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.ContentAccessor
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.logic.content.MailPaymentsMeta

class PhotoViewInteractor(
        private val dataManager: MailContentManager,
        private val accessor: ContentAccessor
) : BasePresenter(), PaymentsLoader {

    /**
     * This single state is exposed as callback, so each request overwrites the last value its
     * observer receives.
     */
    private val state = createState<PaymentsLoader.PaymentsResult>()

    override val callback: StateHolder<PaymentsLoader.PaymentsResult> get() = state

    override fun requestPayment(messageId: String, type: MailPaymentsMeta.Type, index: Int, photoIndex: Int?) {
        // The load runs inside accessor.access, using the value it supplies. If the handler yields
        // a null listener call, no state is published at all.
        accessor.access {
            dataManager.loadMailMessage(it, messageId, MailContentManager.Handler2<MailContentManager.MailMessageListener> {
                it?.call(object : MailContentManager.MailMessageListener {
                    override fun onError() {
                        state.value = PaymentsLoader.PaymentsResult.Cancelled
                    }

                    override fun onSuccess(message: MailMessage) {
                        state.value = PaymentsLoader.PaymentsResult.Success(message, type, index, photoIndex)
                    }
                })
            })
        }
    }

}
