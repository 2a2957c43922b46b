/*
 * Supplies the payment view by giving the obtainer a lambda that builds a GooglePayInteractorImpl
 * from the injected transaction API, fee config and analytics callback.
 */
package ru.pelraro.fee.googlepay

import ru.pelraro.arch.interactor.InteractorObtainer
import ru.pelraro.fee.GooglePayCallback
import ru.pelraro.googlepay.fee.FeeProvider
import ru.pelraro.googlepay.fee.TransactionApi

class GooglePayInteractorFactory(
        private val obtainer: InteractorObtainer,
        private val repository: TransactionApi,
        private val config: FeeProvider,
        private val analytics: GooglePayCallback)
    : PaymentViewProvider {
    override fun getView(): PaymentView = obtainer.obtain(GooglePayInteractorImpl::class.java) {
        GooglePayInteractorImpl(repository, config, analytics)
    }
}
