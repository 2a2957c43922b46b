/*
 * View model contract for the payments section: a state that selects hidden, unavailable or bill
 * info, an event holder for urls to open, and mailbox change notifications.
 */
package ru.pelraro.ui.paymentsection

import ru.pelraro.arch.state.StateHolder
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.payments.bills.UnpaidBillsInfo

interface PaymentsSectionViewModel : MailContentManager.ChangeListener {

    val state: StateHolder<State>

    val url: StateHolder<String>

    fun onPayClick()
    fun updateState()

    sealed class State {
        object Hidden : State()
        object Unavailable : State()
        class Info(val info: UnpaidBillsInfo) : State()
    }
}
