package ru.pelraro.ui.fragments.mailbox.plates

import androidx.annotation.StringRes

/**
 * State of a payment plate: waiting for the status, paid, or offering an action.
 */
sealed class PaymentStatus {
    object Idle : PaymentStatus()

    object Paid : PaymentStatus()

    data class ActionStatus(val actionView: ActionView = ActionView.NoAction) : PaymentStatus() {
        val action: ActionView
            get() = actionView
    }

    sealed class ActionView {
        object GooglePayAction : ActionView()

        object NoAction : ActionView()

        data class TextAction(@StringRes val textResId: Int) : ActionView()
    }
}
