/*
 * Computes a percentage fee with a minimum floor from decimal strings, and returns the fee and the
 * amount plus fee, each rounded up to two decimals as plain strings.
 */
package ru.pelraro.fee

import java.math.BigDecimal

object FeeCalculator {

    @JvmStatic
    @Throws(NumberFormatException::class)
    fun calculate(amount: String, feePercentage: String, minFeeAmount: String): FeeResult {
        val source = BigDecimal(amount)
        val fee = source.multiply(BigDecimal(feePercentage))
                .divide(BigDecimal("100"))
                .max(BigDecimal(minFeeAmount))
        // The total adds the unrounded fee and is then rounded once on its own.
        val totalPrice = source.plus(fee)
        val feeAmount = round2(fee).toPlainString()
        val totalPriceAmount = round2(totalPrice).toPlainString()
        return FeeResult(feeAmount, totalPriceAmount)
    }

    private fun round2(decimal: BigDecimal): BigDecimal {
        // ROUND_UP rounds away from zero, so 3.751 becomes 3.76.
        return decimal.setScale(2, BigDecimal.ROUND_UP)
    }

    class FeeResult(val feeAmount: String, val totalPrice: String)
}
