/*
 * Shared binding for payment plates in the mail list, which leaves the icon area to subclasses
 * through initPlate. isSupported accepts a message only when its payments metadata parses and the
 * presenter agrees it can be paid. bindPaymentDetails turns the metadata into a view model via the
 * presenter and lets the subclass set up its part. It then fills the text lines, pay button label
 * and paid status, and updates the buttons for the status. Last, it wires the pay button to pass
 * the raw metadata and message fields to the presenter.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.snippet

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.MailThreadItem
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.AbstractMailsListPaymentPlate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate

abstract class AbstractPaymentsPlate(
    context: Context
) : AbstractMailsListPaymentPlate<PaymentsPlateItem>(context), SnippetPlate.SnippetFormatter {

    override fun <T : MailThreadItem<*>> isSupported(message: T): Boolean {
        val meta = parseMailPaymentsMeta(message)
        // The && short-circuits, so canPay is never called with null metadata.
        return meta != null
                && presenter.canPay(meta, message.mailMessageId, message.mailThreadId)
    }

    protected abstract fun initPlate(root: View, delegate: MailsListPlatesDelegate.PlateActions)

    override fun bindPaymentDetails(
        view: View,
        meta: MailPaymentsMeta,
        message: MailThreadItem<*>,
        delegate: MailsListPlatesDelegate.PlateActions
    ) {
        val payment = presenter.createViewModel(meta)
        // Subclass setup runs before the shared text binding and button updates.
        initPlate(view, delegate)
        bindPaymentsPlate(view, payment)
        updatePaymentButtons(view, payment.status)
        // The click listener captures this message and metadata, so a click reports the values
        // bound here.
        bindPayButton(view, message, meta)
    }

    private fun bindPayButton(
        view: View,
        item: MailThreadItem<*>,
        meta: MailPaymentsMeta
    ) {
        view.findViewById<View>(R.id.pay_button).setOnClickListener {
            presenter.showPayment(
                item.mailMessageId,
                item.mailThreadId,
                item.folderId,
                meta.skin,
                meta.merchant,
                meta.receiver,
                meta.amount,
                meta.status.toJsonValue(),
                meta.paymentUrl,
                meta.type,
                item.subject.orEmpty(),
                (item.date.time / 1000).toString()
            )
        }
    }

    override fun format(@StringRes id: Int, vararg args: Any?): String {
        return context.getString(id, *args)
    }

    private fun bindPrimaryLine(view: View, item: PaymentsPlateItem) {
        val primaryLine = view.findViewById<TextView>(R.id.primary_line)
        // A blank primary line is hidden. bindSecondaryLines then gives the secondary lines the
        // main text color.
        if (item.primaryLine.isBlank()) {
            primaryLine.visibility = View.GONE
        } else {
            primaryLine.visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.primary_line).text = item.primaryLine
            // Middle ellipsizing keeps both the start and the end of a long line visible.
            primaryLine.ellipsize = TextUtils.TruncateAt.MIDDLE
        }
    }

    private fun bindSecondaryLines(view: View, item: PaymentsPlateItem) {
        val secondaryLineBegin = view.findViewById<TextView>(R.id.secondary_line_begin)
        val secondaryLineEnd = view.findViewById<TextView>(R.id.secondary_line_end)
        // Every visibility, spacing and font setting is assigned in both branches, so nothing set
        // by an earlier bind of the same view survives.
        secondaryLineBegin.visibility = View.VISIBLE
        secondaryLineBegin.text = item.secondaryLines.begin.text
        if (item.secondaryLines.begin.isSmallCaps) {
            secondaryLineBegin.letterSpacing = 0.05f
            // "smcp" enables the OpenType small-caps feature, and the extra letter spacing goes
            // with it.
            secondaryLineBegin.fontFeatureSettings = "smcp"
        } else {
            secondaryLineBegin.letterSpacing = 0f
            secondaryLineBegin.fontFeatureSettings = null
        }

        secondaryLineEnd.visibility = View.VISIBLE
        // A missing end part is treated as empty text.
        val lineEndLine = item.secondaryLines.end?.text ?: ""
        secondaryLineEnd.text = lineEndLine
        // The start margin depends on the end text. Small-caps text gets the car-number margin,
        // other text gets the regular margin, and empty text gets 0, so no gap is left.
        if (lineEndLine.isNotBlank()) {
            if (item.secondaryLines.end?.isSmallCaps == true) {
                secondaryLineEnd.letterSpacing = 0.05f
                secondaryLineEnd.fontFeatureSettings = "smcp"
                setViewMarginStart(
                    secondaryLineEnd,
                    context.resources.getDimensionPixelSize(R.dimen.mails_list_payments_car_number_margin_start)
                )
            } else {
                secondaryLineEnd.letterSpacing = 0f
                secondaryLineEnd.fontFeatureSettings = null
                setViewMarginStart(
                    secondaryLineEnd,
                    context.resources.getDimensionPixelSize(R.dimen.mails_list_payments_secondary_line_end_margin_start)
                )
            }
        } else {
            setViewMarginStart(secondaryLineEnd, 0)
        }
        // Beside a visible primary line the secondary lines are dimmed. Without one, they take the
        // main text color.
        if (item.primaryLine.isNotBlank()) {
            secondaryLineBegin.setTextColor(ContextCompat.getColor(context, R.color.text_secondary))
            secondaryLineEnd.setTextColor(ContextCompat.getColor(context, R.color.text_secondary))
        } else {
            secondaryLineBegin.setTextColor(ContextCompat.getColor(context, R.color.text))
            secondaryLineEnd.setTextColor(ContextCompat.getColor(context, R.color.text))
        }
    }

    private fun setViewMarginStart(view: View, margin: Int) {
        val params = view.layoutParams
        // Only margin layout params can hold a start margin, so other params are left unchanged.
        if (params is ViewGroup.MarginLayoutParams) {
            params.marginStart = margin
        }
    }

    private fun bindPaymentsPlate(view: View, item: PaymentsPlateItem) {
        bindPrimaryLine(view, item)
        bindSecondaryLines(view, item)

        // The view model's amount is inserted into the pay button's string resource.
        view.findViewById<Button>(R.id.pay_button).text =
            context.getString(R.string.mails_list_payment_plate_pay_text, item.amount)

        tintPaidStatus(view.findViewById<TextView>(R.id.paid))
    }
}
