/*
 * Keeps per-account unpaid bill and fine counts in the default SharedPreferences, under fixed
 * prefixes followed by the account string. The getters return -1 when a key is absent.
 */
package ru.pelraro.payments.bills

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

class UnpaidBillsStorage(context: Context) {
	private val preferences: SharedPreferences

	init {
		preferences = PreferenceManager.getDefaultSharedPreferences(context)
	}

	private fun String.billsKey() : String = "unpaid_bills_count_$this"
	private fun String.finesKey() : String = "unpaid_fines_count_$this"

	fun getBillsCount(account: String) : Int
			= preferences.getInt(account.billsKey(), -1)

	fun getFinesCount(account: String) : Int
			= preferences.getInt(account.finesKey(), -1)

	fun save(account: String, finesCount: Int?, billsCount: Int) {
		preferences.edit().apply {
			// A null fines count removes the stored value. getFinesCount then returns -1, and the
			// loader reports fines as null.
			finesCount?.let {
				putInt(account.finesKey(), it)
			} ?: remove(account.finesKey())
			putInt(account.billsKey(), billsCount)
		}.apply()
	}
}
