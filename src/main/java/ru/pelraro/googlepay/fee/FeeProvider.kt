/*
 * Declares how fee terms and amount support are looked up for string amounts.
 */
package ru.pelraro.googlepay.fee

interface FeeProvider {
    fun getFee(amount: String): Fee

    fun isAmountSupported(amount: String): Boolean

    data class Fee(val feePercentage: String, val minFeeAmount: String)
}
