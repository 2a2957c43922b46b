package ru.pelraro.ui.fragments.mailbox.plates.mailslist.snippet

import android.content.Context
import android.view.View
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.ui.fragments.mailbox.plates.PlatesFactory
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate

/**
 * The mail list's payment plate of a list item: the payment's lines and the pay button beside the
 * icon group, through the item plate presenter that keeps the letter's snippet. The plate is
 * described by the latest snippet the presenter hands over, else by the skin of its meta.
 */
class PaymentsInfoPlate(
    context: Context,
    presenterFactory: PlatesFactory
) : AbstractPaymentsPlate(context), SnippetPlateController.SnippetPlateListener {

    private var snippet = ""

    override val presenter: SnippetPlateController = presenterFactory.createMailsListItemPlate(this)

    override fun initPlate(root: View, delegate: MailsListPlatesDelegate.PlateActions) {
        showIconsGroup(root)
        setupIconContainer(root)
    }

    override fun describePayment(meta: MailPaymentsMeta): String = snippet.ifEmpty { meta.skin }

    override fun onSnippetChanged(conversation: String) {
        snippet = conversation
    }
}
