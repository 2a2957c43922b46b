/*
 * Contract between the payments section screen and its presenter: the presenter takes pay clicks
 * and refresh requests, and it drives a view that shows or hides bill details or opens a link.
 */
package ru.pelraro.ui.paymentsection

import ru.pelraro.payments.bills.UnpaidBillsInfo

interface PaymentsSectionPresenter {
    fun onPayClick()
    fun updateState()

    interface PaymentsSectionView2 {
        fun hideDescription()
        fun showDescription(descriptionContent: DescriptionContent)
        fun openUrl(url: String)
    }

    sealed class DescriptionContent {
        object Empty : DescriptionContent()
        class Info(val info: UnpaidBillsInfo) : DescriptionContent()
    }
}
