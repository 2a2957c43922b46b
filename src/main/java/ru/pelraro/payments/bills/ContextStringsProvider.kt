/*
 * Supplies BillsTextFormatter with strings from an Android Context's resources. Its describeBills
 * formats an UnpaidBillsInfo through a new formatter that uses this same provider.
 */
package ru.pelraro.payments.bills

import android.content.Context

import com.my.mail.R

class ContextStringsProvider(private val context: Context) : BillsTextFormatter.StringsProvider {

	/**
	 * The vararg args are spread into getQuantityString. There the quantity picks the plural form
	 * and the args fill its placeholders.
	 */
	override fun formatQuantity(res: Int, quantity: Int, vararg args: Any): String
			= context.resources.getQuantityString(res, quantity, *args)

	override fun getString(res: Int): String = context.getString(res)
	fun describeBills(info: UnpaidBillsInfo): String {
		return if (info.hasUnpaid()) {
			BillsTextFormatter(this).describe(info)
		} else {
			context.getString(R.string.payments_section_no_unpaid_bills)
		}
	}

}
