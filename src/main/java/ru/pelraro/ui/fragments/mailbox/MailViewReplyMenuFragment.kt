/*
 * Limits the bottom reply bar for a mail view, showing reply-all only when the provider's current
 * mail view has multiple recipients, and keeps the provider only between attach and detach.
 */
package ru.pelraro.ui.fragments.mailbox

import android.app.Activity
import ru.pelraro.ui.MailViewProvider
import ru.pelraro.utils.CastUtils

class MailViewReplyMenuFragment : BottomLineReplyMenuFragment() {

	private var mailViewProvider: MailViewProvider? = null

	private val mailViewFragment: MailViewFragment?
		get() = mailViewProvider?.mailView

	/**
	 * With no provider or no mail view this yields false, so reply-all stays hidden.
	 */
	override fun isReplyAllAvailable(): Boolean =
		mailViewFragment?.hasMultipleRecipients() ?: false

	override fun onAttach(activity: Activity) {
		super.onAttach(activity)
		CastUtils.checkedCastTo(activity, MailViewProvider::class.java)
		mailViewProvider = activity as MailViewProvider
	}

	override fun onDetach() {
		super.onDetach()
		mailViewProvider = null
	}
}
