package ru.pelraro.payments.bills

/**
 * Statuses of unpaid bills and fines as the payment center analytics events send them.
 */
object PaymentCenterAnalytics {

	/**
	 * Without loaded info the status is unknown. Otherwise it tells whether any bill is unpaid.
	 */
	fun getBillsStatus(info: UnpaidBillsInfo?): String = status(info?.bills)

	/**
	 * Fines are optional in the info, so null fines count as unknown as well.
	 */
	fun getFinesStatus(info: UnpaidBillsInfo?): String = status(info?.fines)

	private fun status(entity: UnpaidBillsInfo.PaidEntity?): String =
		when {
			entity == null -> "unknown"
			entity.count > 0 -> "unpaid"
			else -> "paid"
		}
}
