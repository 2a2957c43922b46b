/*
 * Turns an UnpaidBillsInfo into one summary line, taking all wording from the StringsProvider.
 * When fines are present, their text comes first, then ", " and the bills text. When fines are
 * null, only the bills text is shown.
 */
package ru.pelraro.payments.bills

import com.my.mail.R

class BillsTextFormatter(private val stringsProvider: StringsProvider) {

	fun describe(info: UnpaidBillsInfo): String {
		return if (info.hasUnpaid()) {
			val sb = StringBuilder()
			info.fines?.let {
				// A zero fine count still produces text. For example, fines 0 with bills 3 gives
				// the no-fines phrase, a comma, then the bills plural chosen for 3.
				when(it.count){
					0 -> sb.append(stringsProvider.getString(R.string.payments_section_no_fines))
					else -> sb.append(stringsProvider.formatQuantity(R.plurals.unpaid_fines, it.count, it.displayableValue))
				}
				// With no bills the fines part is the whole text
				if (info.bills.count == 0) return sb.toString()
				sb.append(", ")
			}
			sb.append(stringsProvider.formatQuantity(R.plurals.unpaid_bills, info.bills.count, info.bills.displayableValue))
			sb.toString()
		} else
			stringsProvider.getString(R.string.payments_section_no_unpaid_bills)
	}

	interface StringsProvider {
		fun getString(res: Int): String
		fun formatQuantity(res: Int, quantity: Int, vararg args: Any): String
	}
}
