/*
 * Values that MobilesPaymentView binds, including an optional logo URL and the expanded flag.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mobilesPayment

data class MobilesPaymentViewModel(val rechargeThreshold: String, val phoneNumber: String, val providerLogoUrl: String?, val showExpanded: Boolean)
