/*
 * Holds fines, which may be absent, and bills, each as a count plus the text shown for it.
 */
package ru.pelraro.payments.bills

data class UnpaidBillsInfo(
		val fines: PaidEntity?,
		val bills: PaidEntity
) {
	/**
	 * Elvis binds tighter than >, so null fines count as 0, and the result is true when either
	 * count is positive.
	 */
	fun hasUnpaid(): Boolean {
		return fines?.count ?: 0 > 0 || bills.count > 0
	}
	data class PaidEntity(
			val count: Int,
			val displayableValue : String
	)
}
