package ru.pelraro.ui.fragments.mailbox.plates

import ru.pelraro.arch.presenter.BasePresenter
import ru.pelraro.arch.state.StateHolder
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.mailbox.cmd.Either
import ru.pelraro.mailbox.cmd.ExecutorProviderHolder
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.payment.meta.RequestPaymentMetaUpdateCommandGroup
import ru.pelraro.ui.fragments.InteractorAccessor

/**
 * What a letter's payment plate asks of the mail data: a started payment marks the letter's
 * payment meta as awaiting its check, and a refresh asks the server for the meta afresh and stores
 * it; a refresh that fails is told to the plates through paymentCallback.
 */
class PaymentActionsImpl(
    private val featureSupportProvider: InteractorAccessor,
    private val dataManager: MailContentManager
) : BasePresenter(), PaymentActions {

    private val paymentCallback: StateHolder<Unit> = createEvent()

    override fun getPaymentCallback(): StateHolder<Unit> = paymentCallback

    /**
     * Asks the server for the letter's payment meta again (the plate's status refresh).
     */
    override fun requestPaymentMetaUpdate(messageId: String, folderId: Long, threadId: String?) {
        val params = RequestPaymentMetaUpdateCommandGroup.RequestMetaParams(
            dataManager.applicationContext, dataManager.mailboxContext, messageId, folderId, threadId
        )
        RequestPaymentMetaUpdateCommandGroup(params)
            .execute(ExecutorProviderHolder.getProvider())
            .observe(Schedulers.mainThread(), object : ObservableFuture.Observer<Either<Unit, Unit>> {
                override fun onDone(result: Either<Unit, Unit>) {
                    if (result !is Either.OutcomeSuccess) {
                        paymentCallback.value = Unit
                    }
                }

                override fun onError(e: Exception) {
                    paymentCallback.value = Unit
                }

                override fun onCancelled() {
                }
            })
    }

    /**
     * The payment of the letter's plate has started: its meta awaits the payment's check.
     */
    override fun markPaymentAwaiting(account: String, mailId: String, folderId: Long?, type: MailPaymentsMeta.Type, plateIndex: Int) {
        dataManager.updatePaymentStatus(account, mailId, folderId, MailPaymentsMeta.Status.AWAITING, type, plateIndex)
    }
}
