/*
 * Fines variant of the payment plate. It gets its presenter from the plates factory, reports the
 * fines skin as the payment description, and in initPlate shows the icon group and fills the
 * transaction icon. The icon comes from the delegate's category when that category and its
 * drawable exist, and this also notifies the delegate through onPlateAction. Otherwise the
 * presenter's category is used, without that notification.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.snippet

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.ui.fragments.mailbox.plates.PlatesFactory
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate

class FinesPaymentsPlate(
    context: Context,
    presenterFactory: PlatesFactory
) : AbstractPaymentsPlate(context) {

    /**
     * The plate passes itself to the factory when the presenter is created.
     */
    override val presenter: SnippetPlate = presenterFactory.createMailsListPlate(this)

    override fun initPlate(root: View, delegate: MailsListPlatesDelegate.PlateActions) {
        showIconsGroup(root)
        setupIconContainer(root)
        bindTransactionIcon(root, delegate)
    }

    override fun describePayment(meta: MailPaymentsMeta): String {
        return PayFromLetterPlate.FINES_VIEW.skin
    }

    private fun bindTransactionIcon(
        view: View,
        actions: MailsListPlatesDelegate.PlateActions
    ) {
        val imageView = view.findViewById<ImageView>(R.id.transaction_icon)
        val category = actions.getCategory()
        if (category != null) {
            val icon = context.getDrawable(category.iconRes)
            if (icon != null) {
                icon.setTint(ContextCompat.getColor(context, category.colorRes))
                imageView.setImageDrawable(icon)
                actions.onPlateAction()
                // Returning here keeps the presenter's fallback from overwriting the delegate's
                // icon.
                return
            }
        }
        // fall back to the presenter's default category
        val model = presenter.getCategory()
        // When neither category yields a drawable, the image view keeps whatever it showed before.
        if (model != null) {
            val icon = context.getDrawable(model.iconRes)
            if (icon != null) {
                icon.setTint(ContextCompat.getColor(context, model.colorRes))
                imageView.setImageDrawable(icon)
            }
        }
    }
}
