/*
 * Rejects plates for mailboxes whose transport is not HTTP when either button would run
 * MARK_ALL_AS_READ. Mailboxes on HTTP accept every plate, and events are ignored.
 */
package ru.pelraro.logic.plates

import android.content.Context
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.presentation.EventsAcceptor

class NonHttpMailboxPlateRule(
    private val mCustomPlateInfo: CustomPlateInfo
) : NotificationPromoRule {

    private fun getTransportType(context: Context): MailboxProfile.TransportType? {
        val dataManager = CommonDataManager.from(context)
        return dataManager.mailboxContext.profile?.transportType
    }

    private fun hasNoMarkAllAsReadButton(context: Context, info: CustomPlateInfo): Boolean {
        // A missing profile gives a null transport, which counts as non-HTTP, so the buttons are
        // checked as well.
        return if (getTransportType(context) != MailboxProfile.TransportType.HTTP) {
            info.primaryButton?.payload?.action != CustomPlateButtonAction.MARK_ALL_AS_READ
                    && info.secondaryButton?.payload?.action != CustomPlateButtonAction.MARK_ALL_AS_READ
        } else {
            true
        }
    }

    override fun isApplicable(context: Context): Boolean {
        return hasNoMarkAllAsReadButton(context, mCustomPlateInfo)
    }

    override fun onEvent(event: EventsAcceptor.Event) = Unit
}
