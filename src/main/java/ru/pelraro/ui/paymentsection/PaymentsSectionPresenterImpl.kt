/*
 * Connects the view model to the view. At construction it subscribes to the state and url holders
 * and turns each value into a single view call, while pay clicks and refreshes pass straight
 * through to the view model.
 */
package ru.pelraro.ui.paymentsection

import ru.pelraro.interactors.AppComponent
import ru.pelraro.ui.paymentsection.PaymentsSectionPresenter.DescriptionContent
import ru.pelraro.ui.paymentsection.PaymentsSectionPresenter.PaymentsSectionView2
import ru.pelraro.ui.paymentsection.PaymentsSectionViewModel.State

class PaymentsSectionPresenterImpl(
    private val view: PaymentsSectionView2,
    interactorFactory: AppComponent
) : PaymentsSectionPresenter {
    private val viewModel: PaymentsSectionViewModel = interactorFactory.getPaymentSection()

    init {
        viewModel.state.observe {
            when (val value = it) {
                is State.Info ->
                    view.showDescription(DescriptionContent.Info(value.info))
                // Unavailable still shows the section but with Empty content, which the adapter
                // draws without a description line; only Hidden removes the section.
                State.Unavailable ->
                    view.showDescription(DescriptionContent.Empty)
                State.Hidden ->
                    view.hideDescription()
            }
        }
        viewModel.url.observe {
            view.openUrl(it)
        }
    }

    override fun onPayClick() {
        viewModel.onPayClick()
    }

    override fun updateState() {
        viewModel.updateState()
    }
}
