/*
 * Reads a login's stored fine and bill counts and builds an UnpaidBillsInfo, capping each count at
 * its configured maximum. A count above the maximum becomes the maximum with a "+" text. A missing
 * fines count gives null fines, while a missing bills count gives no info at all.
 */
package ru.pelraro.payments.bills

import ru.pelraro.config.Configuration

class UnpaidBillsLoader(
        private val storage: UnpaidBillsStorage, private val configuration: Configuration) {

    /**
     * With maxBillsCount 99, a count of 150 gives PaidEntity(99, "99+") and a count of 99 gives
     * PaidEntity(99, "99"). The capped count then drives the plural form.
     */
    private fun toBillsEntry(count: Int) : UnpaidBillsInfo.PaidEntity {
        return configuration.paymentCenterSettings.maxBillsCount.let {
            if (count > it) plusEntry(it) else plainEntry(count)
        }
    }

    private fun toFinesEntry(count: Int) : UnpaidBillsInfo.PaidEntity {
        return configuration.paymentCenterSettings.maxFinesCount.let {
            if (count > it) plusEntry(it) else plainEntry(count)
        }
    }

    private fun plainEntry(count: Int) : UnpaidBillsInfo.PaidEntity
            = UnpaidBillsInfo.PaidEntity(count, count.toString())

    // Shown as the limit followed by "+"
    private fun plusEntry(count: Int) : UnpaidBillsInfo.PaidEntity
            = UnpaidBillsInfo.PaidEntity(count, "$count+")

    fun loadInfo(login: String): UnpaidBillsInfo? {
        val finesCount = storage.getFinesCount(login)
        val billsCount = storage.getBillsCount(login)
        // -1 means nothing has been stored for this login
        if (billsCount == -1) return null
        val bills = toBillsEntry(billsCount)
        val fines = if (finesCount != -1) toFinesEntry(finesCount) else null
        return UnpaidBillsInfo(fines, bills)
    }

}
