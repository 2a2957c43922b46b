package ru.pelraro.ui.fragments.mailbox.plates.mailslist.snippet

import android.content.Context
import android.view.View
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.ui.fragments.mailbox.plates.PlatesFactory
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate

/**
 * The mail list's payment plate with the payment's lines and the pay button beside the icon group;
 * it is described by the skin of its meta.
 */
class PaymentsInfoPlate(
    context: Context,
    presenterFactory: PlatesFactory
) : AbstractPaymentsPlate(context) {

    override val presenter: SnippetPlate = presenterFactory.createMailsListPlate(this)

    override fun initPlate(root: View, delegate: MailsListPlatesDelegate.PlateActions) {
        showIconsGroup(root)
        setupIconContainer(root)
    }

    override fun describePayment(meta: MailPaymentsMeta): String = meta.skin
}
